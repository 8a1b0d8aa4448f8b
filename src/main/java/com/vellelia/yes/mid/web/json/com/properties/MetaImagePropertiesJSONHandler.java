/*
 * Copies fourteen image settings, plus an optional click script, between an image properties
 * object and a JSON object. Plain values pass one to one through JSONHelper.writeToJSON on the way
 * out and through the optInt, optString and optBoolean readers on the way in. The click script is
 * the only field whose key can be left out. It is rebuilt as a new OnClick script when read back.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Handles image control properties. Every field written in toJSONImpl is read back under the same
 * key in fromJSONImpl, so a new field must be added to both methods.
 */
public class MetaImagePropertiesJSONHandler extends BasePropertiesJSONHandler<MetaImageProperties> {

    /**
     * Writes one key per getter in a fixed order, with no conditions except for the click script.
     * Boolean fields come from the isX getters, for example isImageCut and isShowThumbnail.
     */
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaImageProperties properties, IJSONSerializeHook jsonSerializeHook, String s) throws Throwable {
        // sourceType
        JSONHelper.writeToJSON(jsonObject, "sourceType", properties.getSourceType());
        // image
        JSONHelper.writeToJSON(jsonObject, "image", properties.getImage());
        //maxSize
        JSONHelper.writeToJSON(jsonObject, "maxSize", properties.getMaxSize());
        // imageCut
        JSONHelper.writeToJSON(jsonObject, "imageCut", properties.isImageCut());
        // imageScaleType
        JSONHelper.writeToJSON(jsonObject, "imageScaleType", properties.getImageScaleType());
        //promptImage
        JSONHelper.writeToJSON(jsonObject, "promptImage", properties.getPromptImage());
        //radius
        JSONHelper.writeToJSON(jsonObject, "radius", properties.getRadius());
        //fileName
        JSONHelper.writeToJSON(jsonObject, "fileName", properties.getFileName());
        //viewMode
        JSONHelper.writeToJSON(jsonObject, "viewMode", properties.getViewMode());
        //viewOpt
        JSONHelper.writeToJSON(jsonObject, "viewOpt", properties.isViewOpt());
        //maskImage
        JSONHelper.writeToJSON(jsonObject, "maskImage", properties.getMaskImage());
        //showThumbnail
        JSONHelper.writeToJSON(jsonObject, "showThumbnail", properties.isShowThumbnail());
        //uploadProgress
        JSONHelper.writeToJSON(jsonObject, "uploadProgress", properties.getUploadProgress());
        //maxShowSize
        JSONHelper.writeToJSON(jsonObject, "maxShowSize", properties.getMaxShowSize());
        // onClick
        MetaBaseScript baseScript = properties.getOnClick();
        // A null script writes no onClick key. A present script writes getContent as is, and if
        // that content is empty, fromJSONImpl creates no script from it.
        if (baseScript != null) {
            // The click script content is written as is, without trimming.
            JSONHelper.writeToJSON(jsonObject, "onClick", baseScript.getContent());
        }

    }

    /**
     * Every plain field is set unconditionally, so a key missing from the JSON overwrites the
     * current value with 0, false or an empty string. For example, a JSON object with no maxSize
     * key sets maxSize to 0.
     */
    @Override
    public void fromJSONImpl(MetaImageProperties properties, JSONObject jsonObject) throws Throwable {
        // sourceType
        properties.setSourceType(jsonObject.optInt("sourceType"));
        // image
        properties.setImage(jsonObject.optString("image"));
        //maxSize
        properties.setMaxSize(jsonObject.optInt("maxSize"));
        // imageCut
        properties.setImageCut(jsonObject.optBoolean("imageCut"));
        // imageScaleType
        properties.setImageScaleType(jsonObject.optInt("imageScaleType"));
        //promptImage
        properties.setPromptImage(jsonObject.optString("promptImage"));
        //radius
        properties.setRadius(jsonObject.optInt("radius"));
        //fileName
        properties.setFileName(jsonObject.optString("fileName"));
        //viewMode
        properties.setViewMode(jsonObject.optInt("viewMode"));
        //viewOpt
        properties.setViewOpt(jsonObject.optBoolean("viewOpt"));
        //maskImage
        properties.setMaskImage(jsonObject.optString("maskImage"));
        //showThumbnail
        properties.setShowThumbnail(jsonObject.optBoolean("showThumbnail"));
        //uploadProgress
        properties.setUploadProgress(jsonObject.optInt("uploadProgress"));
        //maxShowSize
        properties.setMaxShowSize(jsonObject.optInt("maxShowSize"));
        // onClick
        String onClick = jsonObject.optString("onClick");
        // A blank onClick does not clear a previously set script.
        if (onClick != null && !onClick.isEmpty()) {
            // The new script is named OnClick and holds the raw string, with no trimming on the
            // way in either.
            MetaBaseScript metaBaseScript = new MetaBaseScript("OnClick");
            metaBaseScript.setContent(onClick);
            // Replaces any script already on the object.
            properties.setOnClick(metaBaseScript);
        }
    }

    @Override
    public MetaImageProperties newInstance() {
        // Each call returns a separate new object.
        return new MetaImageProperties();
    }
}
