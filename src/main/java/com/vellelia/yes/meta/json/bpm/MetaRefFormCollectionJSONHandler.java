/*
 * Maps a MetaRefFormCollection of MetaRefForm entries to and from a JSON object holding an "items"
 * array. Each entry is converted by BPMJSONHandlerUtil, and on reading the entries are appended.
 * On writing, the keyed-collection helper builds the array.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefForm;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefFormCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaRefFormCollectionJSONHandler extends AbstractJSONHandler<MetaRefFormCollection, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaRefFormCollection meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		// Entries are appended, unlike the unkeyed collections, which insert at index 0. A null
		// array, meaning "items" is absent or not an array, skips loading.
		if (array != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaRefForm.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRefFormCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The keyed builder pairs with the plain addAll used on reading.
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaRefFormCollection newInstance() {
		return new MetaRefFormCollection();
	}

}
