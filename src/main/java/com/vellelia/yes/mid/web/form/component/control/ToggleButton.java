package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

/**
 * A button of a button group that stays pressed: a click (event 0) turns it on or off; its value is whether
 * it is on.
 */
public class ToggleButton extends BaseComponent {

	private String icon = "";

	/**
	 * Starts unselected, and only event 0 in dealWithEvent changes it.
	 */
	private boolean selected = false;

	public ToggleButton(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String getTagName() {
		return "ToggleButton";
	}

	@Override
	public int getComponentType() {
		return 232;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	/**
	 * Any other event type leaves the state unchanged.
	 */
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		if (eventType == 0) {
			this.selected = !this.selected;
		}
	}

	@Override
	public Object getValue() {
		// Returns the boxed flag, not the caption.
		return selected;
	}

	/**
	 * The text is the caption, not the on or off state.
	 */
	@Override
	public String getText() {
		return getCaption();
	}
}
