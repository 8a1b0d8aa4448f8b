/*
 * Converts a data source to and from JSON: the keys of the referenced object and table, plus an
 * embedded data object when one is attached. The embedded object is written with
 * JSONHandlerUtil.build and read back with JSONHandlerUtil.unbuild, targeting MetaDataObject.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDataSourceJSONHandler extends AbstractJSONHandler<MetaDataSource> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaDataSource entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "refObjectKey", entity.getRefObjectKey());
		JSONHelper.writeToJSON(json, "refTableKey", entity.getRefTableKey());
		MetaDataObject dataObject = entity.getDataObject();
		// When no data object is attached, "dataObject" is omitted, and fromJSONImpl leaves the
		// data object unset on the way back.
		if (dataObject != null) {
			JSONHelper.writeToJSON(json, "dataObject", JSONHandlerUtil.build(ve, hook, form, dataObject));
		}
	}

	@Override
	public void fromJSONImpl(MetaDataSource entity, JSONObject json) throws Throwable {
		// Missing reference keys are read as "" by optString.
		entity.setRefObjectKey(json.optString("refObjectKey"));
		entity.setRefTableKey(json.optString("refTableKey"));
		
		JSONObject dataObjectJSON = json.optJSONObject("dataObject");
		if (dataObjectJSON != null) {
			entity.setDataObject(JSONHandlerUtil.unbuild(MetaDataObject.class, dataObjectJSON));
		}
	}

	@Override
	public MetaDataSource newInstance() {
		return new MetaDataSource();
	}
}
