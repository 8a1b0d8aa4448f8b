/*
 * Converts image control properties to and from a flat JSON object with one key per property, and
 * keeps the click script only as its text. toJSONImpl reads each getter and writes the value under
 * a fixed key. fromJSONImpl reads the same keys back into the fresh instance that newInstance
 * supplies, so the two key lists must stay in step for a round trip to hold. The engine object,
 * form, hook and object key passed to toJSONImpl are not used here.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaImagePropertiesJSONHandler extends BasePropertiesJSONHandler<MetaImageProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaImageProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "sourceType", Integer.valueOf(metaComPros.getSourceType()));
		JSONHelper.writeToJSON(json, "image", metaComPros.getImage());
		JSONHelper.writeToJSON(json, "maxSize", metaComPros.getMaxSize());
		JSONHelper.writeToJSON(json, "imageCut", Boolean.valueOf(metaComPros.isImageCut()));
		JSONHelper.writeToJSON(json, "imageScaleType", Integer.valueOf(metaComPros.getImageScaleType()));
		JSONHelper.writeToJSON(json, "promptImage", metaComPros.getPromptImage());
		JSONHelper.writeToJSON(json, "radius", Integer.valueOf(metaComPros.getRadius()));
		JSONHelper.writeToJSON(json, "fileName", metaComPros.getFileName());
		// 预览
		JSONHelper.writeToJSON(json, "viewMode", Integer.valueOf(metaComPros.getViewMode()));
		JSONHelper.writeToJSON(json, "viewOpt", Boolean.valueOf(metaComPros.isViewOpt()));
		JSONHelper.writeToJSON(json, "maskImage", metaComPros.getMaskImage());
		JSONHelper.writeToJSON(json, "showThumbnail", Boolean.valueOf(metaComPros.isShowThumbnail()));
		// 上传
		JSONHelper.writeToJSON(json, "uploadProgress", Integer.valueOf(metaComPros.getUploadProgress()));
		JSONHelper.writeToJSON(json, "maxShowSize", metaComPros.getMaxShowSize());
		// OnClick
		MetaBaseScript onClick = metaComPros.getOnClick();
		if (onClick != null) {
			JSONHelper.writeToJSON(json, "onClick", onClick.getContent());
		}
	}

	@Override
	public MetaImageProperties newInstance() {
		return new MetaImageProperties();
	}

	@Override
	public void fromJSONImpl(MetaImageProperties metaComPros, JSONObject json) throws Throwable {
		// Every value is read with an opt accessor, so a missing key does not throw: numbers
		// become 0, flags false and texts the empty string, in place of whatever defaults the new
		// instance had.
		metaComPros.setSourceType(json.optInt("sourceType"));
		metaComPros.setImage(json.optString("image"));
		metaComPros.setMaxSize(json.optInt("maxSize"));
		metaComPros.setImageCut(json.optBoolean("imageCut"));
		metaComPros.setImageScaleType(json.optInt("imageScaleType"));
		metaComPros.setPromptImage(json.optString("promptImage"));
		metaComPros.setRadius(json.optInt("radius"));
		metaComPros.setFileName(json.optString("fileName"));
		// 预览
		metaComPros.setViewMode(json.optInt("viewMode"));
		metaComPros.setViewOpt(json.optBoolean("viewOpt"));
		metaComPros.setMaskImage(json.optString("maskImage"));
		metaComPros.setShowThumbnail(json.optBoolean("showThumbnail"));
		// 上传
		metaComPros.setUploadProgress(json.optInt("uploadProgress"));
		metaComPros.setMaxShowSize(json.optInt("maxShowSize"));
		// OnClick
		String onClick = json.optString("onClick");
		if(onClick != null && !onClick.isEmpty()) {
			MetaBaseScript metaOnClick = new MetaBaseScript("OnClick");
			metaOnClick.setContent(onClick);
			metaComPros.setOnClick(metaOnClick);
		}
	}

}
