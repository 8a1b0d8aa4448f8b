/*
 * Converts a participator collection to and from JSON. Reading walks the "items" array and turns
 * each element into a typed participator chosen by its "tagName". Writing emits the collection's
 * tag name followed by an "items" array built from its members. Reading appends to whatever
 * collection it is given.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaParticipatorCollectionJSONHandler extends AbstractJSONHandler<MetaParticipatorCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaParticipatorCollection meta, JSONObject json) throws Throwable {
		// A missing or non-array "items" value yields null here, which leaves the collection
		// unchanged instead of failing.
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				// getJSONObject throws if an element is not a JSON object, so one malformed entry
				// aborts the whole read.
				JSONObject jsonObject = array.getJSONObject(i);
				// A missing tag reads as an empty string and matches no branch. Matching ignores
				// case, so "dictionary" and "DICTIONARY" both select MetaDictionary. Elements with
				// any other tag are dropped without error.
				String tagName = jsonObject.optString("tagName");
				if ("Dictionary".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaDictionary.class, jsonObject));
				} else if ("MidFormula".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaMidFormula.class, jsonObject));
				} else if ("Query".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaQuery.class, jsonObject));
				} else if ("Relation".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaRelation.class, jsonObject));
				} else if ("ExternalLink".equalsIgnoreCase(tagName)) {
					meta.add(BPMJSONHandlerUtil.unbuild(MetaExternalLink.class, jsonObject));
				}
			}
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaParticipatorCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The top-level "tagName" written above is not read back by fromJSONImpl; only the "items"
		// array round-trips.
		JSONArray array = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaParticipatorCollection newInstance() {
		return new MetaParticipatorCollection();
	}

}
