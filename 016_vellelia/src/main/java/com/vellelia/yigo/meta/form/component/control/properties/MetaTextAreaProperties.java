package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaTextAreaProperties extends AbstractMetaObject implements IPropertyMerger<MetaTextAreaProperties> {
	private int maxLength = 0;
	private String invalidChars = "";
	private int caseType = 0;
	private String embedTextColor = "";
	private String embedText = "";
	private Integer embedTextSize = 0;
	private boolean holdFocus = false;
	private String icon = "";
	private int imeOptions = 0;
	private MetaBaseScript onFocus = null;
	private String preIcon = "";
	private String promptText = "";
	private boolean selectOnFocus = false;
	private boolean trim = false;
	private MetaBaseScript keyEnter = null;

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setInvalidChars(String invalidChars) {
		this.invalidChars = invalidChars;
	}

	public int getCaseType() {
		return caseType;
	}

	public void setCaseType(int caseType) {
		this.caseType = caseType;
	}

	public String getEmbedTextColor() {
		return embedTextColor;
	}

	public void setEmbedTextColor(String embedTextColor) {
		this.embedTextColor = embedTextColor;
	}

	public String getEmbedText() {
		return embedText;
	}

	public void setEmbedText(String embedText) {
		this.embedText = embedText;
	}

	public Integer getEmbedTextSize() {
		return embedTextSize;
	}

	public void setEmbedTextSize(Integer embedTextSize) {
		this.embedTextSize = embedTextSize;
	}

	public boolean isHoldFocus() {
		return holdFocus;
	}

	public void setHoldFocus(boolean holdFocus) {
		this.holdFocus = holdFocus;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getImeOptions() {
		return imeOptions;
	}

	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
	}

	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public boolean isSelectOnFocus() {
		return selectOnFocus;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public boolean isTrim() {
		return trim;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
	}

	public MetaBaseScript getKeyEnter() {
		return keyEnter;
	}

	public void setKeyEnter(MetaBaseScript keyEnter) {
		this.keyEnter = keyEnter;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaTextAreaProperties properties) {
		MetaTextAreaProperties defaults = new MetaTextAreaProperties();
		if (Objects.equals(maxLength, defaults.maxLength)) {
			maxLength = properties.maxLength;
		}
		if (Objects.equals(invalidChars, defaults.invalidChars)) {
			invalidChars = properties.invalidChars;
		}
		if (Objects.equals(caseType, defaults.caseType)) {
			caseType = properties.caseType;
		}
		if (Objects.equals(embedTextColor, defaults.embedTextColor)) {
			embedTextColor = properties.embedTextColor;
		}
		if (Objects.equals(embedText, defaults.embedText)) {
			embedText = properties.embedText;
		}
		if (Objects.equals(embedTextSize, defaults.embedTextSize)) {
			embedTextSize = properties.embedTextSize;
		}
		if (Objects.equals(holdFocus, defaults.holdFocus)) {
			holdFocus = properties.holdFocus;
		}
		if (Objects.equals(icon, defaults.icon)) {
			icon = properties.icon;
		}
		if (Objects.equals(imeOptions, defaults.imeOptions)) {
			imeOptions = properties.imeOptions;
		}
		if (onFocus == null) {
			onFocus = properties.onFocus;
		}
		if (Objects.equals(preIcon, defaults.preIcon)) {
			preIcon = properties.preIcon;
		}
		if (Objects.equals(promptText, defaults.promptText)) {
			promptText = properties.promptText;
		}
		if (Objects.equals(selectOnFocus, defaults.selectOnFocus)) {
			selectOnFocus = properties.selectOnFocus;
		}
		if (Objects.equals(trim, defaults.trim)) {
			trim = properties.trim;
		}
		if (keyEnter == null) {
			keyEnter = properties.keyEnter;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onFocus, keyEnter);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnFocus".equals(tagName)) {
			onFocus = new MetaBaseScript(tagName);
			return onFocus;
		}
		if ("KeyEnter".equals(tagName)) {
			keyEnter = new MetaBaseScript(tagName);
			return keyEnter;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTextAreaProperties newObject = new MetaTextAreaProperties();
		newObject.setMaxLength(maxLength);
		newObject.setInvalidChars(invalidChars);
		newObject.setCaseType(caseType);
		newObject.setEmbedTextColor(embedTextColor);
		newObject.setEmbedText(embedText);
		newObject.setEmbedTextSize(embedTextSize);
		newObject.setHoldFocus(holdFocus);
		newObject.setIcon(icon);
		newObject.setImeOptions(imeOptions);
		newObject.setOnFocus(onFocus == null ? null : (MetaBaseScript) onFocus.clone());
		newObject.setPreIcon(preIcon);
		newObject.setPromptText(promptText);
		newObject.setSelectOnFocus(selectOnFocus);
		newObject.setTrim(trim);
		newObject.setKeyEnter(keyEnter == null ? null : (MetaBaseScript) keyEnter.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextAreaProperties();
	}
}
