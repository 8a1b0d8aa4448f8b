/*
 * Fixed metadata for one property. group and section place it in the list, key identifies it, and
 * title labels its row. dataType is the type code calcAllSame compares values with. visible holds
 * an expression that refreshVisible evaluates when it is non-empty.
 */
package com.vellelia.yes.design.property;

public class PropertyDescriptor {

	private String group = "";

	private String section = "";

	private String key = "";

	private String title = "";

	private int dataType = -1;

	private boolean enable = true;

	private boolean editable = false;

	private String visible = "";

	/**
	 * The parameter order puts visible before enable and editable, unlike the order of the fields.
	 */
	public PropertyDescriptor(String group, String section, String key, String title, int dataType, String visible, boolean enable,
			boolean editable) {
		this.group = group;
		this.section = section;
		this.key = key;
		this.title = title;
		this.dataType = dataType;
		this.visible = visible;
		this.enable = enable;
		this.editable = editable;
	}

	public String getGroup() {
		return this.group;
	}

	public String getSection() {
		return this.section;
	}

	public String getKey() {
		return this.key;
	}

	public String getTitle() {
		return this.title;
	}

	public int getDataType() {
		return this.dataType;
	}

	public String getVisible() {
		return this.visible;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public boolean isEditable() {
		return this.editable;
	}
}
