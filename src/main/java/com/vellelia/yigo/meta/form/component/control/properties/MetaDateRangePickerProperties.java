/*
 * Holds the settings of a date-range picker: date format, link style text, earliest and latest
 * allowed dates as text, prompt text, edit type and a date-only flag. It has no child elements, so
 * createChildMetaObject ignores every tag. clone copies every field into a new instance, and merge
 * fills fields that are null here from another instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaDateRangePickerProperties extends AbstractMetaObject implements IPropertyMerger<MetaDateRangePickerProperties> {

    private String dateFormat = "yyyy-MM-dd HH:mm:ss";  // 日期格式
    /**
     * Boxed so merge can detect an unset value; isOnlyDate() turns null into false.
     */
    private Boolean isOnlyDate = false;

	private String linkStyle = "";                // RangeTo文本
    /**
     * Kept as plain text in yyyy-MM-dd form; nothing in this class parses it or checks it against
     * maxTime.
     */
    private String minTime = "1900-01-01";              //最小时间
    private String maxTime = "2099-12-31";              //最大时间
    
    private String promptText = "";
    
    private int editType = 0;
    
    
    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
        
    }

	public void setOnlyDate(Boolean isOnlyDate) {
		this.isOnlyDate = isOnlyDate;
	}

	public boolean isOnlyDate() {
		return isOnlyDate == null ? false : isOnlyDate.booleanValue();
	}

	public void setDateFormat(String format) {
		this.dateFormat = format;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setLinkStyle(String linkStyle) {
		this.linkStyle = linkStyle;
	}

	public String getLinkStyle() {
		return linkStyle;
	}
	
	public void setMinTime(String minTime) {
		this.minTime = minTime;
	}

	public String getMinTime() {
		return minTime;
	}
	
	public void setMaxTime(String maxTime) {
		this.maxTime = maxTime;
	}

	public String getMaxTime() {
		return maxTime;
	}
	
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
	
	public String getPromptText() {
		return promptText;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getEditType() {
		return editType;
	}

	@Override
    public String getTagName() {
        return null;
    }

    /**
     * Any tag yields null, so no child element is ever attached here.
     */
    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object xmlnode, String tag, Object hashObj, int scene) throws MetaException {
        return null;
    }
    
    @Override
	public AbstractMetaObject clone() {
    	MetaDateRangePickerProperties newProperties = new MetaDateRangePickerProperties();
    	newProperties.setDateFormat(this.dateFormat);
    	newProperties.setLinkStyle(this.linkStyle);
    	newProperties.setMinTime(this.minTime);
    	newProperties.setMaxTime(this.maxTime);
    	// Passes the raw Boolean, so a null flag stays null in the copy instead of becoming false.
    	newProperties.setOnlyDate(this.isOnlyDate);
    	newProperties.setPromptText(this.promptText);
    	newProperties.setEditType(this.editType);
		return newProperties;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDateRangePickerProperties();
	}

	/**
	 * editType is an int and is never merged, and the other fields start non-null, so only fields
	 * explicitly set to null pick up the other instance's values.
	 */
	@Override
	public void merge(MetaDateRangePickerProperties properties) {
		if (this.dateFormat == null) {
			this.dateFormat = properties.getDateFormat();
		}
		if (this.linkStyle == null) {
			this.linkStyle = properties.getLinkStyle();
		}
		if (this.minTime == null) {
			this.minTime = properties.getMinTime();
		}
		if (this.maxTime == null) {
			this.maxTime = properties.getMaxTime();
		}
		if (this.promptText == null) {
			this.promptText = properties.getPromptText();
		}
		if (this.isOnlyDate == null) {
			// isOnlyDate() never returns null, so after this step the flag is always set, false
			// when the other instance's flag was null.
			this.isOnlyDate = properties.isOnlyDate();
		}
	}
	
}
