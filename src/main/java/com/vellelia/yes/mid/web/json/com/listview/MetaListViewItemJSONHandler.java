/*
 * Maps a list-view item's key, caption, image and image scale type to and from JSON, one key per
 * field. Unlike the other list-view handlers here, it extends AbstractJSONHandler directly, so no
 * base component fields are read or written.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaListViewItemJSONHandler extends AbstractJSONHandler<MetaListViewItem> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaListViewItem component, IJSONSerializeHook serializeHook)
			throws Exception {
		JSONHelper.writeToJSON(json, "key", component.getKey());
		JSONHelper.writeToJSON(json, "caption", component.getCaption());
		JSONHelper.writeToJSON(json, "image", component.getImage());
		JSONHelper.writeToJSON(json, "imageScaleType", component.getImageScaleType());
	}

	@Override
	public void fromJSONImpl(MetaListViewItem component, JSONObject json) throws Exception {
		// Absent string keys become empty strings and an absent "imageScaleType" becomes 0,
		// following org.json opt defaults.
		component.setKey(json.optString("key"));
		component.setCaption(json.optString("caption"));
		component.setImage(json.optString("image"));
		component.setImageScaleType(json.optInt("imageScaleType"));
	}

	@Override
	public MetaListViewItem newInstance() {
		return new MetaListViewItem();
	}
}
