/*
 * Holds a text-button control's settings. These cover input limits (maximum length, invalid
 * characters, case type, mask, trimming), focus behavior, icons and embedded text. Two scripts run
 * on click and on the Enter key; they are created from OnClick and KeyEnter child tags and
 * reported as children, while the other values come through setters. clone copies everything and
 * clones the scripts. merge fills only unset values from another instance, treating null as unset,
 * or -1 for the case type.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaTextButtonProperties extends AbstractMetaObject implements IPropertyMerger<MetaTextButtonProperties> {
	/**
	 * The click script and keyEnter are created by createChildMetaObject. Both start as null and
	 * stay null unless their tag is present.
	 */
	private MetaBaseScript onClick = null;
	private Integer maxLength = 255;
	private Boolean useFormulaModel = false;
	private String  invalidChars = "";
	/**
	 * This is a plain int, so merge uses -1 instead of null to mark it unset. The default 0 is
	 * therefore never replaced by merge.
	 */
	private int caseType = 0;
	private String promptText = "";
	private Boolean trim = false;
	private Boolean selectOnFocus = true;
	private String mask  = "";
	private String icon  = "";
	private String preIcon = "";
	private String embedText = "";
	private Boolean holdFocus = false;
	private MetaBaseScript keyEnter = null;	
	
	public void setKeyEnter(MetaBaseScript keyEnter) {
	    this.keyEnter = keyEnter;
	}

	public MetaBaseScript getKeyEnter() {
	    return keyEnter;
	}	

	public void setMaxLength(Integer length) {
		this.maxLength = length;
	}
	
	public Integer getMaxLength() {
		return this.maxLength;
	}
	
	public void setInvalidChars(String chars) {
		this.invalidChars = chars;
	}
	
	public String getInvalidChars() {
		return this.invalidChars; 
	}
	
	public void setCaseType(int caseType) {
		this.caseType = caseType;
	}
	
	public int getCaseType() {
		return this.caseType;
	}
	
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
	
	public String getPromptText() {
		return this.promptText;
	}
	
	/**
	 * A null flag reads as false, as in isSelectOnFocus and isHoldFocus. merge relies on this, so
	 * a trim that is null on both instances becomes false.
	 */
	public boolean isTrim() {
		return this.trim == null ? false : this.trim;
	}
	
	public void setTrim(Boolean trim) {
		this.trim = trim;
	}
	
	public boolean isSelectOnFocus() {
		return this.selectOnFocus == null ? false : this.selectOnFocus;
	}
	
	public void setSelectOnFocus(Boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}
	
	public String getMask() {
		return this.mask;
	}
	
	public void setMask(String mask) {
		this.mask = mask;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setPreIcon(String icon) {
	    this.preIcon = icon;
	}

	public String getPreIcon() {
	    return this.preIcon;
	}

	public String getEmbedText() {
		return this.embedText;
	}
	
	public void setEmbedText(String embedText) {
		this.embedText = embedText;
	}
	
	public void setHoldFocus(Boolean holdFocus) {
		this.holdFocus = holdFocus;
	}
	
	public boolean isHoldFocus() {
		return this.holdFocus == null ? false : this.holdFocus;
	}
	
	public void setOnClick(MetaBaseScript click) {
		this.onClick = click;
	}
	
	public MetaBaseScript getOnClick() {
		return this.onClick;
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Either script may still be null here if its tag was absent.
		addAll(list, new AbstractMetaObject[]{onClick, keyEnter});
	}
	
	@Override
	public String getTagName() {
		return null;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		// A repeated tag replaces the earlier script. Any other tag yields null and creates
		// nothing.
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript("OnClick");
			resultMetaObject = onClick;
			
		} else if ("KeyEnter".equals(tagName)) {
		    keyEnter = new MetaBaseScript("KeyEnter");
		    resultMetaObject = keyEnter;
		}
		
		return resultMetaObject;
	}
	
	public Boolean getUseFormulaModel() {
		return useFormulaModel;
	}

	public void setUseFormulaModel(Boolean useFormulaModel) {
		this.useFormulaModel = useFormulaModel;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTextButtonProperties newObject = new MetaTextButtonProperties();
		
		// Scripts are cloned rather than shared. The remaining values are strings, boxed values or
		// ints and are copied as they are.
		newObject.setOnClick(this.onClick == null ? null : (MetaBaseScript) this.onClick.clone());

		newObject.setMaxLength(this.maxLength);
		newObject.setInvalidChars(this.invalidChars);
		newObject.setCaseType(this.caseType);
		newObject.setPromptText(this.promptText);
		newObject.setTrim(this.trim);
		newObject.setSelectOnFocus(this.selectOnFocus);
		newObject.setMask(this.mask);
		newObject.setIcon(this.icon);
		newObject.setEmbedText(this.embedText);
		newObject.setHoldFocus(this.holdFocus);
		newObject.setKeyEnter(this.keyEnter == null ? null : (MetaBaseScript) this.keyEnter.clone());
		newObject.setPreIcon(this.preIcon);
		newObject.setUseFormulaModel(this.useFormulaModel);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextButtonProperties();
	}
	
	@Override
	public void merge(MetaTextButtonProperties properties) {
		// Unlike clone, merge takes the other instance's script objects as they are, so both
		// instances then hold the same scripts.
		if (this.onClick == null) {
			this.onClick = properties.getOnClick();
		}
		if (this.maxLength == null) {
			this.maxLength = properties.getMaxLength();
		}
		if (this.invalidChars == null) {
			this.invalidChars = properties.getInvalidChars();
		}
		// Example: a caseType of -1 with the other instance's 2 becomes 2, while a caseType of 0
		// stays 0.
		if (this.caseType == -1) {
			this.caseType = properties.getCaseType();
		}
		if (this.promptText == null) {
			this.promptText = properties.getPromptText();
		}
		if (this.trim == null) {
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
		if (this.holdFocus == null) {
			this.holdFocus = properties.isHoldFocus();
		}
		if (this.keyEnter == null) {
            this.keyEnter = properties.getKeyEnter();
        }		
	}
}
