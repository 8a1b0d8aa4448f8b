/*
 * Maps the two subject kinds of a permission between their int codes and their string names, in
 * both directions.
 */
package com.vellelia.yes.mid.mobile.web.cmd;

/**
 * 权限的主体类型
 */
public class RightsObjectType {

	public final static int OPERATOR = 0;
	public final static String STR_OPERATOR = "Operator";

	public final static int ROLE = 1;
	public final static String STR_ROLE = "Role";

	/**
	 * An unknown name gives -1, and a null name throws because a switch on a string dereferences
	 * it.
	 */
	public static int parseType(String userData) {
		int objectType = -1;
		switch (userData) {
		case STR_OPERATOR:
			objectType = OPERATOR;
			break;

		case STR_ROLE:
			objectType = ROLE;
			break;
		}
		return objectType;
	}

	/**
	 * Any code other than 0 or 1 gives an empty string.
	 */
	public static String formatObjectTypeString(int objectType) {
		String objectTypeStr = "";
		switch (objectType) {
		case OPERATOR:
			objectTypeStr = STR_OPERATOR;
			break;

		case ROLE:
			objectTypeStr = STR_ROLE;
			break;
		}
		return objectTypeStr;
	}

}
