/*
 * Reads and writes a MetaEnablePerm as a JSON object with a tag name and an items array of
 * MetaEnablePermItem entries. Parsing turns the array into items and appends them to the
 * permission. Writing builds the array with the keyed collection helper and the same serialize
 * context.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaEnablePermJSONHandler extends
		AbstractJSONHandler<MetaEnablePerm, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaEnablePerm meta, JSONObject json)
			throws Throwable {
		JSONArray arr = json.optJSONArray("items");
		// A missing items key leaves the permission's current items as they are.
		if (arr != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaEnablePermItem.class, arr));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEnablePerm meta,
			BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray jsonArr = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", jsonArr);
	}

	@Override
	public MetaEnablePerm newInstance() {
		return new MetaEnablePerm();
	}

}
