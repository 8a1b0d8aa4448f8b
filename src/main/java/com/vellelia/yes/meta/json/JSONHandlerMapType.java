/*
 * Maps handler-map kinds between int codes and their names; parse matches case-insensitively and
 * returns -1 for any other string, including null, while toString returns an empty string for
 * unknown codes.
 */
package com.vellelia.yes.meta.json;

public class JSONHandlerMapType {
	
	public static final int BPM = 1;

	public final static String STR_BPM = "BPM";

	public static final int UI = 2;

	public final static String STR_UI = "UI";
	
	public static int parse(String str) {
		int type = -1;
		if (STR_BPM.equalsIgnoreCase(str)){
			type = BPM;
		}else if (STR_UI.equalsIgnoreCase(str)){
			type = UI;
		}
		return type;
	}
	
	public static String toString(int type) {
		String str = "";
		switch(type) {
		case BPM:
			str = STR_BPM;
			break;
		case UI:
			str = STR_UI;
			break;
		}
		
		return str;
	}

}
