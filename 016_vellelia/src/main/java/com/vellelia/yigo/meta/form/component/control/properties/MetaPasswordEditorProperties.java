package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaPasswordEditorProperties extends AbstractMetaObject implements IPropertyMerger<MetaPasswordEditorProperties> {
	private Boolean safeInput = false;
	private Boolean showSwitchIcon = false;
	private int style = 0;
	private boolean showPlainText = false;
	private DefSize spacing = null;
	private int caseType = 0;
	private String embedTextColor = "";
	private String embedText = "";
	private Integer embedTextSize = 0;
	private boolean holdFocus = false;
	private int imeOptions = 0;
	private String invalidChars = "";
	private MetaBaseScript keyEnter = null;
	private String preIcon = "";
	private int maxLength = 0;
	private MetaBaseScript onFocus = null;
	private String promptText = "";
	private boolean selectOnFocus = false;
	private boolean trim = false;

	public Boolean isSafeInput() {
		return safeInput;
	}

	public void setSafeInput(Boolean safeInput) {
		this.safeInput = safeInput;
	}

	public Boolean isShowSwitchIcon() {
		return showSwitchIcon;
	}

	public void setShowSwitchIcon(Boolean showSwitchIcon) {
		this.showSwitchIcon = showSwitchIcon;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public boolean isShowPlainText() {
		return showPlainText;
	}

	public void setShowPlainText(boolean showPlainText) {
		this.showPlainText = showPlainText;
	}

	public DefSize getSpacing() {
		return spacing;
	}

	public void setSpacing(DefSize spacing) {
		this.spacing = spacing;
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

	public int getImeOptions() {
		return imeOptions;
	}

	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setInvalidChars(String invalidChars) {
		this.invalidChars = invalidChars;
	}

	public MetaBaseScript getKeyEnter() {
		return keyEnter;
	}

	public void setKeyEnter(MetaBaseScript keyEnter) {
		this.keyEnter = keyEnter;
	}

	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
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

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaPasswordEditorProperties properties) {
		MetaPasswordEditorProperties defaults = new MetaPasswordEditorProperties();
		if (Objects.equals(safeInput, defaults.safeInput)) {
			safeInput = properties.safeInput;
		}
		if (Objects.equals(showSwitchIcon, defaults.showSwitchIcon)) {
			showSwitchIcon = properties.showSwitchIcon;
		}
		if (Objects.equals(style, defaults.style)) {
			style = properties.style;
		}
		if (Objects.equals(showPlainText, defaults.showPlainText)) {
			showPlainText = properties.showPlainText;
		}
		if (spacing == null) {
			spacing = properties.spacing;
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
		if (Objects.equals(imeOptions, defaults.imeOptions)) {
			imeOptions = properties.imeOptions;
		}
		if (Objects.equals(invalidChars, defaults.invalidChars)) {
			invalidChars = properties.invalidChars;
		}
		if (keyEnter == null) {
			keyEnter = properties.keyEnter;
		}
		if (Objects.equals(preIcon, defaults.preIcon)) {
			preIcon = properties.preIcon;
		}
		if (Objects.equals(maxLength, defaults.maxLength)) {
			maxLength = properties.maxLength;
		}
		if (onFocus == null) {
			onFocus = properties.onFocus;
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
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, keyEnter, onFocus);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("KeyEnter".equals(tagName)) {
			keyEnter = new MetaBaseScript(tagName);
			return keyEnter;
		}
		if ("OnFocus".equals(tagName)) {
			onFocus = new MetaBaseScript(tagName);
			return onFocus;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPasswordEditorProperties newObject = new MetaPasswordEditorProperties();
		newObject.setSafeInput(safeInput);
		newObject.setShowSwitchIcon(showSwitchIcon);
		newObject.setStyle(style);
		newObject.setShowPlainText(showPlainText);
		newObject.setSpacing(spacing);
		newObject.setCaseType(caseType);
		newObject.setEmbedTextColor(embedTextColor);
		newObject.setEmbedText(embedText);
		newObject.setEmbedTextSize(embedTextSize);
		newObject.setHoldFocus(holdFocus);
		newObject.setImeOptions(imeOptions);
		newObject.setInvalidChars(invalidChars);
		newObject.setKeyEnter(keyEnter == null ? null : (MetaBaseScript) keyEnter.clone());
		newObject.setPreIcon(preIcon);
		newObject.setMaxLength(maxLength);
		newObject.setOnFocus(onFocus == null ? null : (MetaBaseScript) onFocus.clone());
		newObject.setPromptText(promptText);
		newObject.setSelectOnFocus(selectOnFocus);
		newObject.setTrim(trim);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPasswordEditorProperties();
	}
}
