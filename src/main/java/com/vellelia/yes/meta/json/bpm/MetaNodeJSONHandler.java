/*
 * Base JSON handler for process nodes, built on the key and id handling of
 * AbstractBPMElementJSONHandler. Reading first restores the element fields, then copies the flat
 * node properties. It then rebuilds each optional nested part (transitions, data specification,
 * graphic, attachment and precondition) through BPMJSONHandlerUtil.unbuild. Writing mirrors this
 * through BPMJSONHandlerUtil.build and buildNoKeyCollection, and emits a nested part only when the
 * node holds one. T fixes the concrete node type.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractBPMElementJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaPreCondition;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaAssociation;
import com.vellelia.yigo.meta.bpm.process.transition.MetaDefaultSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MetaNodeJSONHandler<T extends MetaNode> extends AbstractBPMElementJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// Delegates key and id to the element handler. Everything below adds node-specific fields
		// on top of them.
		super.fromJSONImpl(meta, json);
		meta.setCaption(json.optString("caption"));
		// Some JSON keys differ from the property names: processKey sets BPMKey, and isSync below
		// sets sync.
		meta.setBPMKey(json.optString("processKey"));
		meta.setInUse(json.optBoolean("inUse"));
		meta.setTag(json.optString("tag"));
		meta.setUserData(json.optString("userData"));
		meta.setWorkitemRevoke(json.optBoolean("workitemRevoke"));
		meta.setRevokeCondition(json.optString("revokeCondition"));
		meta.setRetreatCaption(json.optString("retreatCaption"));
		meta.setTemplateKey(json.optString("templateKey"));
		// Integer properties such as bpmState, refType and lockWorkitem read as 0 when absent.
		// Booleans read as false and strings as empty.
		meta.setBPMState(json.optInt("bpmState"));
		meta.setRevokeTrigger(json.optString("revokeTrigger"));
		meta.setRefDocKey(json.optString("refDocKey"));
		meta.setRefType(json.optInt("refType"));
		meta.setPattern(json.optString("pattern"));
		meta.setStop(json.optBoolean("stop"));
		meta.setSync(json.optBoolean("isSync"));
		meta.setLockWorkitem(json.optInt("lockWorkitem"));
		meta.setExcluded(json.optBoolean("excluded"));
		// A missing or non-array transitionCollection keeps whatever collection the node already
		// holds. A present array, even an empty one, replaces it with a new collection.
		JSONArray transitionCollection = json.optJSONArray("transitionCollection");
		if (transitionCollection != null) {
			MetaTransitionCollection collection = new MetaTransitionCollection();
			int size = transitionCollection.length();
			for (int i = 0; i < size; i++) {
				// Each entry must be a JSON object; otherwise getJSONObject throws and the read
				// stops.
				JSONObject transition = transitionCollection.getJSONObject(i);
				String tagName = transition.optString("tagName");
				// The transition type is chosen by case-insensitive tagName, and unrecognized tags
				// are dropped. For example, a four-entry array with one unknown tag yields a
				// three-item collection.
				if ("SequenceFlow".equalsIgnoreCase(tagName)) {
					collection.add(BPMJSONHandlerUtil.unbuild(MetaSequenceFlow.class, transition));
				} else if ("ExceptionFlow".equalsIgnoreCase(tagName)) {
					collection.add(BPMJSONHandlerUtil.unbuild(MetaExceptionFlow.class, transition));
				} else if ("Association".equalsIgnoreCase(tagName)) {
					collection.add(BPMJSONHandlerUtil.unbuild(MetaAssociation.class, transition));
				} else if ("DefaultSequenceFlow".equalsIgnoreCase(tagName)) {
					collection.add(BPMJSONHandlerUtil.unbuild(MetaDefaultSequenceFlow.class, transition));
				}
			}
			meta.setTransitionCollection(collection);
		}
		// Each nested part below is optional. It is rebuilt only when its key holds a JSON object;
		// otherwise the node's existing value stays as it is.
		JSONObject dataSpecificationJSON = json.optJSONObject("dataSpecification");
		if (dataSpecificationJSON != null) {
			MetaDataSpecification dataSpecification = BPMJSONHandlerUtil.unbuild(MetaDataSpecification.class, dataSpecificationJSON);
			meta.setDataSpecification(dataSpecification);
		}
		JSONObject nodeGraphicJSON = json.optJSONObject("nodeGraphic");
		if (nodeGraphicJSON != null) {
			MetaNodeGraphic nodeGraphic = BPMJSONHandlerUtil.unbuild(MetaNodeGraphic.class, nodeGraphicJSON);
			meta.setNodeGraphic(nodeGraphic);
		}
		JSONObject nodeAttachmentJSON = json.optJSONObject("nodeAttachment");
		if (nodeAttachmentJSON != null) {
			MetaNodeAttachment nodeAttachment = BPMJSONHandlerUtil.unbuild(MetaNodeAttachment.class, nodeAttachmentJSON);
			meta.setNodeAttachment(nodeAttachment);
		}
		JSONObject preConditionJSON = json.optJSONObject("preCondition");
		if (preConditionJSON != null) {
			MetaPreCondition preCondition = BPMJSONHandlerUtil.unbuild(MetaPreCondition.class, preConditionJSON);
			meta.setPreCondition(preCondition);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		// Writes tagName, key and id before the node fields.
		super.toJSONImpl(json, meta, hook);
		// The caption written is what hook.getProcessString returns for group BPM_Node, this
		// node's key and its stored caption. The output may therefore differ from
		// meta.getCaption(), while reading stores the caption exactly as given.
		String caption = hook.getProcessString("BPM_Node", meta.getKey(), meta.getCaption());
		JSONHelper.writeToJSON(json, "caption", caption);
		JSONHelper.writeToJSON(json, "processKey", meta.getBPMKey());
		JSONHelper.writeToJSON(json, "inUse", meta.isInUse());
		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "userData", meta.getUserData());
		JSONHelper.writeToJSON(json, "workitemRevoke", meta.isWorkitemRevoke());
		JSONHelper.writeToJSON(json, "revokeCondition", meta.getRevokeCondition());
		JSONHelper.writeToJSON(json, "retreatCaption", meta.getRetreatCaption());
		JSONHelper.writeToJSON(json, "templateKey", meta.getTemplateKey());
		JSONHelper.writeToJSON(json, "bpmState", meta.getBPMState());
		JSONHelper.writeToJSON(json, "revokeTrigger", meta.getRevokeTrigger());
		JSONHelper.writeToJSON(json, "refDocKey", meta.getRefDocKey());
		JSONHelper.writeToJSON(json, "refType", meta.getRefType());
		JSONHelper.writeToJSON(json, "pattern", meta.getPattern());
		JSONHelper.writeToJSON(json, "stop", meta.getStop());
		// Written under isSync, the same key that fromJSONImpl reads.
		JSONHelper.writeToJSON(json, "isSync", meta.isSync());
		JSONHelper.writeToJSON(json, "lockWorkitem", meta.getLockWorkitem());
		JSONHelper.writeToJSON(json, "excluded", meta.isExcluded());
		MetaTransitionCollection transitionCollection = meta.getTransitionCollection();
		if (transitionCollection != null) {
			// Transitions go through buildNoKeyCollection, whereas the event collection handler
			// uses buildKeyCollection. The array is written under transitionCollection, the key
			// that fromJSONImpl reads back.
			JSONArray transitionCollectionJSON = BPMJSONHandlerUtil.buildNoKeyCollection(hook, transitionCollection);
			JSONHelper.writeToJSON(json, "transitionCollection", transitionCollectionJSON);
		}
		// Each nested part is written only when it is non-null. An absent part therefore leaves no
		// key, and reading that JSON back leaves the property unchanged.
		MetaDataSpecification dataSpecification = meta.getDataSpecification();
		if (dataSpecification != null) {
			JSONObject dataSpecificationJSON = BPMJSONHandlerUtil.build(dataSpecification, hook);
			JSONHelper.writeToJSON(json, "dataSpecification", dataSpecificationJSON);
		}
		MetaNodeGraphic nodeGraphic = meta.getNodeGraphic();
		if (nodeGraphic != null) {
			JSONObject nodeGraphicJSON = BPMJSONHandlerUtil.build(nodeGraphic, hook);
			JSONHelper.writeToJSON(json, "nodeGraphic", nodeGraphicJSON);
		}
		MetaNodeAttachment nodeAttachment = meta.getNodeAttachment();
		if (nodeAttachment != null) {
			JSONObject nodeAttachmentJSON = BPMJSONHandlerUtil.build(nodeAttachment, hook);
			JSONHelper.writeToJSON(json, "nodeAttachment", nodeAttachmentJSON);
		}
		MetaPreCondition preCondition = meta.getPreCondition();
		if (preCondition != null) {
			JSONObject preConditionJSON = BPMJSONHandlerUtil.build(preCondition, hook);
			JSONHelper.writeToJSON(json, "preCondition", preConditionJSON);
		}
	}
}
