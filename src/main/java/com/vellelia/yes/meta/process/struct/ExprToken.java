/*
 * Holds one lexical token of an expression as a numeric id plus its text. isWildcard lets callers
 * tell it apart from WildcardExprToken without instanceof.
 */
package com.vellelia.yes.meta.process.struct;

public class ExprToken {
	/**
	 * The values -1 and null remain when the no-argument constructor is used and no setter is
	 * called.
	 */
	private int lexID = -1;
	private String lexValue = null;
	
	public ExprToken(int lexID, String lexValue) {
		this.lexID = lexID;
		this.lexValue = lexValue;
	}
	
	public ExprToken() {
		
	}
	
	public void setLexID(int lexID) {
		this.lexID = lexID;
	}
	
	public int getLexID() {
		return this.lexID;
	}
	
	public void setLexValue(String lexValue) {
		this.lexValue = lexValue;
	}
	
	public String getLexValue() {
		return this.lexValue;
	}
	
	public boolean isWildcard() {
		return false;
	}
}
