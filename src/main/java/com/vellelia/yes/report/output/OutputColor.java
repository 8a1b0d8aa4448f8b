/*
 * Holds an RGB color as three integer channels, built either from ints or from scaled floats, and
 * written to or read from a JSON object keyed r, g and b.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public class OutputColor implements JSONSerializable{
	public int r;
	public int g;
	public int b;
			
	public OutputColor() {
	}
	
	public OutputColor(int r, int g, int b){
		this.r = r;
		this.g = g;
		this.b = b;
	}
	
	/**
	 * Float channels are multiplied by 255 and truncated, so 0.5 gives 127, not 128.
	 */
	public OutputColor(float r, float g, float b){
		this.r = (int)(255*r);
		this.g = (int)(255*g);
		this.b = (int)(255*b);
	}

	public int getR() {
		return this.r;
	}

	public int getG() {
		return this.g;
	}

	public int getB() {
		return this.b;
	}

	public static OutputColor color(int r, int g, int b) {
		return new OutputColor(r, g, b);
	}
	
	public JSONObject toJSON() throws Throwable {
		JSONObject rtn = new JSONObject();
		rtn.put("r", this.r);
		rtn.put("g", this.g);
		rtn.put("b", this.b);
		return rtn;
	}
	
	@Override
	public void fromJSON(JSONObject json) {
		// Missing keys read as 0 through optInt, so an empty object yields black.
		this.r = json.optInt("r");
		this.g = json.optInt("g");
		this.b = json.optInt("b");
	}
}
