/*
 * Gives an integer distance between two points and text access to the JavaFX system clipboard.
 */
package com.vellelia.yes.dev.flatcanvas.draw.util;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

public class DrawUtil {
    
    public static int computeDistance(int x1, int y1, int x2,int y2){
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // The square root is truncated toward zero: (0,0)-(3,4) gives 5, but (0,0)-(1,1) gives 1
        // from about 1.41.
        return (int)Math.sqrt(dx*dx + dy*dy);
    }
    
    public static void setSysClipboardText(String writeMe) {
        Clipboard clip = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putString(writeMe);
        clip.setContent(content);
    }

    public static String getSysClipboardText() {
        // Returns the empty string when the clipboard holds no text.
        String ret = "";
        Clipboard clip = Clipboard.getSystemClipboard();
        if (clip.hasString()) {
            ret = clip.getString();
        }
        return ret;
    }
}
