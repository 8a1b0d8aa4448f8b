/*
 * Static helpers for the integer distance between two points and for plain-text access to the
 * system clipboard.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.util;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

/**
 * 绘制器工具类
 * 
 */
@SuppressWarnings("restriction")
public class DrawUtil {

    /**
     * 两点间的距离
     * 
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static int computeDistance(int x1, int y1, int x2, int y2) {
        int w = Math.abs(x2 - x1);
        int h = Math.abs(y2 - y1);
        // Euclidean distance truncated toward zero, so (0,0) to (1,1) gives 1. The squares are
        // computed in int, so differences above 46340 overflow.
        return (int) Math.sqrt((w * w) + (h * h));
    }

    /**
     * 设置系统剪切板内容
     * 
     * @param text
     */
    public static void setSysClipboardText(String text) {
        Clipboard cb = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putString(text);
        // Replaces the whole clipboard content with the text alone.
        cb.setContent(content);
    }

    /**
     * 获取系统剪贴板文本
     * 
     * @return
     */
    public static String getSysClipboardText() {
        Clipboard cb = Clipboard.getSystemClipboard();
        if (cb.hasString()) {
            return cb.getString();
        }
        // Returns an empty string, not null, when the clipboard holds no text.
        return "";
    }

}
