/*
 * Converts a batch image uploader's metadata to and from JSON. It runs the base-class component
 * step first, then writes or reads two numeric limits, maxSize and maxCount.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaBatchImageUploader;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBatchImageUploaderJSONHandler extends BaseComponentJSONHandler<MetaBatchImageUploader> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaBatchImageUploader obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, jsonObj, obj, hook);
		JSONHelper.writeToJSON(jsonObj, "maxSize", obj.getMaxSize());
		JSONHelper.writeToJSON(jsonObj, "maxCount", obj.getMaxCount());
	}

	@Override
	public void fromJSONImpl(MetaBatchImageUploader obj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(obj, jsonObj);
		// A missing or unparseable key reads back as -1 rather than 0, so an absent limit stays
		// distinct from a limit of zero.
		obj.setMaxSize(jsonObj.optInt("maxSize", -1));
		obj.setMaxCount(jsonObj.optInt("maxCount", -1));
	}

	@Override
	public MetaBatchImageUploader newInstance() {
		return new MetaBatchImageUploader();
	}
}
