/*
 * Converts a process definition to and from JSON. AbstractJSONHandler.fromJSON takes a blank
 * MetaProcess from newInstance and hands it to fromJSONImpl, which copies the scalar fields, then
 * the nodes, then each process-wide collection. toJSONImpl writes the same keys in the same order,
 * with the caption localized through the BPMSerializeContext. Nested parts go through
 * BPMJSONHandlerUtil and SerializeNodeUtil, so a key renamed on one side must be renamed on the
 * other for a round trip to keep that value.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yes.meta.json.util.SerializeNodeUtil;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachmentCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefFormCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process definition: its own fields, its nodes under "nodes" (each naming its type by tagName) and
 * its process-wide collections.
 */
public class MetaProcessJSONHandler extends AbstractJSONHandler<MetaProcess, BPMSerializeContext> {

	/**
	 * Missing string keys come back as the empty string from optString, so key, caption, formKey
	 * and the other text fields are set to "" rather than left null.
	 */
	@Override
	public void fromJSONImpl(MetaProcess meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// Numbers and flags are guarded by has(), so an absent key keeps the value the new
		// MetaProcess already holds instead of optInt's 0 or optBoolean's false.
		if (json.has("version")) {
			meta.setVersion(json.optInt("version"));
		}
		if (json.has("idSeed")) {
			meta.setIdSeed(json.optInt("idSeed"));
		}
		meta.setFormKey(json.optString("formKey"));
		meta.setTemplateKey(json.optString("templateKey"));
		if (json.has("ignoreFormState")) {
			meta.setIgnoreFormState(json.optBoolean("ignoreFormState"));
		}
		if (json.has("queryRetreatWorkitem")) {
			meta.setQueryRetreatWorkitem(json.optBoolean("queryRetreatWorkitem"));
		}
		if (json.has("lockWorkitem")) {
			meta.setLockWorkitem(json.optInt("lockWorkitem"));
		}
		meta.setKillInstanceTrigger(json.optString("killInstanceTrigger"));
		meta.setWorkitemCreateTrigger(json.optString("workitemCreateTrigger"));
		meta.setForbidOperateMark(json.optString("forbidOperateMark"));

		// Parsed nodes are appended with addAll; with no "nodes" array the process keeps whatever
		// nodes it already has.
		JSONArray nodes = json.optJSONArray("nodes");
		if (nodes != null) {
			meta.addAll(SerializeNodeUtil.unbuildNodes(nodes));
		}

		// Each collection is set only when its object is present; an absent key leaves that
		// collection of the new MetaProcess untouched.
		JSONObject o = json.optJSONObject("expand");
		if (o != null) {
			meta.setExpand(BPMJSONHandlerUtil.unbuild(MetaExpand.class, o));
		}
		o = json.optJSONObject("swimlineCollection");
		if (o != null) {
			meta.setSwimlineCollection(BPMJSONHandlerUtil.unbuild(MetaSwimlineCollection.class, o));
		}
		o = json.optJSONObject("bpmInfoCollection");
		if (o != null) {
			meta.setBPMInfoCollection(BPMJSONHandlerUtil.unbuild(MetaBPMInfoCollection.class, o));
		}
		o = json.optJSONObject("dataMigrationTable");
		if (o != null) {
			meta.setDataMigrationTable(BPMJSONHandlerUtil.unbuild(MetaDMTable.class, o));
		}
		o = json.optJSONObject("permCollection");
		if (o != null) {
			meta.setPermCollection(BPMJSONHandlerUtil.unbuild(MetaPermCollection.class, o));
		}
		o = json.optJSONObject("initiatorPermCollection");
		if (o != null) {
			meta.setInitiatorPermCollection(BPMJSONHandlerUtil.unbuild(MetaInitiatorPermCollection.class, o));
		}
		o = json.optJSONObject("attachmentCollection");
		if (o != null) {
			meta.setAttachmentCollection(BPMJSONHandlerUtil.unbuild(MetaAttachmentCollection.class, o));
		}
		o = json.optJSONObject("eventCollection");
		if (o != null) {
			meta.setEventCollection(BPMJSONHandlerUtil.unbuild(MetaEventCollection.class, o));
		}
		o = json.optJSONObject("refFormCollection");
		if (o != null) {
			meta.setRefFormCollection(BPMJSONHandlerUtil.unbuild(MetaRefFormCollection.class, o));
		}
		o = json.optJSONObject("administratorOperationCollection");
		if (o != null) {
			meta.setAdministratorOperationCollection(BPMJSONHandlerUtil.unbuild(MetaOperationCollection.class, o));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaProcess meta, BPMSerializeContext hook) throws Throwable {
		// tagName goes first so that a reader such as JSONHandlerUtil.unbuild can pick this
		// handler from the JSON alone.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		// The caption written is the locale's text for group BPM_Node and the process key, else
		// the stored caption; reading this JSON back therefore stores the localized text as the
		// caption.
		JSONHelper.writeToJSON(json, "caption", hook.getProcessString("BPM_Node", meta.getKey(), meta.getCaption()));
		JSONHelper.writeToJSON(json, "version", meta.getVersion());
		JSONHelper.writeToJSON(json, "idSeed", meta.getIdSeed());
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
		JSONHelper.writeToJSON(json, "templateKey", meta.getTemplateKey());
		JSONHelper.writeToJSON(json, "ignoreFormState", meta.getIgnoreFormState());
		JSONHelper.writeToJSON(json, "queryRetreatWorkitem", meta.getQueryRetreatWorkitem());
		JSONHelper.writeToJSON(json, "lockWorkitem", meta.getLockWorkitem());
		JSONHelper.writeToJSON(json, "killInstanceTrigger", meta.getKillInstanceTrigger());
		JSONHelper.writeToJSON(json, "workitemCreateTrigger", meta.getWorkitemCreateTrigger());
		JSONHelper.writeToJSON(json, "forbidOperateMark", meta.getForbidOperateMark());

		// Nodes are written through buildKeyCollection with the same context and come back through
		// SerializeNodeUtil.unbuildNodes.
		JSONHelper.writeToJSON(json, "nodes", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));

		// Each collection key must match the name fromJSONImpl reads, or that collection is
		// dropped on the next read.
		JSONHelper.writeToJSON(json, "expand", BPMJSONHandlerUtil.build(meta.getExpand(), hook));
		JSONHelper.writeToJSON(json, "swimlineCollection", BPMJSONHandlerUtil.build(meta.getSwimlineCollection(), hook));
		JSONHelper.writeToJSON(json, "bpmInfoCollection", BPMJSONHandlerUtil.build(meta.getBPMInfoCollection(), hook));
		JSONHelper.writeToJSON(json, "dataMigrationTable", BPMJSONHandlerUtil.build(meta.getDataMigrationTable(), hook));
		JSONHelper.writeToJSON(json, "permCollection", BPMJSONHandlerUtil.build(meta.getPermCollection(), hook));
		JSONHelper.writeToJSON(json, "initiatorPermCollection", BPMJSONHandlerUtil.build(meta.getInitiatorPermCollection(), hook));
		JSONHelper.writeToJSON(json, "attachmentCollection", BPMJSONHandlerUtil.build(meta.getAttachmentCollection(), hook));
		JSONHelper.writeToJSON(json, "eventCollection", BPMJSONHandlerUtil.build(meta.getEventCollection(), hook));
		JSONHelper.writeToJSON(json, "refFormCollection", BPMJSONHandlerUtil.build(meta.getRefFormCollection(), hook));
		JSONHelper.writeToJSON(json, "administratorOperationCollection", BPMJSONHandlerUtil.build(meta.getAdministratorOperationCollection(), hook));
	}

	@Override
	public MetaProcess newInstance() {
		// A fresh object for each fromJSON call, so no two reads share a process definition's
		// state.
		return new MetaProcess();
	}
}
