package com.braririx.ncm.home.base;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A data element read from a JSON object; elements travel between screens as Intent extras.
 */
public abstract class BaseElement implements Serializable {

    public abstract void parseJson(JSONObject jsonObj) throws Exception;
}
