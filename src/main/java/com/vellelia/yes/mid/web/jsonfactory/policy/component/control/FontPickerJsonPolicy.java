/*
 * Serializes a font picker: the base component fields, then the initial font name and size as
 * top-level keys.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.FontPicker;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FontPickerJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		// The cast comes before super.impl, so a component of another type fails with a
		// ClassCastException before any base field is written.
		FontPicker fontPicker = (FontPicker) component;
		super.impl(form, parentObj, jsonObj, component, flag);
		// These two keys are put directly on the top-level object, not in metaObj, and without a
		// JSONHelper fallback.
		jsonObj.put("initFontName", fontPicker.getInitFontName());
		jsonObj.put("initFontSize", fontPicker.getInitFontSize());
	}
}
