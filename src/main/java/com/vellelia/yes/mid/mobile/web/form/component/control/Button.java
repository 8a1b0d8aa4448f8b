/*
 * Push button for the mobile web form: it holds icon and text-display settings, reports its tag
 * and type code, and on event 0 runs the OnClick script of its MetaButton through the form. Its
 * value is its caption when no table or column is bound, otherwise the bound unit data's value,
 * and its behavior is a ButtonBaseBehavior built from the site's VE.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.ButtonBaseBehavior;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/**
 * Push button; a click evaluates its OnClick script on the form.
 */
public class Button extends BaseComponent {
	public Button(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	
	private String icon = "";
	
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

	private String primaryIcon = "";
	private String secondaryIcon = "";

	private boolean showText = true;

	@Override
	public String getTagName() {
		return "Button";
	}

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
		// Only event type 0 is handled; any other event type, or a button with no OnClick script,
		// does nothing.
		if (eventType == 0) {
			// Assumes the meta object is a MetaButton; any other type throws ClassCastException.
			MetaButton metaButton = (MetaButton) this.getMetaObject();
			MetaBaseScript onClickExp = metaButton.getOnClick();
			// The script always runs as type 0, whatever type the MetaButton stores; ToolBar
			// passes the stored type instead.
			if (onClickExp != null)
				form.eval(0, onClickExp.getContent());
		}
	}

	@Override
	public Object getValue() {
		// The caption is used only when both tableKey and columnKey are empty; with just one of
		// them set, the value comes from unitData.
		Object value = null;
		// an unbound button uses its caption as value
		if (tableKey.isEmpty() && columnKey.isEmpty()) {
			value = getCaption();
		} else {
			value = unitData.getValue();
		}
		return value;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new ButtonBaseBehavior(site.getVE());
	}
}
