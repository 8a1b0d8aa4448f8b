/*
 * Copies a list-view item's key, caption, image and image scale type between the metadata object
 * and JSON, using the same four key names in both directions.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaListViewItemJSONHandler extends AbstractJSONHandler<MetaListViewItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaListViewItem meta,
			IJSONSerializeHook hook) throws Exception {
		JSONHelper.writeToJSON(metaJSON, "key", meta.getKey());
		JSONHelper.writeToJSON(metaJSON, "caption", meta.getCaption());
		JSONHelper.writeToJSON(metaJSON, "image", meta.getImage());
		JSONHelper.writeToJSON(metaJSON, "imageScaleType", meta.getImageScaleType());
	}

	@Override
	public void fromJSONImpl(MetaListViewItem meta, JSONObject metaJSON) throws Exception {
		meta.setKey(metaJSON.optString("key"));
		meta.setCaption(metaJSON.optString("caption"));
		meta.setImage(metaJSON.optString("image"));
		meta.setImageScaleType(metaJSON.optInt("imageScaleType"));
	}

	@Override
	public MetaListViewItem newInstance() {
		return new MetaListViewItem();
	}

}
