/*
 * Lexes a formula and joins the values of literal tokens (types 15 and 16) into one
 * comma-separated string. Null or blank values are dropped, and a given Validater can reject more.
 * The main method runs this on a sample formula with a validator that accepts everything.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.Lexer;

public class LexerUtil {
	public static String recognize(String formula, Validater v) throws Throwable{
		Lexer lexer = new Lexer();
		lexer.setContent(formula);
		int tocken = lexer.next();
		StringBuffer sb = new StringBuffer();
		// -1: no more tokens
		while (tocken != -1) {
			// token types 15 and 16 carry literal values
			if(tocken == 15 || tocken == 16) {
				String lv = lexer.getLexValue();
				if(lv == null || lv.trim().isEmpty()) {
					
				} else {
					// A null validator keeps every non-blank literal.
					if(v != null) {
						if(v.validate(lv)) {
							sb.append(lv).append(",");
						}
					} else {
						sb.append(lv).append(",");
					}
				}
			}
			tocken = lexer.next();
		}
		// Removes the trailing comma after the last value; if nothing was kept, the result is an
		// empty string.
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		
		return sb.toString();
	}
	
	public static void main(String[] args) throws Throwable{
		String formula = "Sum('G14:G28')";
		System.out.println(recognize(formula,new AllowAllValidater()));
	}
}
