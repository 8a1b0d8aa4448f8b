/*
 * Resource node kind codes; the leading-zero octal literals still equal 0 through 6, each being
 * below 8.
 */
package com.vellelia.yes.dev.meta;

public class ResItemType {
	public static final int SOLUTION = 0;
	public static final int PROJECT = 01;
	public static final int FOLD = 02;
	public static final int XML = 03;

	public static final int BPM = 04;
	public static final int REPORT_CLUSTER = 05;
	public static final int TEMPLATE = 06;
}
