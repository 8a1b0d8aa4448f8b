/*
 * Converts a timer item collection to and from JSON using an "items" array whose elements are
 * typed by "tagName". The five types are plain timer items, automatic abstain, deny and pass
 * actions, and external links. Reading appends to the given collection; writing emits the
 * collection's tag name plus the items array.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTimerItemCollectionJSONHandler extends AbstractJSONHandler<MetaTimerItemCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaTimerItemCollection meta, JSONObject json) throws Throwable {
		// A missing "items" array leaves the collection as it was. An element that is not a JSON
		// object makes getJSONObject throw and stops the read.
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String tagName = jsonObject.optString("tagName");
				// Comparison ignores case. A tag such as "TimerItemX", or an empty tag, matches no
				// branch, so that element is dropped without error.
				if ("TimerItem".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaTimerItem.class, jsonObject));
				} else if ("TimerAutoAbstain".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaTimerAutoAbstain.class, jsonObject));
				} else if ("TimerAutoDeny".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaTimerAutoDeny.class, jsonObject));
				} else if ("TimerAutoPass".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaTimerAutoPass.class, jsonObject));
				} else if ("TimerExternalLink".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaTimerExternalLink.class, jsonObject));
				}
			}
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTimerItemCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Uses buildKeyCollection rather than the buildNoKeyCollection used for participator
		// collections.
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaTimerItemCollection newInstance() {
		return new MetaTimerItemCollection();
	}

}
