/*
 * Pairs a piece of text with a focus flag; both are set in the constructor and can be changed
 * later through the setters.
 */
package com.syralio.ling.cloudproperty.vo;

/**
 * 线条
 */
public class Line {

    // 文字
    private String text;

    // 聚焦
    private boolean focus;

    public Line(String text, boolean focus) {
        this.text = text;
        this.focus = focus;
    }

    public String getText() {
        return text;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setText(String text) {
        this.text = text;
    }

}
