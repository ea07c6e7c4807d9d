// Stand-in for the charting library's Description: a text drawn on the chart, by default at its bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";
    private boolean hasPosition;
    private float posX;
    private float posY;

    public Description() {
        textSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Position in pixels of the text's right end and baseline. */
    public void setPosition(float x, float y) {
        hasPosition = true;
        posX = x;
        posY = y;
    }

    public boolean hasPosition() {
        return hasPosition;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }
}
