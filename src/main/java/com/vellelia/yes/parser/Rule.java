/*
 * Holds one grammar production: a left symbol, an ordered array of right symbols, a priority, a
 * closed-rule flag, an SL-as-string flag and a free integer flag. The readable form "left -> right
 * ..." is built once in the constructor and cached. getStringStatement returns that snapshot,
 * while getStatement rebuilds the text on each call.
 */
package com.vellelia.yes.parser;

public class Rule {
	
	int 			index		= -1;		// 序号（也是位置）
	private int 		priority	= 0;
	private Symbol 		leftPart	= null;		// 左边的语法成份
	private Symbol[] 	rightParts	= null;		// 右边的语法成份
			
	private int 		flag		= 0;		// 辅助的标示
	private String 		statement	= null;
	private boolean 	closeRule = false;		// 是否是一条闭合的规则	
	private boolean 	slAsString = true;			// 规则中的SL项是否作为字符串处理
	
	/**
	 * 构造函数
	 * @param index 序号
	 * @param priority 优先级
	 * @param leftPart 左边的语法成份
	 * @param rightParts 右边的语法成份
	 * @param closeRule 是否是一条闭合的规则
	 */
	public Rule(int index, int priority, Symbol leftPart, Symbol[] rightParts, boolean closeRule) {
		this.index = index;
		this.priority = priority;
		this.leftPart = leftPart;
		// The array is stored as given and getRight returns it directly, so a caller's changes
		// show up in this rule but not in the cached statement.
		this.rightParts = rightParts;
		this.closeRule = closeRule;
		// Needs leftPart and rightParts to be non-null here, since getStatement dereferences both.
		this.statement = this.getStatement();
	}
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * 获得规则的优先级
	 */
	public int getPriority() {
		return this.priority;
	}
	
	/**
	 * 获得一条规则左边的语法成份
	 */
	public Symbol getLeft() {
		return this.leftPart;
	}

	/**
	 * 获得一条规则右边的语法成份
	 */
	public Symbol[] getRight() {
		return this.rightParts;
	}
	
	/**
	 * 取第K个右边符号
	 * @param index
	 */
	public Symbol getRightAt(int index) {
		// The index must lie in 0 to getRightLen() - 1, or an ArrayIndexOutOfBoundsException is
		// thrown.
		return this.rightParts[index];
	}
	
	/**
	 * 求右边符号的个数
	 */
	public int getRightLen() {
		return this.rightParts.length;
	}

	public boolean isCloseRule() {
		return this.closeRule;
	}
	
	/**
	 * 设置语法规则的辅助标识
	 * @param flag
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	/**
	 * 获取语法规则的辅助标识
	 */
	public int getFlag() {
		return this.flag;
	}
	
	public void setSLAsString(boolean slAsString) {
		this.slAsString = slAsString;
	}
	
	public boolean isSLAsString() {
		return this.slAsString;
	}
	
	/**
	 * 规则描述
	 */
	public String getStatement() {
		String leftString = this.leftPart.getName();
		String rightString = null;
		int length = this.rightParts.length;

		// Joins the right-side names with single spaces, so rule 7 yields "E -> ( E )" when
		// getName returns the names given in ParserRules. An empty right side leaves rightString
		// null and gives "X -> null".
		for (int i = 0; i < length; i++) {
			if (rightString == null) {
				rightString = this.rightParts[i].getName();
			} else {
				rightString = rightString + " " + this.rightParts[i].getName();
			}
		}

		return leftString + " -> " + rightString;
	}
	
	/**
	 * 规则的字符描述
	 */
	public String getStringStatement() {
		return this.statement;
	}
}
