/*
 * Serializes a layout row index with exactly the generic layout item JSON mapping, and provides
 * new MetaLayoutRowIndex instances for reading.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaLayoutItemJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutRowIndexJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutRowIndex> {

	/**
	 * Adds no fields of its own, so the JSON written for a row index is whatever
	 * MetaLayoutItemJSONHandler writes.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaLayoutRowIndex element, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, element, hook);
	}

	/**
	 * Reading likewise relies entirely on the layout item handler, which keeps the read and write
	 * sides matched.
	 */
	@Override
	public void fromJSONImpl(MetaLayoutRowIndex element, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(element, jsonObject);
	}

	@Override
	public MetaLayoutRowIndex newInstance() {
		return new MetaLayoutRowIndex();
	}
}
