/*
 * Maps numeric approval outcomes to their Chinese display labels. Each int constant has a paired
 * string, and parseToString turns a code into its label. Any code not listed, such as -1 or 2,
 * gives an empty string.
 */
package com.vellelia.yes.bpm.engine.common;

public class Result {
	
	public static final int APPROVE=1;
	public static final String STR_APPROVE="通过";
	
	public static final int OPPOSE=0;
	public static final String STR_OPPOSE="驳回";
	
	public static final int ABSTAIN=-2;
	public static final String STR_ABSTAIN="弃权";
	
	public static final int ABSENT=-3;
	public static final String STR_ABSENT="缺席";
	
	public static final int DISABLE=-4;
	public static final String STR_DISABLE="无效";
	
	public static final int REVOKE=-5;
	public static final String STR_REVOKE="已被撤销";
	
	public static String parseToString(int i)
	{
		switch(i)
		{
		case APPROVE: return STR_APPROVE;
		case OPPOSE: return STR_OPPOSE;
		case ABSTAIN: return STR_ABSTAIN;
		case ABSENT: return STR_ABSENT;
		case DISABLE: return STR_DISABLE;
		case REVOKE: return STR_REVOKE;
		default:
			return "";
		}
	}

}
