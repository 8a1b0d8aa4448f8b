package com.vellelia.yes.fxapp.form.rightsset;

final class EntryItem {
    /**
     * Empty defaults keep toString from returning null.
     */
    String key = "";
    String caption = "";

    public EntryItem() {
    }

    @Override
    public final String toString() {
        return caption;
    }

}
