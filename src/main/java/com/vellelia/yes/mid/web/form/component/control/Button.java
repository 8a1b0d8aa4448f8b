/*
 * Models a clickable button whose click event runs the onClick script from its button metadata
 * through the form's evaluator. Its value is its own caption when it has neither a table key nor a
 * column key, and otherwise the bound unit data's value. Its behavior object is a
 * ButtonBaseBehavior built from the site's VE. Three icon strings and a showText flag are plain
 * state kept for other code to read.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.ButtonBaseBehavior;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class Button extends BaseComponent {
	
	public Button(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * All three icons start as empty strings rather than null.
	 */
	private String icon = "";
	private String primaryIcon = "";
	private String secondaryIcon = "";

	public String getPrimaryIcon() {
		return primaryIcon;
	}

	public void setPrimaryIcon(String primaryIcon) {
		this.primaryIcon = primaryIcon;
	}

	public String getSecondaryIcon() {
		return secondaryIcon;
	}

	public void setSecondaryIcon(String secondaryIcon) {
		this.secondaryIcon = secondaryIcon;
	}

	private boolean showText = true;

	@Override
	public String getTagName() {
		return "Button";
	}

	@Override
	public int getComponentType() {
		return 200;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// click event
		case 0:
			// The metadata is cast to MetaButton, so this path needs the component to be built
			// from button metadata; any other type throws ClassCastException.
			MetaButton metaButton = (MetaButton) getMetaObject();
			MetaBaseScript onClickExp = metaButton.getOnClick();
			// A button with no onClick script ignores the click.
			if (onClickExp != null) {
				form.eval(0, onClickExp.getContent());
			}
			break;
		}
	}

	@Override
	public Object getValue() {
		// Both keys must be empty for the caption path; with tableKey "" and columnKey "Amount",
		// the value comes from unitData instead.
		if (tableKey.isEmpty() && columnKey.isEmpty()) {
			return this.getCaption();
		}else{
			return unitData.getValue();
		}
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public String getText() {
		return null;
	}

	public void requestFocus() {
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new ButtonBaseBehavior(site.getVE());
	}

	public Object getOldValue() {
		return null;
	}
}
