/*
 * Converts an attachment type between its integer code and its tag, with BILL (0, "BILL") as the
 * only defined type.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

public class AttachmentType {
	public static final int BILL = 0;
	
	public static final String BILL_TAG = "BILL";
	
	public static int parse(String value){
		int aType = -1;
		// The match ignores case, so "bill" gives 0. Any other string, including null, gives -1.
		if (BILL_TAG.equalsIgnoreCase(value)) {
			aType = BILL;
		}
		return aType;
	}
	
	public static String toString(Integer value){
		if(value == null){
			return "";
		}
		// Any code other than BILL leaves this null, so only null input yields "".
		String aType = null;
		switch(value){
		    case BILL:
			    aType = BILL_TAG;
			    break;
		}
		return aType;
	}
}
