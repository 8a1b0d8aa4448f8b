/*
 * Converts permission filter kinds between int codes 0 to 4 and their names, in both directions.
 * parse turns a name into a code and toString turns a code back into the name in its fixed casing,
 * so toString(parse("dataload")) yields "DataLoad".
 */
package com.vellelia.yigo.common.def;

/**
 * 功能过滤器类型
 */
public class PermissionFilterType {
	public static final int SERVICE = 0;
	public static final String STR_SERVICE = "Service";
	public static final int SCRIPT = 1;
	public static final String STR_SCRIPT = "Script";
	public static final int DATA_LOAD = 2;
	public static final String STR_DATA_LOAD = "DataLoad";
	public static final int DATA_SAVE = 3;
	public static final String STR_DATA_SAVE = "DataSave";
	public static final int DATA_DELETE = 4;
	public static final String STR_DATA_DELETE = "DataDelete";

	public static int parse(String filterType) {
		// -1 is returned when no name matches, including for null, since equalsIgnoreCase on a
		// constant returns false for a null argument.
		int fType = -1;
		if (PermissionFilterType.STR_SERVICE.equalsIgnoreCase(filterType)) {
			fType = PermissionFilterType.SERVICE;
		}
		else if (PermissionFilterType.STR_SCRIPT.equalsIgnoreCase(filterType)) {
			fType = PermissionFilterType.SCRIPT;
		}
		else if(PermissionFilterType.STR_DATA_LOAD.equalsIgnoreCase(filterType)){
			fType = PermissionFilterType.DATA_LOAD;
		}
		else if(PermissionFilterType.STR_DATA_SAVE.equalsIgnoreCase(filterType)){
			fType = PermissionFilterType.DATA_SAVE;
		}
		else if(PermissionFilterType.STR_DATA_DELETE.equalsIgnoreCase(filterType)){
			fType = PermissionFilterType.DATA_DELETE;
		}
		return fType;
	}

	public static String toString(int filterType) {
		// Codes outside 0 to 4, such as the -1 from a failed parse, match no case and yield the
		// empty string.
		String fType = "";
		switch (filterType) {
		case SERVICE:
			fType = PermissionFilterType.STR_SERVICE;
			break;
		case SCRIPT:
			fType = PermissionFilterType.STR_SCRIPT;
			break;
		case DATA_LOAD:
			fType = PermissionFilterType.STR_DATA_LOAD;
			break;
		case DATA_SAVE:
			fType = PermissionFilterType.STR_DATA_SAVE;
			break;
		case DATA_DELETE:
			fType = PermissionFilterType.STR_DATA_DELETE;
			break;
		}
		return fType;
	}
}
