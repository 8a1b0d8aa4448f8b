/*
 * Single-line text editor control bound to form data through unitData. Its settings fall into two
 * kinds. maxLength, invalidChars, caseType and trim are stored and also pushed into the
 * TextBaseBehavior built by createBehavior. The others, such as prompt, embed text, icons and
 * focus flags, are only stored for the form. Event 14 writes the new value, event 4 runs the
 * key-enter script from MetaTextEditor metadata, and TextButton extends this class with its own
 * event handling.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class TextEditor extends BaseComponent {
	
	private int maxLength = -1;
	
	private String invalidChars = null;
	
	/**
	 * Holds a CASETYPE_ constant; setCaseType does not check that the value is in range.
	 */
	private int caseType = 0;
	
	private String promptText = null;
	
	private boolean trim = true;
	
	private boolean selectOnFocus = true;
	
	private String embedText = null;
	
	private String icon = null;
	
 	private String preIcon = null;
	
	private boolean holdFocus = false;
	
	public static final int CASETYPE_NONE = 0;
	
	public static final int CASETYPE_LOWER = 1;
	
	public static final int CASETYPE_UPPER = 2;

	public TextEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	public void setHoldFocus(boolean holdFocus) {
		this.holdFocus = holdFocus;
	}
	
	public boolean isHoldFocus() {
		return this.holdFocus;
	}
	
	/**
	 * The four setters that reach the behavior require this.behavior to already be a
	 * TextBaseBehavior. The field is assigned before the cast, so a failure leaves the field
	 * changed but the behavior not.
	 */
	public void setMaxLength(int length){
		this.maxLength = length;
		TextBaseBehavior behavior = (TextBaseBehavior)this.behavior;
		behavior.setMaxLength(length);
	}
	
	public void setInvalidChars(String chars) {
		this.invalidChars = chars;
		TextBaseBehavior behavior = (TextBaseBehavior)this.behavior;
		behavior.setInvalidChars(this.invalidChars);
	}
	
	public void setCaseType(int caseType) {
		this.caseType = caseType;
		TextBaseBehavior behavior =(TextBaseBehavior) this.behavior;
		behavior.setCaseType(caseType);
	}
	
	/**
	 * Compares case-insensitively: "lower" gives 1 and "UPPER" gives 2. Any other text, such as
	 * "None" or "Title", gives 0, and a null type throws NullPointerException.
	 */
	public int parseCaseType(String type) {
		if (type.equalsIgnoreCase("Lower")) {
			return CASETYPE_LOWER;
		}
		else if (type.equalsIgnoreCase("Upper")) {
			return CASETYPE_UPPER;
		}
		return CASETYPE_NONE;
	}
	
	/**
	 * Inverse of parseCaseType: 1 gives "Lower", 2 gives "Upper", and 0 or any out-of-range value
	 * gives "None". Parsing the result gives back the stored type for values 0 to 2.
	 */
	public String getCaseTypeStr() {
		if (this.caseType == CASETYPE_LOWER) {
			return "Lower";
		}
		else if (this.caseType == CASETYPE_UPPER) {
			return "Upper";
		}
		return "None";
	}
	
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
	
	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public int getMaxLength() {
		return this.maxLength;
	}
	
	public String getInvalidChars() {
		return this.invalidChars;
	}
	
	public int getCaseType() {
		return this.caseType;
	}
	
	public String getPromptText() {
		return this.promptText;
	}
	
	public boolean isTrim() {
		return trim;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
		TextBaseBehavior behavior = (TextBaseBehavior)this.behavior;
		behavior.setTrim(trim);
	}

	public void setSelectOnFocus(boolean b) {
		this.selectOnFocus = b;
	}
	
	public boolean isSelectOnFocus(){
		return this.selectOnFocus ;
	}
	
	public void setEmbedText(String text){
		this.embedText = text;
	}
	
	public String getEmbedText(){
		return this.embedText;
	}
	
	public void setIcon(String url){
		this.icon = url;
	}
	
	public String getIcon(){
		return this.icon;
	}
	
	@Override
	public String getTagName() {
		return "TextEditor";
	}

	@Override
	public int getComponentType() {
		return 215;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		case 14: // 值变化
			// The new value comes from paras under "newValue" and is written with checkSame true.
			Object newValue = paras.get("newValue");
			this.setValue(newValue,true);
			break;
		case 4: // 回车
			// Enter runs the key-enter script through form.eval only when one is configured; the
			// meta object must be a MetaTextEditor.
			MetaTextEditor metaTextEditor = (MetaTextEditor)this.getMetaObject();
			MetaBaseScript onClickExp = metaTextEditor.getKeyEnter();
			if (onClickExp != null) {
				form.eval(0, onClickExp.getContent());
			}
			break;
		}
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	/**
	 * Casts the bound value to String, so any other type throws ClassCastException; null is
	 * returned as null.
	 */
	public String getStringValue() {
		return (String) this.getValue();
	}

	@Override
	public String getText() {
		return null;
	}
	
	@Override
	public IUnitBehavior createBehavior() {
		return new TextBaseBehavior( this.site.getVE() );
	}

	public void requestFocus() {
	}
	
	public Object getOldValue() {
		return unitData == null ? null : unitData.getOldValue();
	}
	
	/**
	 * 动态引入时，设置为true，使其作为runtime的一部分进行动态数据绑定
	 */
	public boolean isSupportDataBinding() {
		return true;
	}
}
