/*
 * Pairs a field key with index, start and end positions, each -1 until assigned.
 */
package com.vellelia.yes.mid.mysqls.group;

class FieldInfo {
	final String fieldKey;
	
	int index = -1;
	
	int start = -1;
	
	int end = -1;
	
	public FieldInfo(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	@Override
	public String toString() {
		return super.toString() + "@" + fieldKey;
	}
}
