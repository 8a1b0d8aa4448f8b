/*
 * Int constants and names for the two process-map types, with conversion in both directions.
 */
package com.vellelia.yigo.meta.bpm.total;

public class ProcessMapType {

	public final static int Form = 1;

	public final static String STR_Form = "Form";

	public final static int DataObject = 2;

	public final static String STR_DataObject = "DataObject";

	public static int parse(String str) {
		// Unknown or null text falls back to Form, since equalsIgnoreCase returns false for null.
		int type = Form;
		if (STR_Form.equalsIgnoreCase(str)) {
			type = Form;
		}
		else if (STR_DataObject.equalsIgnoreCase(str)) {
			type = DataObject;
		}
		return type;
	}

	public static String toString(int type) {
		// Values other than 1 or 2 give an empty string.
		String str = "";
		switch (type) {
			case Form:
				str = STR_Form;
				break;
			case DataObject:
				str = STR_DataObject;
				break;
		}
		return str;
	}
}
