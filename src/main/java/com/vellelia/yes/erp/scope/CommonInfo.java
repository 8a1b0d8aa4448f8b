package com.vellelia.yes.erp.scope;

/**
 * Wraps an array of values whose toString joins each element's string form with no separator,
 * writing "null" for null elements.
 */
class CommonInfo {
	final Object[] values;

	public CommonInfo(Object[] values) {
		this.values = values;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(512);
		for(Object obj : values) {
			sb.append(obj);
		}
		return sb.toString();
	}
}
