/*
 * Holds a key and a display caption for one entry; toString gives only the caption, so a control
 * that renders items through toString shows the caption.
 */
package com.vellelia.yes.fxapp.form.rightsset;

final class EntryItem {
    /**
     * Empty defaults keep toString from returning null.
     */
    String key = "";
    String caption = "";

    public EntryItem() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Final, so no subclass can change the displayed text.
     */
    @Override
    public final String toString() {
        return caption;
    }

}
