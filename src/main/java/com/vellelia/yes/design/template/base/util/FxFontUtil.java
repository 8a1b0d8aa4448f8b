/*
 * Supplies font names: a fixed default of Arial, and the font family names that the local AWT
 * graphics environment reports.
 */
package com.vellelia.yes.design.template.base.util;

import java.awt.GraphicsEnvironment;

public class FxFontUtil {
	
	private static String defaultFontName;
	
	static{
		defaultFontName = "Arial";
	}
	
	public static String getDefaultFontName(){
		return defaultFontName;
	}
	
	
	/**
	 * 得到系统中所有可用的字体名称
	 */
	public static String[] getAvailableFontNames() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		return ge.getAvailableFontFamilyNames();
	}

}
