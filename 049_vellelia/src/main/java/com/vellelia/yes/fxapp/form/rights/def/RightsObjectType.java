/*
 * Maps the two rights object kinds, operator and role, between their int codes and the strings
 * passed to the UI and the proxies.
 */
package com.vellelia.yes.fxapp.form.rights.def;

public class RightsObjectType {
	
	public static final int OPERATOR = 0; // 操作员
	public static final String STR_OPERATOR = "Operator";
	public static final int ROLE = 1; // 角色
	public static final String STR_ROLE = "Role";
	
	/**
	 * Returns -1 for an unknown string, while a null argument makes the string switch throw
	 * NullPointerException.
	 */
	public static int parseType(String operatorType) {
		int operatorTypeInt = -1;
		switch (operatorType) {
		case STR_OPERATOR: {
			operatorTypeInt = RightsObjectType.OPERATOR;
			break;
		}
		case STR_ROLE: {
			operatorTypeInt = RightsObjectType.ROLE;
			break;
		}
		}
		return operatorTypeInt;
	}

	/**
	 * Codes other than 0 and 1 give an empty string.
	 */
	public static String formatObjectTypeString(int objectType) {
		String operatorTypeString = "";
		switch (objectType) {
		case OPERATOR:
			operatorTypeString = STR_OPERATOR;
			break;
		case ROLE:
			operatorTypeString = STR_ROLE;
			break;
		}
		return operatorTypeString;
	}
}
