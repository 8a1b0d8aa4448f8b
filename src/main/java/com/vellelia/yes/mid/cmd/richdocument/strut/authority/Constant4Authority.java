/*
 * Activity codes kept as string constants: a two-digit numeric series with gaps, and a Y-prefixed
 * series running from Y01 to Y15. They are the same kind of code that GetDefaultTCodeCmd takes as
 * its activity argument and looks up in its code-to-operate-type map. That lookup is an exact
 * string match, so the leading zero and the Y prefix are part of each key.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.authority;

public class Constant4Authority {
	public static final String Activity_01 = "01";
	public static final String Activity_02 = "02";
	public static final String Activity_03 = "03";
	public static final String Activity_04 = "04";
	public static final String Activity_06 = "06";
	public static final String Activity_10 = "10";
	public static final String Activity_23 = "23";
    
	public static final String Activity_Y01 = "Y01";
	public static final String Activity_Y02 = "Y02";
    public static final String Activity_Y03 = "Y03";
	public static final String Activity_Y04 = "Y04";
	public static final String Activity_Y05 = "Y05";
	public static final String Activity_Y06 = "Y06";
	public static final String Activity_Y07 = "Y07";
	public static final String Activity_Y08 = "Y08";
	public static final String Activity_Y09 = "Y09";
	public static final String Activity_Y10 = "Y10";
	public static final String Activity_Y11 = "Y11";
	public static final String Activity_Y12 = "Y12";
	public static final String Activity_Y13 = "Y13";
	public static final String Activity_Y14 = "Y14";
	public static final String Activity_Y15 = "Y15";
}
