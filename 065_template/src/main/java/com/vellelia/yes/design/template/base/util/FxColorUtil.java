/*
 * Turns a color name into a JavaFX Color by looking it up in ExColorMap first and falling back to
 * Color.valueOf; blank or null input returns null.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;

import javafx.scene.paint.Color;

public class FxColorUtil
{

	public static Color string2Color(String colorName)
	{
		if (StringUtil.isBlankOrNull(colorName))
		{
			return null;
		}
		Color color = ExColorMap.getColor(colorName);
		if (color == null)
		{
			color = Color.valueOf(colorName);
		}		
		return color;
	}

}
