/*
 * Models a color picker that keeps an initial color string and supports data binding. Value-change
 * events pass the posted newValue to setValue, but getValue, getText and getOldValue here all
 * return null, so no value is visible through those methods.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class ColorPicker extends BaseComponent {

	/**
	 * Empty string until setInitColor is called.
	 */
	private String initColor = "";

	public ColorPicker(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public void setInitColor(String color) {
		this.initColor = color;
	}

	public String getInitColor() {
		return this.initColor;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public String getTagName() {
		return "ColorPicker";
	}

	@Override
	public int getComponentType() {
		return 203;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// value change event
		case 14:
			Object newValue = paras.get("newValue");
			this.setValue(newValue, true);
			break;

		}
	}

	@Override
	public Object getValue() {
		return null;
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
}
