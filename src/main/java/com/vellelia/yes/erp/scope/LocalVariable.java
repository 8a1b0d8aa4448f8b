package com.vellelia.yes.erp.scope;

/**
 * One entry of a method's local variable table: the slot it lives in, the byte-code range
 * [startPc, startPc + codeLength) where it is in scope, its name (null for a placeholder) and the
 * value the scope analysis has gathered for it so far.
 */
class LocalVariable {
	/**
	 * The range is half-open: startPc + codeLength is the first pc outside the scope, so startPc 4
	 * with codeLength 6 covers pcs 4 through 9.
	 */
	final int startPc;
	final int codeLength;
	final int index;
	final String name;
	ObjectValue value;

	LocalVariable(int startPc, int codeLength, int index, String name) {
		this.startPc = startPc;
		this.codeLength = codeLength;
		this.index = index;
		this.name = name;
	}

	/**
	 * A copy with the same range and value, so merging into the copy leaves this one as it is.
	 */
	LocalVariable copy() {
		LocalVariable lv = new LocalVariable(startPc, codeLength, index, name);
		lv.value = value;
		return lv;
	}

	@Override
	public String toString() {
		return index + ":" + name + "[" + startPc + "," + (startPc + codeLength) + ")=" + value;
	}
}
