/*
 * Checks how JSONObject.optInt reads a key stored with a null Integer and one stored with an
 * Integer value, then prints a message.
 */
package com.vellelia.yes.report.output;

import org.json.JSONObject;

public class Test {

	public static final void main(String[] args) {
		JSONObject json = new JSONObject();
		
		Integer i1 = null;
		Integer i2 = 1;
		Integer a1 = null;
		Integer a2 = null;
		
		json.put("i1", i1);
		json.put("i2", i2);
		
		// Putting a null value removes the key in org.json, so optInt finds nothing and a1 becomes
		// 0, while a2 becomes 1.
		a1 = json.optInt("i1");
		a2 = json.optInt("i2");
		
		System.out.println("got it");
	}
	
}
