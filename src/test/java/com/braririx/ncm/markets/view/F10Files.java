package com.braririx.ncm.markets.view;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The length of a static F10 file as the replacement server computes it for a stock. */
final class F10Files {
    private F10Files() {
    }

    static int length(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).length();
        }
    }
}
