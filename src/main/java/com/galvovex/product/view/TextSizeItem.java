package com.galvovex.product.view;

/**
 * One step of the text size picker: its label and the text size (sp) the label is drawn in.
 */
public class TextSizeItem {

    public final String name;
    public final int size;

    public TextSizeItem(String name, int size) {
        this.name = name;
        this.size = size;
    }
}
