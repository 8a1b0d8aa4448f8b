/*
 * Extends the generic node mapping with state-specific fields: status, create and finish triggers,
 * a field key/value pair, an optional participator list and an optional permission object. Each
 * direction first delegates to MetaNodeJSONHandler, so the shared node fields are handled before
 * the state fields. Participators are stored as a bare JSON array under "participatorCollection",
 * not as a nested object with its own "items". The five tag names used by
 * MetaParticipatorCollectionJSONHandler pick the participator type here too.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaStateJSONHandler extends MetaNodeJSONHandler<MetaState> {

	@Override
	public void fromJSONImpl(MetaState meta, JSONObject json) throws Throwable {
		// Runs first so the inherited node fields are filled in before the state-specific ones.
		super.fromJSONImpl(meta, json);
		meta.setStatus(json.optString("status"));
		meta.setCreateTrigger(json.optString("createTrigger"));
		meta.setFinishTrigger(json.optString("finishTrigger"));
		meta.setFieldKey(json.optString("fieldKey"));
		meta.setFieldValue(json.optString("fieldValue"));
		// When the key is absent, the state keeps whatever participator collection it already had.
		// An empty array, by contrast, sets an empty collection.
		JSONArray array = json.optJSONArray("participatorCollection");
		if (array != null) {
			MetaParticipatorCollection participatorCollection = new MetaParticipatorCollection();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String tagName = jsonObject.optString("tagName");
				// Tag matching ignores case, and elements with an empty or unrecognised tagName
				// are skipped silently.
				if ("Dictionary".equalsIgnoreCase(tagName)) {
					participatorCollection.add(BPMJSONHandlerUtil.unbuild(MetaDictionary.class, jsonObject));
				} else if ("MidFormula".equalsIgnoreCase(tagName)) {
					participatorCollection.add(BPMJSONHandlerUtil.unbuild(MetaMidFormula.class, jsonObject));
				} else if ("Query".equalsIgnoreCase(tagName)) {
					participatorCollection.add(BPMJSONHandlerUtil.unbuild(MetaQuery.class, jsonObject));
				} else if ("Relation".equalsIgnoreCase(tagName)) {
					participatorCollection.add(BPMJSONHandlerUtil.unbuild(MetaRelation.class, jsonObject));
				} else if ("ExternalLink".equalsIgnoreCase(tagName)) {
					participatorCollection.add(BPMJSONHandlerUtil.unbuild(MetaExternalLink.class, jsonObject));
				}
			}
			meta.setParticipatorCollection(participatorCollection);
		}
		// perm is likewise assigned only when present as a JSON object, so a missing key leaves
		// the state's perm untouched.
		JSONObject o = json.optJSONObject("perm");
		if (o != null) {
			MetaPerm perm = BPMJSONHandlerUtil.unbuild(MetaPerm.class, o);
			meta.setPerm(perm);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaState meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "status", meta.getStatus());
		JSONHelper.writeToJSON(json, "createTrigger", meta.getCreateTrigger());
		JSONHelper.writeToJSON(json, "finishTrigger", meta.getFinishTrigger());
		JSONHelper.writeToJSON(json, "fieldKey", meta.getFieldKey());
		JSONHelper.writeToJSON(json, "fieldValue", meta.getFieldValue());
		MetaParticipatorCollection participatorCollection = meta.getParticipatorCollection();
		// A null collection writes no key at all, which fromJSONImpl reads back by leaving the
		// collection unset.
		if (participatorCollection != null) {
			// Only the members are written, not the collection's own tag name, so the output is
			// the plain array the read side loops over.
			JSONArray array = BPMJSONHandlerUtil.buildNoKeyCollection(hook, participatorCollection);
			JSONHelper.writeToJSON(json, "participatorCollection", array);
		}
		MetaPerm perm = meta.getPerm();
		if (perm != null) {
			JSONObject o = BPMJSONHandlerUtil.build(perm, hook);
			JSONHelper.writeToJSON(json, "perm", o);
		}
	}

	@Override
	public MetaState newInstance() {
		return new MetaState();
	}

}
