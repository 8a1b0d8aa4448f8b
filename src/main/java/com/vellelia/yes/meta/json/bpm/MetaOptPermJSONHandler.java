/*
 * Maps a MetaOptPerm, a container of MetaOptPermItem entries, to and from a JSON object that holds
 * them in an "items" array. Reading passes the array to BPMJSONHandlerUtil.unbuild and appends the
 * results. Writing records the tag name and builds the array with the keyed-collection helper.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaOptPermJSONHandler extends AbstractJSONHandler<MetaOptPerm, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaOptPerm meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		// optJSONArray returns null when "items" is absent or is not an array, and in that case no
		// items are added.
		if (array != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaOptPermItem.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaOptPerm meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Keyed output here pairs with the plain addAll used on reading.
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaOptPerm newInstance() {
		return new MetaOptPerm();
	}

}
