/*
 * Reads and writes a visible-permission list as a tagged object whose "items" array holds the
 * permission items, converted by the BPM helper.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Visible permission: its items.
 */
public class MetaVisiblePermJSONHandler extends AbstractJSONHandler<MetaVisiblePerm, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaVisiblePerm meta, JSONObject json) throws Throwable {
		// A missing or non-array "items" adds nothing; otherwise the converted items are appended
		// to those already in the permission.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaVisiblePermItem.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaVisiblePerm meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The helper builds the array from the permission object and the context.
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaVisiblePerm newInstance() {
		return new MetaVisiblePerm();
	}
}
