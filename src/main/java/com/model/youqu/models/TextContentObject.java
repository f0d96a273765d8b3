package com.model.youqu.models;

/**
 * One piece of a text message: a text element carries content, a face element its index.
 */
public class TextContentObject {
    private String content;
    private int index;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
