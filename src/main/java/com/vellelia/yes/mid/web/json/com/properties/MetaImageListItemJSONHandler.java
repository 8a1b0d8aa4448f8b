/*
 * Pairs a value with an image for one entry of an image list, and writes and reads both fields
 * under the keys "value" and "image".
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Serializes one image list entry as its value and image path. Missing keys read back as empty
 * strings.
 */
public class MetaImageListItemJSONHandler extends AbstractJSONHandler<MetaImageListItem> {

	/**
	 * Unlike the properties handlers, this signature takes no component key, and the entry
	 * registers nothing with the hook.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaImageListItem imageListItem, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "value", imageListItem.getValue());
		JSONHelper.writeToJSON(jsonObject, "image", imageListItem.getImage());
	}

	@Override
	public void fromJSONImpl(MetaImageListItem imageListItem, JSONObject jsonObject) throws Throwable {
		// A JSON value of another type, such as the number 3, is turned into its string form "3"
		// by optString rather than rejected.
		imageListItem.setValue(jsonObject.optString("value"));
		imageListItem.setImage(jsonObject.optString("image"));
	}

	@Override
	public MetaImageListItem newInstance() {
		return new MetaImageListItem();
	}

}
