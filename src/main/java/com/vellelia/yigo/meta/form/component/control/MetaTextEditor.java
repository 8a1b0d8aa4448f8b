/*
 * Describes a text-editor control as metadata whose settings sit in a MetaTextEditorProperties
 * object that most accessors forward to. These range from length limits, masks and icons to focus
 * behaviour and embedded text. The properties object comes from newProperties() at construction,
 * can be replaced through setProperties, and is cloned along with the control. Case type is stored
 * as an int code, and the static parseCaseType and getCaseTypeStr convert between that code and a
 * name. They return -1 and an empty string for anything unrecognised.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

public class MetaTextEditor extends MetaComponent {
	
	public static final int CASETYPE_NONE = 0;
	
	public static final int CASETYPE_LOWER = 1;
	
	public static final int CASETYPE_UPPER = 2;

	/*
	 * 控件的配置属性
	 */
	MetaTextEditorProperties properties = newProperties();

	public Integer getImeOptions() {
		return properties.getImeOptions();
	}

	public void setImeOptions(Integer imeOptions) {
		properties.setImeOptions(imeOptions);
	}

	public Integer getEmbedTextSize() {
		return properties.getEmbedTextSize();
	}

	public void setEmbedTextSize(Integer embedTextSize) {
		properties.setEmbedTextSize(embedTextSize);
	}

	public String getEmbedTextColor() {
		return properties.getEmbedTextColor();
	}

	public void setEmbedTextColor(String embedTextColor) {
		properties.setEmbedTextColor(embedTextColor);
	}

	public void setMaxLength(Integer length) {
		properties.setMaxLength(length);
	}

	public Integer getMaxLength() {
		return properties.getMaxLength();
	}
	
	public void setShowWordLimit(Boolean showWordLimit) {
		properties.setShowWordLimit(showWordLimit);
	}

	public Boolean isShowWordLimit() {
		return properties.isShowWordLimit();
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
	 * Compares ignoring case and returns -1 when the name is none of None, Lower or Upper: "upper"
	 * gives 2 and "Mixed" gives -1. Unlike the MetaTextButton version, an unknown name does not
	 * fall back to CASETYPE_NONE. A null name throws NullPointerException.
	 */
	public static int parseCaseType(String typeName) {
		int type = -1;
		if (typeName.equalsIgnoreCase("None")) {
			type = CASETYPE_NONE;
		}
		else if (typeName.equalsIgnoreCase("Lower")) {
			type = CASETYPE_LOWER;
		}
		else if (typeName.equalsIgnoreCase("Upper")) {
			type = CASETYPE_UPPER;
		}
		return type;
	}
	
	/**
	 * A null code returns an empty string before the comparisons, which unbox the Integer. A code
	 * outside 0 to 2, such as the -1 from parseCaseType, also yields an empty string.
	 */
	public static String getCaseTypeStr(Integer type) {
		if (type == null) return "";
		String caseTypeStr = "";
		if (type == CASETYPE_NONE) {
			caseTypeStr = "None";
		}
		else if (type == CASETYPE_LOWER) {
			caseTypeStr = "Lower";
		}
		else if (type == CASETYPE_UPPER) {
			caseTypeStr = "Upper";
		}
		
		return caseTypeStr;
	}
	
	public void setPromptText(String promptText) {
		properties.setPromptText(promptText);
	}
	
	public String getPromptText() {
		return properties.getPromptText();
	}
	
	public void setDisableKeyboard(Boolean disableKeyboard) {
		properties.setDisableKeyboard(disableKeyboard);
	}
	
	public Boolean isDisableKeyboard() {
		return properties.isDisableKeyboard();
	}
	
	public static final String TAG_NAME = "TextEditor";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	

	public int getControlType() {
		return 215;
	}
	
	/**
	 * 是否启用“trim”属性
	 */
	public Boolean isTrim() {
		return properties.isTrim();
	}
	
	/**
	 * 设置是否启用“trim”属性
	 */
	public void setTrim(Boolean trim) {
		properties.setTrim(trim);
	}
	
	/**
	 * 是否启用“Focus自动选中全部内容”属性
	 */
	public Boolean isSelectOnFocus() {
		return properties.isSelectOnFocus();
	}

	/**
	 * 设置是否启用“Focus自动选中全部内容”属性
	 */
	public void setSelectOnFocus(Boolean selectOnFocus) {
		properties.setSelectOnFocus(selectOnFocus);
	}
	
	/**
	 * 移动端是否启用“Focus自动选中全部内容”属性
	 */
	public Boolean isMobileSelectOnFocus() {
		return properties.isMobileSelectOnFocus();
	}

	/**
	 * 设置移动端是否启用“Focus自动选中全部内容”属性
	 */
	public void setMobileSelectOnFocus(Boolean mobileSelectOnFocus) {
		properties.setMobileSelectOnFocus(mobileSelectOnFocus);
	}

	public String getMask() {
		return properties.getMask();
	}

	public void setMask(String mask) {
		properties.setMask(mask);
	}

	public String getIcon() {
		return properties.getIcon();
	}

	public void setIcon(String icon) {
		properties.setIcon(icon);
	}

	public void setPreIcon(String preIcon) {
		properties.setPreIcon(preIcon);
	}

	public String getPreIcon() {
		return properties.getPreIcon();

	}

	public String getEmbedText() {
		return properties.getEmbedText();
	}

	public void setEmbedText(String embedText) {
		properties.setEmbedText(embedText);
	}

	public MetaBaseScript getOnFocus() {
		return properties.getOnFocus();
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		properties.setOnFocus(onFocus);
	}

	/**
	 * The covariant return lets callers get a MetaTextEditor without casting. Null properties stay
	 * null on the copy; otherwise the copy receives its own clone.
	 */
	@Override
	public MetaTextEditor clone() {
		MetaTextEditor newObject = (MetaTextEditor) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public MetaTextEditor newInstance() {
		return new MetaTextEditor();
	}

	/**
	 * Returns the concrete MetaTextEditorProperties type, so callers need no cast.
	 */
	@Override
	public MetaTextEditorProperties getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Throws ClassCastException for a properties object of any other type.
		this.properties = (MetaTextEditorProperties) properties;
	}

	public MetaBaseScript getKeyEnter() {
		return properties.getKeyEnter();
	}

	public Boolean isHoldFocus() {
		return properties.isHoldFocus();
	}

	/**
	 * Factory for the properties object used by the field initializer. It runs while the object is
	 * being constructed, so an override must not depend on its own subclass's fields being set
	 * yet.
	 */
	public MetaTextEditorProperties newProperties() {
		return new MetaTextEditorProperties();
	}
	
	public String getSuffix() {
		return properties.getSuffix();
	}
	
	public void setSuffix(String suffix) {
		properties.setSuffix(suffix);
	}
	
	public String getPrefix() {
		return properties.getPrefix();
	}
	
	public void setPrefix(String prefix) {
		properties.setPrefix(prefix);
	}
}
