/*
 * Converts a step editor show type between its int code and its name; only BothSides maps to 1,
 * and anything else falls back to RightSide, 0.
 */
package com.vellelia.yigo.common.def;

public class StepEditorShowType {
	public static final int TYPE_RIGHTSIDE = 0;
	public static final String STR_TYPE_RIGHTSIDE = "RightSide";
	public static final int TYPE_BOTHSIDES = 1;
	public static final String STR_TYPE_BOTHSIDES = "BothSides";
	
	/**
	 * Matching ignores case, so "bothsides" gives 1, while null or unknown text gives 0.
	 */
	public static int parse(String type){
		if(STR_TYPE_BOTHSIDES.equalsIgnoreCase(type)){
			return TYPE_BOTHSIDES;
		}
		return TYPE_RIGHTSIDE;
	}
	
	public static String toString(int type){
		if(type==TYPE_BOTHSIDES){
			return STR_TYPE_BOTHSIDES;
		}
		return STR_TYPE_RIGHTSIDE;
	}
}
