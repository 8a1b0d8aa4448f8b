/*
 * Copies an image control's metadata settings into the JSON object for that control, one key per
 * setting. Enum-coded settings are turned into their string names through each type's toString
 * helper before they are written. The click script is added only when one is defined.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.ImageViewMode;
import com.vellelia.yigo.common.def.UploadProgressType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Specializes PropertiesJSONBuilder for MetaImageProperties by overriding loadImpl; ve,
 * rootBuilder, form and componentKey are not used here.
 */
public class ImagePropertiesJSONBuilder extends PropertiesJSONBuilder<MetaImageProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaImageProperties properties, String componentKey) throws Throwable {
		// Each call pairs a JSON key with the metadata value, and the last argument is the default
		// for that key, here 0 for the source type.
		JSONHelper.writeToJSON(json, "sourceType", properties.getSourceType(), 0); 
		JSONHelper.writeToJSON(json, "image", properties.getImage(), ""); 
		JSONHelper.writeToJSON(json, "maxSize", properties.getMaxSize(), -1); 
		JSONHelper.writeToJSON(json, "imageCut", properties.isImageCut(), false); 
		// Scale type, view mode and upload progress are held as enum codes and are written as
		// names, which is why their defaults are strings such as "Self" and "None".
		JSONHelper.writeToJSON(json, "imageScaleType", ImageScaleType.toString(properties.getImageScaleType()), ""); 
		JSONHelper.writeToJSON(json, "promptImage", properties.getPromptImage(), ""); 
		JSONHelper.writeToJSON(json, "radius", properties.getRadius(), -1); 
		JSONHelper.writeToJSON(json, "fileName", properties.getFileName(), ""); 
		JSONHelper.writeToJSON(json, "viewMode", ImageViewMode.toString(properties.getViewMode()), "Self");
		JSONHelper.writeToJSON(json, "viewOpt", properties.isViewOpt(), false); 
		JSONHelper.writeToJSON(json, "maskImage", properties.getMaskImage(), "");
		JSONHelper.writeToJSON(json, "showThumbnail", properties.isShowThumbnail(), true); 
		JSONHelper.writeToJSON(json, "uploadProgress", UploadProgressType.toString(properties.getUploadProgress()), "None"); 
		
		// Only the script's text is written, and when no click script exists the onClick key is
		// left alone.
		MetaBaseScript script = properties.getOnClick();
		if (script != null) {
			JSONHelper.writeToJSON(json, "onClick", script.getContent(), "");
		}
	}
}
