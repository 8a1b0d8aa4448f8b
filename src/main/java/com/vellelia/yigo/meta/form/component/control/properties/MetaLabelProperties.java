/*
 * Holds a label's display settings: icon, single-line flag, line-break mode, maximum line count
 * and expand caption. The boxed fields start with defaults and become null only when a setter is
 * given null. merge treats such null fields as unset and fills them from another
 * MetaLabelProperties. getTagName returns null, and createChildMetaObject yields no children.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaLabelProperties extends AbstractMetaObject implements IPropertyMerger<MetaLabelProperties> {
	private String icon = "";
	private Boolean singleLine = true;
	private Integer lineBreakMode = 5;
	private Integer maxLines = -1;
	private String expandCaption = "";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return this.icon;
	}
	
	/**
	 * Unboxes the field, so it throws NullPointerException if setSingleLine(null) was called and
	 * merge has not filled the field. getLineBreakMode and getMaxLines behave the same way.
	 */
	public boolean isSingleLine() {
		return this.singleLine;
	}
	
	public void setSingleLine(Boolean singleLine) {
		this.singleLine = singleLine;
	}
	
	public int getLineBreakMode() {
		return this.lineBreakMode;
	}
	
	public void setLineBreakMode(Integer lineBreakMode) {
		this.lineBreakMode = lineBreakMode;
	}
	
	public int getMaxLines() {
		return this.maxLines;
	}
	
	public void setMaxLines(Integer maxLines) {
		this.maxLines = maxLines;
	}
	
	public String getExpandCaption() {
		return this.expandCaption; 
	}
	
	public void setExpandCaption(String expandCaption) {
		this.expandCaption = expandCaption;
	}
	
	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// Builds the copy directly and copies all five settings onto it.
		MetaLabelProperties newObject = new MetaLabelProperties();
		newObject.setIcon(this.icon);
		newObject.setSingleLine(this.singleLine);
		newObject.setLineBreakMode(this.lineBreakMode);
		newObject.setMaxLines(this.maxLines);
		newObject.setExpandCaption(this.expandCaption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLabelProperties();
	}
	
	@Override
	public void merge(MetaLabelProperties properties) {
		// Only null fields take the other object's value. For example, a null maxLines with the
		// other's 3 becomes 3, while a value that is already set, such as -1, is kept.
		if (this.icon == null) {
			this.icon = properties.getIcon();
		}
		if (this.singleLine == null) {
			this.singleLine = properties.isSingleLine();
		}
		if (this.lineBreakMode == null) {
			this.lineBreakMode = properties.getLineBreakMode();
		}
		if (this.maxLines == null) {
			this.maxLines = properties.getMaxLines();
		}
		if (this.expandCaption == null) {
			this.expandCaption = properties.getExpandCaption();
		}
	}
}
