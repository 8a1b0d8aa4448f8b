/*
 * Converts an edit-view item's key, caption, image and image scale type between a MetaEditViewItem
 * and a JSONObject in both directions; newInstance supplies the empty item that fromJSONImpl
 * fills.
 */
package com.vellelia.yes.meta.json.com.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewItem;

import org.json.JSONObject;

public class MetaEditViewItemJSONHandler extends AbstractJSONHandler<MetaEditViewItem, DefaultSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaEditViewItem meta, DefaultSerializeContext hook) throws Exception {
		// 写入属性到JSON
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "image", meta.getImage());
		JSONHelper.writeToJSON(json, "imageScaleType", meta.getImageScaleType());
	}

	@Override
	public void fromJSONImpl(MetaEditViewItem meta, JSONObject json) throws Exception {
		// Missing keys do not fail: optString gives "" and optInt gives 0, so an item read from
		// JSON without an image ends up with an empty image string and scale type 0.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setImage(json.optString("image"));
		meta.setImageScaleType(json.optInt("imageScaleType"));

	}

	@Override
	public MetaEditViewItem newInstance() {
		return new MetaEditViewItem();
	}

}
