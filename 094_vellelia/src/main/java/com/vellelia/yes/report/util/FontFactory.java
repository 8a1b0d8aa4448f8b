/*
 * Builds a java.awt.Font from an OutputFont's name, its style as worked out by FillContentUtil,
 * and a point size, then adds an underline when the font asks for one. The one-argument overload
 * passes the OutputFont's own size to the two-argument one, which does all the work.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.fill.FillContentUtil;
import com.vellelia.yes.report.output.OutputFont;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {
    public static Font getFont(OutputFont outputFont) {
        return getFont(outputFont, outputFont.getSize());
    }

    public static Font getFont(OutputFont outputFont, int size) {
        Font font = new Font(outputFont.getName(), FillContentUtil.getFontStyle(outputFont), size);

        int underlineStyle = outputFont.getUnderlineStyle();

        // -1 means no underline
        if (underlineStyle != -1) {
            Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
            // Copying the plain font's attributes first keeps its name, style and size when the
            // font is rebuilt from the map below.
            map.putAll(font.getAttributes());

            // A style other than 0, 1 or 2 puts no UNDERLINE entry in the map, so the rebuilt font
            // matches the plain one.
            switch (underlineStyle) {
                case 0:
                    map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
                    break;
                case 1:
                    map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_DASHED);
                    break;
                case 2:
                    map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
                    break;
            }

            font = Font.getFont(map);
        }

        return font;
    }
}
