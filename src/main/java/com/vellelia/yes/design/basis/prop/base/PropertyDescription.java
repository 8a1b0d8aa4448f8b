/*
 * Static description of one property: its group, section, key, title, data type, visibility text
 * and flags. The three constructors differ only in their last argument, which sets either nothing
 * extra, rely or isReShow; the fields left out keep their defaults. The group can be changed after
 * construction; the other fields cannot.
 */
package com.vellelia.yes.design.basis.prop.base;

public class PropertyDescription {
	
	private String group = "";
	
	private String section = "";

	private String key = "";
	
	private String title = "";
	
	/**
	 * Every constructor sets this, so -1 only exists while the object is being built.
	 * PropertyCluster compares values using this type.
	 */
	private int dataType = -1;
	
	private boolean enable = true;
	
	private boolean editable = false;
	
	/**
	 * Visibility is kept as text rather than a boolean, and is passed through unchanged.
	 */
	private String visible = "";
	
	/**
	 * Stays "" unless the constructor that takes rely is used.
	 */
	private String rely = "";
	//是否会影响其他属性的显示，默认false不影响
	private boolean isReShow = false;
	
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable) {
		this.group = group;
		this.section = section;
		this.key = key;
		this.title = title;
		this.dataType = dataType;
		this.visible = visible;
		this.enable = enable;
		this.editable = editable;
		
		// Only null is replaced by PropGroupType.Base. An empty section "" is kept as it is.
		if(section == null){
			this.section = PropGroupType.Base;
		}
	}
	
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable, String rely) {
		this.group = group;
		this.section = section;
		this.key = key;
		this.title = title;
		this.dataType = dataType;
		this.visible = visible;
		this.enable = enable;
		this.editable = editable;
		this.rely = rely;
		
		if(section == null){
			this.section = PropGroupType.Base;
		}
	}
	
	public PropertyDescription(String group, String section, String key, String title, int dataType, String visible, boolean enable, boolean editable, boolean isReShow) {
		this.group = group;
		this.section = section;
		this.key = key;
		this.title = title;
		this.dataType = dataType;
		this.visible = visible;
		this.enable = enable;
		this.editable = editable;
		this.isReShow = isReShow;
		
		if(section == null){
			this.section = PropGroupType.Base;
		}
	}

	public String getGroup() {
		return group;
	}

	public String getSection() {
		return section;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public int getDataType() {
		return dataType;
	}

	public String getVisible() {
		return visible;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public String getRely() {
		return rely;
	}
	
	/**
	 * The only setter: group can be reassigned after construction, while section and key stay
	 * fixed.
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	public boolean isReShow() {
		return isReShow;
	}

}
