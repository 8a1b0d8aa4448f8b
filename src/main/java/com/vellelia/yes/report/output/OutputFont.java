/*
 * Holds a report font's name, size, bold and italic flags and underline style, and copies it
 * through clone or through a JSON object with one key per field. Only size can change after
 * construction; the other fields are set by the five-argument constructor or by fromJSON.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 字体对象
 */
public class OutputFont implements JSONSerializable {
	
	// 字体名称
	protected String name;

	// 字体大小
	protected int size;

	// 是否粗体
	protected boolean bold = false;

	// 是否斜体
	protected boolean italic = false;

	// 下划线样式
	protected int underlineStyle = -1;

	/**
	 * Leaves name null, size 0, both flags false and underlineStyle -1 until fromJSON or setSize
	 * fills them.
	 */
	public OutputFont() {
	}

	public OutputFont(String name, int size, boolean bold, boolean italic,
			int underlineStyle) {
		// A null name is stored as "Default", so fonts built by this constructor, clone included,
		// never have a null name.
		this.name = name == null ? "Default" : name;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.underlineStyle = underlineStyle;
	}

	public String getName() {
		return name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public int getUnderlineStyle() {
		return underlineStyle;
	}

	@Override
	public OutputFont clone(){
		return new OutputFont(name, size, bold, italic, underlineStyle);		 
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		jo.put("name", this.name);
		jo.put("size", this.size);
		jo.put("bold", this.bold);
		jo.put("italic", this.italic);
		jo.put("underlineStyle", this.underlineStyle);
		return jo;
	}

	@Override
	public void fromJSON(JSONObject json) {
		// Absent keys read as org.json defaults: an empty string for name, 0 for size and
		// underlineStyle, false for the flags, so the -1 underline default is not kept.
		this.name = json.optString("name");
		this.size = json.optInt("size");
		this.bold = json.optBoolean("bold");
		this.italic = json.optBoolean("italic");
		this.underlineStyle = json.optInt("underlineStyle");
	}

}
