/*
 * Addresses one log entry by process instance ID and log number, and converts to and from an
 * "instanceID-logId" string.
 */
package com.vellelia.yigo.mid.variant.log;

import com.vellelia.yigo.common.util.TypeConvertor;

public class LogKey { 
	
	private long instanceID;
	
	private int logId;
	
	public LogKey(long instanceID, int logId) {
		this.instanceID = instanceID;
		this.logId = logId;
	}

	public LogKey() {
		 
	}

	public long getInstanceID() {
		return instanceID;
	}

	public int getLogId() {
		return logId;
	}
	
	public void fromString(String s) {
		if(s == null || s.isEmpty()) {
			return;
		}
		
		String[] arr = s.split("-"); 
		// Input without exactly one hyphen, such as "7-3-1", leaves both fields unchanged; "42-5"
		// sets 42 and 5.
		if(arr.length == 2) {
			this.instanceID = TypeConvertor.toLong(arr[0]);
			this.logId = TypeConvertor.toInteger(arr[1]);
		}
	}
	
	@Override
	public String toString() {
		return instanceID + "-" + logId; 
	} 
}
