/*
 * A masked-input component holding a mask string, which is null until set, with tag MaskEditor and
 * type 219. It returns null for value, text, old value and string value, though it still reports
 * data-binding support.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class MaskEditor extends BaseComponent {

	public MaskEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public static final String TAGNAME = "MaskEditor";

	private String mask = null;

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getMask() {
		return this.mask;
	}

	@Override
	public String getTagName() {
		return MaskEditor.TAGNAME;
	}

	@Override
	public int getComponentType() {
		return 219;
	}

	/**
	 * Empty: unlike PasswordEditor, value-change events are not stored here.
	 */
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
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
