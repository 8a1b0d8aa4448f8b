/*
 * Serializes a picture component. Its display settings (source type, stretch, maximum size and
 * image cut) go into "metaObj". The image itself and the trimmed click script go onto the
 * top-level object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Picture;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class PictureJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Reassigned on every impl call to the picture being serialized.
	 */
	protected Picture picture = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);		
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		picture  = (Picture)component;
		JSONHelper.writeToJSON(metaObj, "sourceType", picture.getSourceType(), 0);		
		//image
		JSONHelper.writeToJSON(jsonObj, "image", picture.getImage(), "");
		JSONHelper.writeToJSON(metaObj, "stretch", picture.isStretch(), false);
		// maxSize falls back to -1, as sourceType falls back to 0.
		JSONHelper.writeToJSON(metaObj, "maxSize", picture.getMaxSize(), -1);
		JSONHelper.writeToJSON(metaObj, "imageCut", picture.isImageCut(), false);
		MetaImage metaImg = (MetaImage)picture.getMetaObject();
		// The meta object is cast to MetaImage. A missing onClick yields an empty string, and
		// otherwise its content is trimmed.
		JSONHelper.writeToJSON(jsonObj, "clickContent", (metaImg.getOnClick()==null) ? "" : metaImg.getOnClick().getContent().trim(), "");
	}
}
