/*
 * Describes a text-button control as metadata, keeping its settings in a MetaTextButtonProperties
 * object that the accessors forward to. These settings are the max length, trim, invalid
 * characters, case type, prompt text, click and Enter-key scripts, and select-on-focus. The case
 * type is held as an int code, and the two static helpers convert between that code and its name.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

public class MetaTextButton extends MetaComponent {
	
	public static final String TAG_NAME = "TextButton";
	
	public static final int CASETYPE_NONE = 0;
	
	public static final int CASETYPE_LOWER = 1;
	
	public static final int CASETYPE_UPPER = 2;
	
	/**
	 * Created eagerly so the forwarding getters work before setProperties is called; clone
	 * replaces it on the copy.
	 */
	private MetaTextButtonProperties properties = new MetaTextButtonProperties();

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaTextButtonProperties) properties;
	}
	
	public void setMaxLength(Integer length) {
		properties.setMaxLength(length);
	}
	
	public Integer getMaxLength() {
		return properties.getMaxLength();
	}
	
	public void setTrim(Boolean trim) {
		properties.setTrim(trim);
	}
	
	public Boolean trim() {
		return properties.isTrim();
	}
	
	public void setInvalidChars(String chars) {
		properties.setInvalidChars(chars);
	}
	
	public String getInvalidChars() {
		return properties.getInvalidChars();
	}
	
	public void setCaseType(Integer caseType) {
		properties.setCaseType(caseType);
	}
	
	public Integer getCaseType() {
		return properties.getCaseType();
	}
	
	/**
	 * Matches names ignoring case, and anything other than Lower or Upper gives CASETYPE_NONE,
	 * including None or an unknown name. For example, "UPPER" gives 2 and "abc" gives 0. A null
	 * name throws NullPointerException.
	 */
	public static int parseCaseType(String type) {
		if (type.equalsIgnoreCase("Lower")) {
			return CASETYPE_LOWER;
		} else if(type.equalsIgnoreCase("Upper")){
			return CASETYPE_UPPER;
		} else {
			return CASETYPE_NONE;
		}
	}
	
	/**
	 * Inverse of parseCaseType: any code other than 1 or 2 maps to "None", and
	 * getCaseTypeStr(parseCaseType("lower")) yields "Lower".
	 */
	public static String getCaseTypeStr(int type) {
		if (type == CASETYPE_LOWER) {
			return "Lower";
		} else if(type == CASETYPE_UPPER){
			return "Upper";
		} else {
			return "None";
		}
	}
	
	public void setPromptText(String promptText) {
		properties.setPromptText(promptText);
	}
	
	public String getPromptText() {
		return properties.getPromptText();
	}
	
	public MetaBaseScript getOnClick() {
		return properties.getOnClick();
	}
	
	public Boolean selectOnFocus() {
		return properties.isSelectOnFocus();
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 214;
	}

	public MetaBaseScript getKeyEnter() {
		return properties.getKeyEnter();
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTextButton newObject = (MetaTextButton) super.clone();
		// Gives the copy a clone of the properties, so later edits to either control's settings
		// stay separate.
		newObject.setProperties((MetaTextButtonProperties) properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextButton();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}
}
