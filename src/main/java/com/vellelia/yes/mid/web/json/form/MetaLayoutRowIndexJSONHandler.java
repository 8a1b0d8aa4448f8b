/*
 * Handles the JSON form of a layout row index item by reusing MetaLayoutItemJSONHandler, so any
 * field specific to row indexes would need its own write and read after the super calls.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Row index items carry only the base fields. Both methods just delegate to the base handler.
 */
public class MetaLayoutRowIndexJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutRowIndex> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaLayoutRowIndex metaObject,
			IJSONSerializeHook hook) throws Throwable {
		// Fills the caller's jsonObject in place; nothing follows the base fields.
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
	}

	@Override
	public void fromJSONImpl(MetaLayoutRowIndex metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
	}

	@Override
	public MetaLayoutRowIndex newInstance() {
		// Each call builds a new row index, so no instance is shared between conversions.
		return new MetaLayoutRowIndex();
	}
}
