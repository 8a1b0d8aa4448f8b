/*
 * Converts a user task node to and from JSON in three steps each way: the node handler's fields,
 * six scalar settings, then ten nested objects handed to the BPM helper by class. Both directions
 * use the same key for each field, so the key lists in fromJSONImpl and toJSONImpl must be kept in
 * step when a field is added. The generic parameter lets subtypes of MetaUserTask reuse the
 * mapping.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItemCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.message.MetaNodeMessage;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import org.json.JSONObject;

/**
 * User task: its form, triggers, participators, permissions, operations, timers and messages besides the node fields.
 */
public class MetaUserTaskJSONHandler<T extends MetaUserTask> extends MetaNodeJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// The inherited node fields come from the node handler; everything below adds only
		// task-specific keys.
		super.fromJSONImpl(meta, json);
		// Missing form or trigger keys become empty strings, not null.
		meta.setFormKey(json.optString("formKey"));
		meta.setCreateTrigger(json.optString("createTrigger"));
		meta.setFinishTrigger(json.optString("finishTrigger"));
		// The three flags read false when their key is absent; optBoolean also accepts the strings
		// "true" and "false".
		meta.setAutoIgnoreNoParticipator(json.optBoolean("autoIgnoreNoParticipator"));
		meta.setAutoCommitSameParticipator(json.optBoolean("autoCommitSameParticipator"));
		meta.setAutoCommitContainSameParticipator(json.optBoolean("autoCommitContainSameParticipator"));
		// Each nested block below follows one pattern: read the key as a JSON object and, only if
		// it is one, let the helper build an instance of the named class and set it; a missing key
		// leaves the task's current value in place.
		JSONObject participatorCollectionJSON = json.optJSONObject("participatorCollection");
		if (participatorCollectionJSON != null) {
			meta.setParticipatorCollection(BPMJSONHandlerUtil.unbuild(MetaParticipatorCollection.class, participatorCollectionJSON));
		}
		JSONObject permJSON = json.optJSONObject("perm");
		if (permJSON != null) {
			meta.setPerm(BPMJSONHandlerUtil.unbuild(MetaPerm.class, permJSON));
		}
		JSONObject operationCollectionJSON = json.optJSONObject("operationCollection");
		if (operationCollectionJSON != null) {
			meta.setOperationCollection(BPMJSONHandlerUtil.unbuild(MetaOperationCollection.class, operationCollectionJSON));
		}
		JSONObject assistanceCollectionJSON = json.optJSONObject("assistanceCollection");
		if (assistanceCollectionJSON != null) {
			meta.setAssistanceCollection(BPMJSONHandlerUtil.unbuild(MetaAssistanceCollection.class, assistanceCollectionJSON));
		}
		JSONObject timerItemCollectionJSON = json.optJSONObject("timerItemCollection");
		if (timerItemCollectionJSON != null) {
			meta.setTimerItemCollection(BPMJSONHandlerUtil.unbuild(MetaTimerItemCollection.class, timerItemCollectionJSON));
		}
		// The JSON key is "autoCommitItemCollection" while the setter carries a Meta prefix;
		// toJSONImpl writes the same key.
		JSONObject metaAutoCommitItemCollectionJSON = json.optJSONObject("autoCommitItemCollection");
		if (metaAutoCommitItemCollectionJSON != null) {
			meta.setMetaAutoCommitItemCollection(BPMJSONHandlerUtil.unbuild(MetaAutoCommitItemCollection.class, metaAutoCommitItemCollectionJSON));
		}
		JSONObject nodeMessageJSON = json.optJSONObject("nodeMessage");
		if (nodeMessageJSON != null) {
			meta.setNodeMessage(BPMJSONHandlerUtil.unbuild(MetaNodeMessage.class, nodeMessageJSON));
		}
		// The external links are separate objects from the createTrigger and finishTrigger strings
		// above; each is read on its own and none depends on another being present.
		JSONObject createTriggerExternalLinkJSON = json.optJSONObject("createTriggerExternalLink");
		if (createTriggerExternalLinkJSON != null) {
			meta.setCreateTriggerExternalLink(BPMJSONHandlerUtil.unbuild(MetaCreateTriggerExternalLink.class, createTriggerExternalLinkJSON));
		}
		JSONObject finishTriggerExternalLinkJSON = json.optJSONObject("finishTriggerExternalLink");
		if (finishTriggerExternalLinkJSON != null) {
			meta.setFinishTriggerExternalLink(BPMJSONHandlerUtil.unbuild(MetaFinishTriggerExternalLink.class, finishTriggerExternalLinkJSON));
		}
		JSONObject autoIgnoreExternalLinkJSON = json.optJSONObject("autoIgnoreExternalLink");
		if (autoIgnoreExternalLinkJSON != null) {
			meta.setAutoIgnoreExternalLink(BPMJSONHandlerUtil.unbuild(MetaAutoIgnoreExternalLink.class, autoIgnoreExternalLinkJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		// The node handler writes its fields into the same JSON object first; the task fields are
		// then added to it.
		super.toJSONImpl(json, meta, hook);
		// Scalars are written straight from the getters, under the same keys fromJSONImpl reads.
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
		JSONHelper.writeToJSON(json, "createTrigger", meta.getCreateTrigger());
		JSONHelper.writeToJSON(json, "finishTrigger", meta.getFinishTrigger());
		JSONHelper.writeToJSON(json, "autoIgnoreNoParticipator", meta.isAutoIgnoreNoParticipator());
		JSONHelper.writeToJSON(json, "autoCommitSameParticipator", meta.isAutoCommitSameParticipator());
		JSONHelper.writeToJSON(json, "autoCommitContainSameParticipator", meta.isAutoCommitContainSameParticipator());
		// Each nested object is built by the helper with the same context and stored under the key
		// fromJSONImpl looks for.
		JSONHelper.writeToJSON(json, "participatorCollection", BPMJSONHandlerUtil.build(meta.getParticipatorCollection(), hook));
		JSONHelper.writeToJSON(json, "perm", BPMJSONHandlerUtil.build(meta.getPerm(), hook));
		JSONHelper.writeToJSON(json, "operationCollection", BPMJSONHandlerUtil.build(meta.getOperationCollection(), hook));
		JSONHelper.writeToJSON(json, "assistanceCollection", BPMJSONHandlerUtil.build(meta.getAssistanceCollection(), hook));
		JSONHelper.writeToJSON(json, "timerItemCollection", BPMJSONHandlerUtil.build(meta.getTimerItemCollection(), hook));
		JSONHelper.writeToJSON(json, "autoCommitItemCollection", BPMJSONHandlerUtil.build(meta.getMetaAutoCommitItemCollection(), hook));
		JSONHelper.writeToJSON(json, "nodeMessage", BPMJSONHandlerUtil.build(meta.getNodeMessage(), hook));
		JSONHelper.writeToJSON(json, "createTriggerExternalLink", BPMJSONHandlerUtil.build(meta.getCreateTriggerExternalLink(), hook));
		JSONHelper.writeToJSON(json, "finishTriggerExternalLink", BPMJSONHandlerUtil.build(meta.getFinishTriggerExternalLink(), hook));
		JSONHelper.writeToJSON(json, "autoIgnoreExternalLink", BPMJSONHandlerUtil.build(meta.getAutoIgnoreExternalLink(), hook));
	}

	/**
	 * The cast to T is unchecked, hence the suppression: a plain MetaUserTask is created whatever
	 * T is bound to.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		return (T) new MetaUserTask();
	}
}
