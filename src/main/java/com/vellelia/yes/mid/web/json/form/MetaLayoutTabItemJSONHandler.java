/*
 * Converts a tab layout item by adding one "caption" string to the key and tagName written by the
 * parent handler. Reading restores the key and the caption.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutTabItemJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutTabItem> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaLayoutTabItem metaObject,
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		// The caption is written under the same "caption" key that fromJSONImpl reads.
		JSONHelper.writeToJSON(jsonObject, "caption", metaObject.getCaption());
	}

	@Override
	public void fromJSONImpl(MetaLayoutTabItem metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		// A missing caption is set to an empty string rather than left untouched.
		metaObject.setCaption(jsonObject.optString("caption"));
	}

	@Override
	public MetaLayoutTabItem newInstance() {
		return new MetaLayoutTabItem();
	}
}
