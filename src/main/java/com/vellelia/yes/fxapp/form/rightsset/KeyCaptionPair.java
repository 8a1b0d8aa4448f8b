/*
 * Mutable key and caption pair; DictCellValueFactory reads both fields directly.
 */
package com.vellelia.yes.fxapp.form.rightsset;

final class KeyCaptionPair {

    String key;
    String caption;

    public KeyCaptionPair(String key, String caption) {
        this.key = key;
        this.caption = caption;
    }
}
