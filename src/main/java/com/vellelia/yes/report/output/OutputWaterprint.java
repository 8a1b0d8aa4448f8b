/*
 * Holds a page watermark's source text, width, height and repeat flag, and writes them to and
 * reads them from a JSON object with one key per field.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 页面水印对象
 */
public class OutputWaterprint implements JSONSerializable {
	
	// 水印内容
	private String source = "";
	
	// 水印宽度
	private int width = 0;
	
	// 水印高度
	private int height = 0;

	// 水印是否重复出现
	private boolean repeat = true;
	
	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}
	
	public void setWidth(int value) {
		this.width = value;
	}

	public int getWidth() {
		return this.width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public boolean isRepeat() {
		return this.repeat;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		
		jo.put("source", this.source);
		jo.put("width", this.width);
		jo.put("height", this.height);
		jo.put("repeat", this.repeat);
		
	    return jo;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		// A missing "source" key reads as an empty string, matching the field's starting value.
		this.source = json.optString("source");
		this.width = json.optInt("width");
		this.height = json.optInt("height");
		// A missing "repeat" key reads as false, although a new watermark starts with repeat true.
		this.repeat = json.optBoolean("repeat");
	}


}
