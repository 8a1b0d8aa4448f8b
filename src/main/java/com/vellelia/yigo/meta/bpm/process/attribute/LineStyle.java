/*
 * Defines eleven line style codes, 0 through 10, each with a matching name. formatLineStyleString
 * turns a code into its name, and parseLineStyle turns a name back into its code. For every code
 * from 0 to 10, parsing the formatted name gives back the same code. Codes outside that range and
 * unknown names map to null and -1.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

public class LineStyle {

	/**
	 * The constant names keep their own spellings, but the string values are the text that is
	 * actually parsed and written.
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
	 * The oblique styles exist only in the "Two" form, so codes 9 and 10 have no "One"
	 * counterparts, unlike the chamfer and fillet styles.
	 */
	public static final int OBKIQUE_CURVE_H_TWO = 9;
	public static final String STR_OBKIQUE_CURVE_H_TWO = "ObliqueCurveHTwo";

	public static final int OBKIQUE_CURVE_V_TWO = 10;
	public static final String STR_OBKIQUE_CURVE_V_TWO = "ObliqueCurveVTwo";

	/**
	 * Returns null for any code outside 0 to 10. For example, 7 gives "FilletCurveHTwo".
	 */
	public static String formatLineStyleString(int lineStyle) {
		String strLineStyle = null;
		switch (lineStyle) {
		case STEAIGHT_LINE:
			strLineStyle = STR_STEAIGHT_LINE;
			break;
		case CHAMFER_CURVE_H_ONE:
			strLineStyle = STR_CHAMFER_CURVE_H_ONE;
			break;
		case CHAMFER_CURVE_V_ONE:
			strLineStyle = STR_CHAMFER_CURVE_V_ONE;
			break;
		case CHAMFER_CURVE_H_TWO:
			strLineStyle = STR_CHAMFER_CURVE_H_TWO;
			break;
		case CHAMFER_CURVE_V_TWO:
			strLineStyle = STR_CHAMFER_CURVE_V_TWO;
			break;
		case FILLET_CURVE_H_ONE:
			strLineStyle = STR_FILLET_CURVE_H_ONE;
			break;
		case FILLET_CURVE_V_ONE:
			strLineStyle = STR_FILLET_CURVE_V_ONE;
			break;
		case FILLET_CURVE_H_TWO:
			strLineStyle = STR_FILLET_CURVE_H_TWO;
			break;
		case FILLET_CURVE_V_TWO:
			strLineStyle = STR_FILLET_CURVE_V_TWO;
			break;
		case OBKIQUE_CURVE_H_TWO:
			strLineStyle = STR_OBKIQUE_CURVE_H_TWO;
			break;
		case OBKIQUE_CURVE_V_TWO:
			strLineStyle = STR_OBKIQUE_CURVE_V_TWO;
			break;
		default:
			;
		}
		return strLineStyle;
	}

	/**
	 * The comparisons ignore case, so "filletcurvehone" gives 5. Null or any name that is not
	 * listed gives -1, and each name matches at most one branch.
	 */
	public static int parseLineStyle(String strLineStyle) {
		int lineStyle = -1;
		if (STR_STEAIGHT_LINE.equalsIgnoreCase(strLineStyle)) {
			lineStyle = STEAIGHT_LINE;
		} else if (STR_CHAMFER_CURVE_H_ONE.equalsIgnoreCase(strLineStyle)) {
			lineStyle = CHAMFER_CURVE_H_ONE;
		} else if (STR_CHAMFER_CURVE_V_ONE.equalsIgnoreCase(strLineStyle)) {
			lineStyle = CHAMFER_CURVE_V_ONE;
		} else if (STR_CHAMFER_CURVE_H_TWO.equalsIgnoreCase(strLineStyle)) {
			lineStyle = CHAMFER_CURVE_H_TWO;
		} else if (STR_CHAMFER_CURVE_V_TWO.equalsIgnoreCase(strLineStyle)) {
			lineStyle = CHAMFER_CURVE_V_TWO;
		} else if (STR_FILLET_CURVE_H_ONE.equalsIgnoreCase(strLineStyle)) {
			lineStyle = FILLET_CURVE_H_ONE;
		} else if (STR_FILLET_CURVE_V_ONE.equalsIgnoreCase(strLineStyle)) {
			lineStyle = FILLET_CURVE_V_ONE;
		} else if (STR_FILLET_CURVE_H_TWO.equalsIgnoreCase(strLineStyle)) {
			lineStyle = FILLET_CURVE_H_TWO;
		} else if (STR_FILLET_CURVE_V_TWO.equalsIgnoreCase(strLineStyle)) {
			lineStyle = FILLET_CURVE_V_TWO;
		} else if (STR_OBKIQUE_CURVE_H_TWO.equalsIgnoreCase(strLineStyle)) {
			lineStyle = OBKIQUE_CURVE_H_TWO;
		}  else if (STR_OBKIQUE_CURVE_V_TWO.equalsIgnoreCase(strLineStyle)){
			lineStyle = OBKIQUE_CURVE_V_TWO;
		}
		return lineStyle;
	}
}
