/*
 * Serializes upload button metadata into JSON: size and type limits, the replacement and
 * multi-file flags, the post-process value and an optional finish script.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class UploadButtonPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaUploadButtonProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaUploadButtonProperties properties, String parentKey) throws Throwable {

		JSONHelper.writeToJSON(json, "maxSize", properties.getMaxSize(), -1);
		JSONHelper.writeToJSON(json, "allowedTypes", properties.getAllowedTypes(), "");
		JSONHelper.writeToJSON(json, "deleteOld", properties.isDeleteOld(), false);
		// This JSON key keeps the "is" prefix as isMultiFile, unlike deleteOld above, so clients
		// must read that exact name.
		JSONHelper.writeToJSON(json, "isMultiFile", properties.isMultiFile(), false);
		JSONHelper.writeToJSON(json, "postProcess", properties.getPostProcess(), "");

		MetaBaseScript script = properties.getFinishEvent();
		if (script != null) {
			// The script goes under the key FinishedEvent, which differs from the getFinishEvent
			// getter name, and only when a finish script exists; its content is not trimmed.
			JSONHelper.writeToJSON(json, "FinishedEvent", script.getContent(), "");
		}
	}

}
