package com.braririx.ncm.home.view;

import java.util.List;

/**
 * One polygon of a RadarView: a label (may be null), one value per vertex (0 to 100) and its
 * colour.
 */
public class RadarData {
    private final String label;
    private final List<Float> values;
    private final int color;

    public RadarData(String label, List<Float> values, int color) {
        this.label = label;
        this.values = values;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public List<Float> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }
}
