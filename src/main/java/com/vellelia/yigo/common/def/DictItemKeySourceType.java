package com.vellelia.yigo.common.def;

/**
 * Where a dictionary editor's item key comes from: 1 reads it from a system parameter named "group.key".
 * parse ignores case and gives DATAOBJECT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictItemKeySourceType {

	public static final int DATAOBJECT = 0;
	public static final String STR_DATAOBJECT = "DataObject";

	public static final int PARA = 1;
	public static final String STR_PARA = "Para";

	/**
	 * Only "Para" in some case gives PARA. Null, blank and any other name give DATAOBJECT, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DATAOBJECT;
		}
		String s = name.trim();
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		if (STR_PARA.equalsIgnoreCase(s)) {
			return PARA;
		}
		return DATAOBJECT;
	}

	public static String format(int value) {
		switch (value) {
		case DATAOBJECT:
			return STR_DATAOBJECT;
		case PARA:
			return STR_PARA;
		default:
			return "";
		}
	}
}
