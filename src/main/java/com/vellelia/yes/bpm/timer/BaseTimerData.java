/*
 * Holds the fields shared by the timer data classes: an item key, a period string and an instance
 * ID, each with a plain getter and setter.
 */
package com.vellelia.yes.bpm.timer;

public class BaseTimerData {
	private String itemKey;
	private String peroid;
	private Long instanceID;

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getPeroid() {
		return peroid;
	}

	public void setPeroid(String peroid) {
		this.peroid = peroid;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public Long getInstanceID() {
		return instanceID;
	}
}
