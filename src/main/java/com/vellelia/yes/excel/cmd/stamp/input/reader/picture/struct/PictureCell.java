/*
 * Holds the pictures anchored in one sheet cell, in insertion order, and renders their stored
 * paths as one joined string.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.IPictureDataItem;

import java.util.ArrayList;
import java.util.StringJoiner;

public class PictureCell {
    private ArrayList<IPictureDataItem> pictureItems = null;

    public PictureCell() {
        pictureItems = new ArrayList<IPictureDataItem>();
    }

    public void addPictureItem(IPictureDataItem item) {
        this.pictureItems.add(item);
    }

    public ArrayList<IPictureDataItem> getPictureItems() {
        return this.pictureItems;
    }

    /**
     * Uses the first item's separator for all items; two items with paths a.png and b.png give
     * "a.png,b.png", an empty cell gives "", and a null path shows as "null".
     */
    public String getPaths() {
        StringJoiner joiner = null;
        for (IPictureDataItem item : this.pictureItems) {
            if (joiner == null) {
                joiner = new StringJoiner(item.getSperator());
            }
            joiner.add(item.getPath());
        }
        if (joiner == null) {
            return "";
        }
        return joiner.toString();
    }
}
