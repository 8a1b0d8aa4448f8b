/*
 * Serializes a rich editor with only the base policy's common fields and adds no keys of its own.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.RichEditor;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class RichEditorJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Holds the component from the latest impl call.
	 */
	protected RichEditor editor = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// The cast only stores the component in the field; it also fails with ClassCastException
		// for a component of another type.
		editor = (RichEditor) component;
	}
}
