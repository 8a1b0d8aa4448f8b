/*
 * Describes a sub-form control in form metadata that holds a form key string and has no properties
 * object. clone copies the key onto the superclass copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaSubForm extends MetaComponent {
	public static final String TAG_NAME = "SubForm";
	/**
	 * Defaults to an empty string, and setFormKey stores whatever it is given.
	 */
	private String formKey = "";

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public int getControlType() {
		return ControlType.SUBFORM;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// Callers must expect null, because this control has no properties object.
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSubForm newObject = (MetaSubForm) super.clone();
		newObject.setFormKey(formKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSubForm();
	}
}
