/*
 * Turns a color string into a JavaFX Color, trying the ExColorMap lookup before Color.valueOf;
 * blank or null input gives null.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;

import javafx.scene.paint.Color;

public class FxColorUtil {

	/**
	 * 字符串转颜色
	 * 
	 * @param sColor 字符串颜色。例如:red、#FF0000
	 * @return Color
	 */
	public static Color string2Color(String sColor){
		if(StringUtil.isBlankOrNull(sColor)) return null;
		Color color = ExColorMap.getColor(sColor);
		if (color == null) {
			// Color.valueOf throws IllegalArgumentException for text it cannot parse.
			color = Color.valueOf(sColor);
		}
		return color;
	}
}
