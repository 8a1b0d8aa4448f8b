/*
 * Pairs a key string with a value string for a DataManager; both start empty rather than null.
 */
package com.vellelia.yes.mid.service.data;

final class KeyValue {
	
	String key;
	String value;
	private DataManager owner;
	
	KeyValue(DataManager dm) {
		this.owner = dm;
		this.key = "";
		this.value = "";
	}
}
