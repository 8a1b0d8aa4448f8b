/*
 * Holds the design-time settings of a text editor control: length limit, character filtering,
 * prompt and embedded text, icons, mask, focus behaviour and two event scripts. Values arrive
 * through the setters or, for the KeyEnter and OnFocus child nodes, through createChildMetaObject
 * while metadata is loaded. clone builds a fresh instance via newInstance and sets every field on
 * it, cloning the two scripts. merge lets this object inherit any value it still leaves unset
 * (null, or -1 for caseType) from another object, so it must be called on the object whose own
 * values should win.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaTextEditorProperties extends AbstractMetaObject implements IPropertyMerger<MetaTextEditorProperties> {
	/**
	 * These defaults are non-null, so merge only replaces a value that a setter explicitly set to
	 * null.
	 */
	private Integer maxLength = 255;
	private Boolean showWordLimit = false;
	private String invalidChars = "";
	/**
	 * merge treats -1, not this default of 0, as unset.
	 */
	private int caseType = 0;
	private String promptText = "";
	private Boolean trim = false;
	/**
	 * Defaults to true, but isSelectOnFocus reports false if it has been set to null.
	 */
	private Boolean selectOnFocus = true;
	private boolean mobileSelectOnFocus = false;
	private String mask = "";
	private String icon = "";
	private String preIcon = "";
	private String embedText = "";
	private Boolean holdFocus = false;
	/**
	 * keyEnter and onFocus are filled by createChildMetaObject when matching child nodes are read,
	 * and stay null otherwise.
	 */
	private MetaBaseScript keyEnter = null;
	private int embedTextSize = -1;
	private String embedTextColor = "";
	private int imeOptions = -1;
	/**
	 * Starts as null, and isDisableKeyboard returns it unchanged, so callers must handle a null
	 * result.
	 */
	private Boolean disableKeyboard ;

	private MetaBaseScript onFocus = null;
	private String prefix = "";
	private String suffix = "";
	
	/**
	 * 内嵌文本的尺寸
	 * 
	 * @return
	 */
	public Integer getEmbedTextSize() {
		// The int field is boxed on return, so this never yields null; -1 is the value until a
		// size is set.
		return embedTextSize;
	}
	
	/**
	 * 设置内嵌文本的尺寸
	 * 
	 * @param embedTextSize
	 */
	public void setEmbedTextSize(int embedTextSize) {
		this.embedTextSize = embedTextSize;
	}
	
	/**
	 * 获取内嵌文本的颜色
	 * 
	 * @return
	 */
	public String getEmbedTextColor() {
		return embedTextColor;
	}
	
	/**
	 * 设置内嵌文本的颜色
	 * 
	 * @param embedTextColor
	 */
	public void setEmbedTextColor(String embedTextColor) {
		this.embedTextColor = embedTextColor;
	}

	/**
	 * @return the imeOptions
	 */
	public int getImeOptions() {
		return imeOptions;
	}

	/**
	 * @param imeOptions the imeOptions to set
	 */
	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
	}

	public void setKeyEnter(MetaBaseScript keyEnter) {
		this.keyEnter = keyEnter;
	}

	public MetaBaseScript getKeyEnter() {
		return this.keyEnter;
	}

	public void setMaxLength(Integer length) {
		this.maxLength = length;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setShowWordLimit(Boolean showWordLimit) {
		this.showWordLimit = showWordLimit;
	}

	/**
	 * Unlike isTrim, this may return null, and merge copies that null as is.
	 */
	public Boolean isShowWordLimit() {
		return this.showWordLimit;
	}

	public void setInvalidChars(String chars) {
		this.invalidChars = chars;
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setCaseType(int caseType) {
		this.caseType = caseType;
	}

	public int getCaseType() {
		return caseType;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptText() {
		return promptText;
	}

	public boolean isTrim() {
		// A null flag is read as false; isSelectOnFocus and isHoldFocus follow the same rule.
		return this.trim == null ? false : this.trim.booleanValue();
	}

	public void setTrim(Boolean trim) {
		this.trim = trim;
	}

	public boolean isSelectOnFocus() {
		return this.selectOnFocus == null ? false : this.selectOnFocus.booleanValue();
	}

	public void setSelectOnFocus(Boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public boolean isMobileSelectOnFocus() {
		return mobileSelectOnFocus;
	}

	public void setMobileSelectOnFocus(boolean mobileSelectOnFocus) {
		this.mobileSelectOnFocus = mobileSelectOnFocus;
	}
	
	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public String getPreIcon() {
		return preIcon;
	}

	public String getEmbedText() {
		return embedText;
	}
	
	public void setEmbedText(String embedText) {
		this.embedText = embedText;
	}
	
	public void setHoldFocus(Boolean holdFocus) {
		this.holdFocus = holdFocus;
	}
	
	public boolean isHoldFocus() {
		return this.holdFocus == null ? false : this.holdFocus.booleanValue();
	}
	
	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public Boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Both scripts are added even when null, so the list may receive null entries.
		list.add(this.keyEnter);
		list.add(this.onFocus);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		// Tag matching is case-sensitive, a repeated KeyEnter or OnFocus node replaces the earlier
		// script, and any other tag yields null.
		if ("KeyEnter".equals(tagName)) {
			this.keyEnter = new MetaBaseScript("KeyEnter");
			resultMetaObject = this.keyEnter;
		} else if ("OnFocus".equals(tagName)) {
			this.onFocus = new MetaBaseScript("OnFocus");
			resultMetaObject = this.onFocus;
		}
		return resultMetaObject;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives an object with default field values, which the setters below overwrite
		// one by one.
		MetaTextEditorProperties newObject = (MetaTextEditorProperties) newInstance();
		newObject.setMaxLength(this.maxLength);
		newObject.setShowWordLimit(this.showWordLimit);
		newObject.setInvalidChars(this.invalidChars);
		newObject.setCaseType(this.caseType);
		newObject.setPromptText(this.promptText);
		newObject.setTrim(this.trim);
		newObject.setSelectOnFocus(this.selectOnFocus);
		newObject.setMobileSelectOnFocus(this.mobileSelectOnFocus);
		newObject.setMask(this.mask);
		newObject.setIcon(this.icon);
		newObject.setEmbedText(this.embedText);
		newObject.setHoldFocus(this.holdFocus);
		newObject.setImeOptions(this.imeOptions);
		newObject.setEmbedTextSize(this.embedTextSize);
		newObject.setEmbedTextColor(this.embedTextColor);
		
		// Scripts go through their own clone rather than being handed over directly; a null script
		// stays null.
		newObject.setKeyEnter(this.keyEnter == null ? null : ((MetaBaseScript) this.keyEnter.clone()));
		newObject.setOnFocus(this.onFocus == null ? null : ((MetaBaseScript) this.onFocus.clone()));
		newObject.setPrefix(this.prefix);
		newObject.setSuffix(this.suffix);
		newObject.setPreIcon(this.preIcon);
		newObject.setDisableKeyboard(this.disableKeyboard);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextEditorProperties();
	}

	@Override
	public void merge(MetaTextEditorProperties properties) {
		// Each check fills only a field this object left unset, so values already present here
		// take precedence over those of properties; properties must not be null.
		if (this.maxLength == null) {
			this.maxLength = properties.getMaxLength();
		}
		if (this.showWordLimit == null) {
			this.showWordLimit = properties.isShowWordLimit();
		}
		if (this.invalidChars == null) {
			this.invalidChars = properties.getInvalidChars();
		}
		// Example: caseType set to -1 here and 2 in properties becomes 2, while the default 0 is
		// kept as is.
		if (this.caseType == -1) {
			this.caseType = properties.getCaseType();
		}
		if (this.promptText == null) {
			this.promptText = properties.getPromptText();
		}
		if (this.trim == null) {
			// isTrim returns a primitive, so a null trim in properties arrives here as false and
			// trim is never null after this step.
			this.trim = properties.isTrim();
		}
		if (this.selectOnFocus == null) {
			this.selectOnFocus = properties.isSelectOnFocus();
		}
		if (this.mask == null) {
			this.mask = properties.getMask();
		}
		if (this.icon == null) {
			this.icon = properties.getIcon();
		}
		
		if (this.preIcon == null) {
			this.preIcon = properties.getPreIcon();
		}

		if (this.embedText == null) {
			this.embedText = properties.getEmbedText();
		}
		
		if (this.embedTextColor == null) {
			this.embedTextColor = properties.getEmbedTextColor();
		}
		// The script is taken from properties as the same reference, not cloned, so both objects
		// then share it.
		if (this.keyEnter == null)
			this.keyEnter = properties.getKeyEnter();
		if (this.onFocus == null)
			this.onFocus = properties.getOnFocus();
		
		if (this.disableKeyboard == null) {
			// Can stay null if properties also holds null.
			this.disableKeyboard = properties.isDisableKeyboard();
		}
	}

}
