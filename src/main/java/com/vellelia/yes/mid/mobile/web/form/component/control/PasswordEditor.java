/*
 * Models a password input whose value and old value come from unitData, or null when none is
 * attached. Event 14 stores the "newValue" parameter through setValue with checkSame set to true,
 * and all other events are ignored. It also keeps a prefix icon, embedded text and prompt text as
 * plain strings, and builds a TextBaseBehavior from the site's VE.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class PasswordEditor extends BaseComponent {

	public PasswordEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private String value = "";

	@Override
	public Object getValue() {
		return this.unitData == null ? null : this.unitData.getValue();
	}

	/**
	 * These display strings start as "" rather than null, so their getters return null only if a
	 * setter was given null.
	 */
	private String preIcon = "";
	private String embedText = "";

	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public String getEmbedText() {
		return embedText;
	}

	public void setEmbedText(String embedText) {
		this.embedText = embedText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptText() {
		return promptText;
	}

	private String promptText = "";

	@Override
	public String getTagName() {
		return "PasswordEditor";
	}

	@Override
	public int getComponentType() {
		return 234;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		case 14:
			Object value = paras.get("newValue");
			this.setValue(value, true);
			break;
		default:
			break;
		}
	}

	public String getStringValue() {
		return null;
	}

	/**
	 * Always null, so this control exposes no display text even when a value is bound.
	 */
	@Override
	public String getText() {
		return null;
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new TextBaseBehavior(this.site.getVE());
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return this.unitData == null ? null : this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

}
