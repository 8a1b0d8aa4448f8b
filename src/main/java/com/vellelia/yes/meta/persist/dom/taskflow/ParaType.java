/*
 * Converts a parameter's input type between its integer code and its text name, which is Ref,
 * Const or Formula.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

/**
 * 参数入参类型
 *
 */
public class ParaType {
	/** 引用字段 */
	public static final int REF = 0;
	/** 引用字段 */
	public static final String STR_REF = "Ref";
	/** 常量 */
	public static final int CONST = 1;
	/** 常量 */
	public static final String STR_CONST = "Const";
	/** 公式 */
	public static final int FORMULA = 2;
	/** 公式 */
	public static final String STR_FORMULA = "Formula";
	
	
	public static int parse(String s){
		// Matching is exact and case-sensitive, so parse("Const") gives 1, while null or any other
		// text gives -1.
		int op = -1;
		if(STR_REF.equals(s)){
			op = REF;
		}else if(STR_CONST.equals(s)){
			op = CONST;
		}else if(STR_FORMULA.equals(s)){
			op = FORMULA;
		}
		return op;
	}
	
	public static String format(Integer ipe){
		// Null is handled before the switch because unboxing it there would throw, and any code
		// other than 0, 1 or 2 gives an empty string.
		if(ipe == null)
			return "";
		
		String s = "";
		switch(ipe){
			case REF://REF
				s = STR_REF;
				break;
			case CONST://CONST
				s = STR_CONST;
				break;
			case FORMULA://FORMULA
				s = STR_FORMULA;
				break;
		}
		return s;
	}
}
