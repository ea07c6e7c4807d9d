package com.braririx.ncm.wxpay.payUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XMLUtil {

	/** The child elements of the root of a WeChat Pay answer (&lt;xml&gt;&lt;k&gt;v&lt;/k&gt;...) as name → text. */
	public static Map<String, Object> doXMLParse(String strxml) throws Exception {
		Map<String, Object> m = new HashMap<>();
		if (strxml == null || strxml.isEmpty()) {
			return m;
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		try {
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Android's parser knows no such feature and loads no external entities anyway
		}
		f.setExpandEntityReferences(false);
		NodeList children = f.newDocumentBuilder()
				.parse(new ByteArrayInputStream(strxml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				m.put(n.getNodeName(), n.getTextContent());
			}
		}
		return m;
	}
}
