/*
 * Builds an AWT Font from a report OutputFont, taking the name and bold/italic style from it and
 * the size either from the font itself or from the caller. When the output font carries an
 * underline style, the plain font's attributes are copied into a map, an underline attribute is
 * added, and the font is rebuilt from that map.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputFont;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {
	/**
	 * Uses the output font's own size; the two-argument overload does all the work.
	 */
	public static Font getFont(OutputFont font) {
        return getFont(font, font.getSize());
    }

    public static Font getFont(OutputFont font, int size) {
        Font f = new Font(font.getName(), FontUtil.getFontStyle(font), size);
        int lineStyle = font.getUnderlineStyle();
        // A value of -1 means no underline, so the plain font is returned unchanged. Any other
        // value rebuilds the font from the copied attributes, even a value the switch does not
        // match.
        if (lineStyle != -1) {
            Map<TextAttribute, Object> atrrs = new HashMap<TextAttribute, Object>();
            atrrs.putAll(f.getAttributes());
            /*
             *           What value is set?   Underline Weight             Underline Dash? Example
             * TextAttribute.UNDERLINE_LOW_ONE_PIXEL Thin       Solid           Label1
             * TextAttribute.UNDERLINE_LOW_TWO_PIXEL Thick      Solid           Label2
             * TextAttribute.UNDERLINE_LOW_DASHED Thick    Dashed   Label3
             */
            switch (lineStyle) {
            case 0:
                atrrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
                break;
            case 2:
                atrrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
                break;
            case 1:
                atrrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_DASHED);
                break;
            }
            f = Font.getFont(atrrs);
        }
        return f;
    }
}
