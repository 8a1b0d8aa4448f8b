/*
 * Splits text into pieces after each KEY_WARP character; setText runs the split at once and
 * getWraps returns the pieces. Each piece keeps its closing KEY_WARP, and the text after the last
 * one becomes a final piece. Text with no KEY_WARP yields an empty list.
 */
package com.vellelia.yes.report.util;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.List;
import java.util.Vector;

public class StringSpliter {
    private static final int KEY_WARP = 10;

    private String content = "";
    private Vector<Integer> vWrapLocations = new Vector<Integer>();
    private Vector<String> vWrapContents = new Vector<String>();

    public StringSpliter() {
    }

    public void setText(String text) {
        content = text;
        deal();
    }

    public List<String> getWraps() {
        return vWrapContents;
    }

    private void deal() {
        AttributedString string = new AttributedString(content);
        AttributedCharacterIterator iter = string.getIterator();
        char c;
        String sTmpWrap = "";

        for (c = iter.first(); c != CharacterIterator.DONE; c = iter.next()) {
            sTmpWrap = sTmpWrap.concat(String.valueOf(c));

            if (c == KEY_WARP) {
                // The recorded location is the index of the KEY_WARP character itself.
                vWrapLocations.add(iter.getIndex());
                vWrapContents.add(sTmpWrap);
                sTmpWrap = "";
            }
        }

        // Text ending in KEY_WARP therefore gets an empty last piece: "a" followed by KEY_WARP
        // gives that two-character piece and then "".
        if (vWrapContents.size() > 0) {
            vWrapContents.add(sTmpWrap);
        }
    }
}
