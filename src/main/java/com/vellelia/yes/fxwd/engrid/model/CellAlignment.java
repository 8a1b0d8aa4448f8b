/*
 * Converts horizontal cell alignment between integer codes and their names. parse falls back to
 * CENTER for null or unknown text, and toString returns null for an unknown code.
 */
package com.vellelia.yes.fxwd.engrid.model;

public class CellAlignment {
	public final static int LEFT = 0;
	public final static String STR_LEFT = "Left";
	public final static int CENTER = 1;
	public final static String STR_CENTER = "Center";
	public final static int RIGHT = 2;
	public final static String STR_RIGHT = "Right";

	/**
	 * Matching ignores case, so "left" and "LEFT" both give LEFT.
	 */
	public static int parse(String s){
		int align = CENTER;
		if(STR_LEFT.equalsIgnoreCase(s)){
			align = LEFT;
		}else if(STR_CENTER.equalsIgnoreCase(s)){
			align = CENTER;
		}else if(STR_RIGHT.equalsIgnoreCase(s)){
			align = RIGHT;
		}
		return align;
	}
	
	public static String toString(int align){
		String s = null;
		switch(align){
		case LEFT:
			s = STR_LEFT;
			break;
		case CENTER:
			s = STR_CENTER;
			break;
		case RIGHT:
			s = STR_RIGHT;
			break;
		}
		return s;
	}
}
