/*
 * Converts a comma-separated triple of hexadecimal components into a JavaFX colour.
 */
package com.vellelia.yes.dev.graph.base.util;

import java.math.BigInteger;

import javafx.scene.paint.Color;

/**
 * 颜色
 *
 * 
 *
 */
public class ColorUtil {
	
	/**
	 * 格式： <br>
	 * 00,FF,00
	 *  
	 * @param str
	 * @return
	 */
	public static Color parseColor(String str) {
		String[] array = StringUtil.split(str, ",");
		// Each token is trimmed and read in base 16, so "0A, 14 ,1E" gives rgb(10,20,30); fewer
		// than three tokens throws ArrayIndexOutOfBoundsException, and a component above FF makes
		// Color.rgb throw.
		return Color.rgb(new BigInteger(array[0].trim(), 16).intValue(), new BigInteger(array[1].trim(), 16).intValue(), new BigInteger(array[2].trim(), 16).intValue());
	}
	
	public static void main(String[] args) {
		System.out.println(new BigInteger("f0", 16).intValue());
	}

}
