/*
 * Extends the common component JSON with attachment settings: the table key, a maximum size, the
 * allowed types, a preview flag and a provider.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class AttachmentJSONBuilder extends BaseComponentJSONBuilder<MetaAttachment> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, MetaForm rootMeta, MetaAttachment meta)
			throws Throwable {
		
		// The base result comes first, so the attachment keys land on an object already holding
		// the shared component fields; the allowed types go out under the shorter key "types".
		JSONObject json = super.getMetaJSON(ve, jsonBuilder, rootMeta, meta);
		
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey(), "");
		JSONHelper.writeToJSON(json, "maxSize", meta.getMaxSize(), -1);
		JSONHelper.writeToJSON(json, "types", meta.getAllowedTypes(), "");
		JSONHelper.writeToJSON(json, "preview", meta.isPreview(), false);
		JSONHelper.writeToJSON(json, "provider", meta.getProvider(), "");

		return json;
	}

}
