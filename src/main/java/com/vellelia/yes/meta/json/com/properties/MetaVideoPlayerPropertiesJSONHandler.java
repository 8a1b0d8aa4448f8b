/*
 * Writes the three player settings directly and reads them back with presence checks for the two
 * integer settings only.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a video player: upload progress, source type and path.
 */
public class MetaVideoPlayerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaVideoPlayerProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaVideoPlayerProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(json, "uploadProgress", prop.getUploadProgress());
		JSONHelper.writeToJSON(json, "sourceType", prop.getSourceType());
		JSONHelper.writeToJSON(json, "path", prop.getPath());
	}

	@Override
	public void fromJSONImpl(MetaVideoPlayerProperties prop, JSONObject json) throws Throwable {
		// The integers are set only when their key exists, so a missing one keeps the object's
		// current value rather than becoming 0.
		if (json.has("uploadProgress")) {
			prop.setUploadProgress(json.optInt("uploadProgress"));
		}
		if (json.has("sourceType")) {
			prop.setSourceType(json.optInt("sourceType"));
		}
		// The path has no such check: an absent path gives an empty string.
		prop.setPath(json.optString("path"));
	}

	@Override
	public MetaVideoPlayerProperties newInstance() {
		return new MetaVideoPlayerProperties();
	}
}
