/*
 * Rebuilds an event collection from a JSON items array by dispatching on each entry's tagName. It
 * writes the collection back as tagName plus an items array built by
 * BPMJSONHandlerUtil.buildKeyCollection, using the serialize context.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaEventCollectionJSONHandler extends AbstractJSONHandler<MetaEventCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaEventCollection meta, JSONObject json) throws Throwable {
		// A missing or non-array items value leaves the collection unchanged.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			int size = items.length();
			for (int i = 0; i < size; i++) {
				// getJSONObject throws if an entry is not a JSON object, and that exception ends
				// the whole read.
				JSONObject item = items.getJSONObject(i);
				String tagName = item.optString("tagName");
				// Tag matching ignores case. An entry whose tagName is neither EventItem nor
				// EventCollectionExternalLink is skipped without error, so three entries with one
				// unknown tag add two items.
				if ("EventItem".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaEventItem.class, item));
				} else if ("EventCollectionExternalLink".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaEventCollectionExternalLink.class, item));
				}
			}
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEventCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaEventCollection newInstance() {
		return new MetaEventCollection();
	}
	
}
