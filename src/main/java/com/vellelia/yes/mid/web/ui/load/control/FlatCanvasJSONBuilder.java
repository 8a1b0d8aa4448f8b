/*
 * Extends the common component JSON with the canvas source.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FlatCanvasJSONBuilder extends BaseComponentJSONBuilder<MetaFlatCanvas> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, MetaForm rootMeta, MetaFlatCanvas meta)
			throws Throwable {
		JSONObject json = super.getMetaJSON(ve, jsonBuilder, rootMeta, meta);

		// The source is written through JSONHelper with an empty-string default, after the base
		// fields, so it sits on the same object as the shared component keys.
		JSONHelper.writeToJSON(json, "source", meta.getSource(), "");

		return json;
	}

}
