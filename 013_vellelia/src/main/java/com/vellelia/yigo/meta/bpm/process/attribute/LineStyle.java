/*
 * Converts a line style between its integer code (0 to 10) and its name string, in both
 * directions. formatLineStyleString maps a code to its name, and parseLineStyle maps a name back
 * to its code, so the eleven defined pairs round-trip. The failure results differ between the two
 * methods: formatting gives "" for null and null for an unknown code, while parsing gives -1.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

public class LineStyle {
	
	/**
	 * The codes run consecutively from 0 to 10. They must stay distinct compile-time constants
	 * because formatLineStyleString uses them as switch case labels.
	 */
	public static final int STEAIGHT_LINE = 0;
	public static final String STR_STEAIGHT_LINE = "StraightLine";
	
	public static final int CHAMFER_CURVE_H_ONE = 1;
	public static final String STR_CHAMFER_CURVE_H_ONE = "ChamferCurveHOne";
	
	public static final int CHAMFER_CURVE_V_ONE = 2;
	public static final String STR_CHAMFER_CURVE_V_ONE = "ChamferCurveVOne";
	
	public static final int CHAMFER_CURVE_H_TWO = 3;
	public static final String STR_CHAMFER_CURVE_H_TWO = "ChamferCurveHTwo";
	
	public static final int CHAMFER_CURVE_V_TWO = 4;
	public static final String STR_CHAMFER_CURVE_V_TWO = "ChamferCurveVTwo";
	
	public static final int FILLET_CURVE_H_ONE = 5;
	public static final String STR_FILLET_CURVE_H_ONE = "FilletCurveHOne";
	
	public static final int FILLET_CURVE_V_ONE = 6;
	public static final String STR_FILLET_CURVE_V_ONE = "FilletCurveVOne";
	
	public static final int FILLET_CURVE_H_TWO = 7;
	public static final String STR_FILLET_CURVE_H_TWO = "FilletCurveHTwo";
	
	public static final int FILLET_CURVE_V_TWO = 8;
	public static final String STR_FILLET_CURVE_V_TWO = "FilletCurveVTwo";
	
	/**
	 * The oblique style has only the H_TWO and V_TWO variants, codes 9 and 10.
	 */
	public static final int OBKIQUE_CURVE_H_TWO = 9;
	public static final String STR_OBKIQUE_CURVE_H_TWO = "ObliqueCurveHTwo";
	
	public static final int OBKIQUE_CURVE_V_TWO = 10;
	public static final String STR_OBKIQUE_CURVE_V_TWO = "ObliqueCurveVTwo";
	
	/**
	 * A null code gives an empty string, but an undefined code such as 11 or -1 falls to default
	 * and gives null, so callers see two different empty results. Example: 3 returns
	 * "ChamferCurveHTwo".
	 */
	public static String formatLineStyleString(Integer value){
		if(value == null){
			return "";
		}
		// Switching on the Integer unboxes it, which is why null is handled first.
		switch(value){
			case STEAIGHT_LINE:
				return STR_STEAIGHT_LINE;
			case CHAMFER_CURVE_H_ONE:
				return STR_CHAMFER_CURVE_H_ONE;
			case CHAMFER_CURVE_V_ONE:
				return STR_CHAMFER_CURVE_V_ONE;
			case CHAMFER_CURVE_H_TWO:
				return STR_CHAMFER_CURVE_H_TWO;
			case CHAMFER_CURVE_V_TWO:
				return STR_CHAMFER_CURVE_V_TWO;
			case FILLET_CURVE_H_ONE:
				return STR_FILLET_CURVE_H_ONE;
			case FILLET_CURVE_V_ONE:
				return STR_FILLET_CURVE_V_ONE;
			case FILLET_CURVE_H_TWO:
				return STR_FILLET_CURVE_H_TWO;
			case FILLET_CURVE_V_TWO:
				return STR_FILLET_CURVE_V_TWO;
			case OBKIQUE_CURVE_H_TWO:
				return STR_OBKIQUE_CURVE_H_TWO;
			case OBKIQUE_CURVE_V_TWO:
				return STR_OBKIQUE_CURVE_V_TWO;
			default:
				return null;
		}
	}
	
	/**
	 * Tests each name in turn, ignoring case, so "filletcurvevone" gives 6. A null or unmatched
	 * string never matches because equalsIgnoreCase returns false for it, and the -1 initial value
	 * is returned.
	 */
	public static int parseLineStyle(String value){
		int lineStyle = -1;
		if (STR_STEAIGHT_LINE.equalsIgnoreCase(value)) {
			lineStyle = STEAIGHT_LINE;
		} else if (STR_CHAMFER_CURVE_H_ONE.equalsIgnoreCase(value)) {
			lineStyle = CHAMFER_CURVE_H_ONE;
		} else if (STR_CHAMFER_CURVE_V_ONE.equalsIgnoreCase(value)) {
			lineStyle = CHAMFER_CURVE_V_ONE;
		} else if (STR_CHAMFER_CURVE_H_TWO.equalsIgnoreCase(value)) {
			lineStyle = CHAMFER_CURVE_H_TWO;
		} else if (STR_CHAMFER_CURVE_V_TWO.equalsIgnoreCase(value)) {
			lineStyle = CHAMFER_CURVE_V_TWO;
		} else if (STR_FILLET_CURVE_H_ONE.equalsIgnoreCase(value)) {
			lineStyle = FILLET_CURVE_H_ONE;
		} else if (STR_FILLET_CURVE_V_ONE.equalsIgnoreCase(value)) {
			lineStyle = FILLET_CURVE_V_ONE;
		} else if (STR_FILLET_CURVE_H_TWO.equalsIgnoreCase(value)) {
			lineStyle = FILLET_CURVE_H_TWO;
		} else if (STR_FILLET_CURVE_V_TWO.equalsIgnoreCase(value)) {
			lineStyle = FILLET_CURVE_V_TWO;
		} else if (STR_OBKIQUE_CURVE_H_TWO.equalsIgnoreCase(value)) {
			lineStyle = OBKIQUE_CURVE_H_TWO;
		} else if (STR_OBKIQUE_CURVE_V_TWO.equalsIgnoreCase(value)) {
			lineStyle = OBKIQUE_CURVE_V_TWO;
		}
		return lineStyle;
	}
	
}
