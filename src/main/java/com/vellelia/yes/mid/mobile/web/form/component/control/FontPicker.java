/*
 * Font picker control that keeps an initial font name and size; its value, text and old value are
 * always null. The value-change event still hands the new value to the inherited setValue, even
 * though getValue here never reports it back.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class FontPicker extends BaseComponent {

	public FontPicker(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private String initFontName = null;
	/**
	 * -1 means no size has been set; setIntFontSize and setInitFontSize both write this same
	 * field.
	 */
	private int initFontSize = -1;

	public void setInitFontName(String initFontName) {
		this.initFontName = initFontName;
	}

	public void setIntFontSize(int intFontSize) {
		this.initFontSize = intFontSize;
	}

	public int getInitFontSize() {
		return this.initFontSize;
	}

	public void setInitFontSize(int initFontSize) {
		this.initFontSize = initFontSize;
	}

	public String getInitFontName() {
		return this.initFontName;
	}

	@Override
	public String getTagName() {
		return "FontPicker";
	}

	@Override
	public int getComponentType() {
		return 207;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
		switch (eventType) {
			case 14:// 值改变事件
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
	
	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
