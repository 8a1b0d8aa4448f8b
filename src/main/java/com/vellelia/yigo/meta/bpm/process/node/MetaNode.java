/*
 * Shared state and serialisation for process nodes: scalar node attributes, seven child objects
 * and two working fields. Children arrive through createChildMetaObject, called once per element
 * tag. fromJSON rebuilds only the scalar attributes and transitions from the object that toJSON
 * writes. getChildMetaObjects lists the children in a fixed order, and clone copies the attributes
 * and deep-clones each child. Node classes such as MetaAudit and MetaDataMap add their own fields
 * after the base children in listing and cloning, and test their own tags before falling back here
 * when reading.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaPreCondition;
import com.vellelia.yigo.meta.bpm.process.customevent.MetaCustomEvent;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every node of a process. A subclass names its type through getNodeType (see NodeType)
 * and its tag. The depth and the mark are working state of MetaProcess.doPostProcess.
 */
public abstract class MetaNode extends AbstractBPMElement {

	/**
	 * Written to JSON under "processKey", not "BPMKey", and read back from the same name.
	 */
	private String BPMKey = "";
	/**
	 * Starts true, and fromJSON also falls back to true when "inUse" is absent, so a missing entry
	 * reads as true.
	 */
	private boolean inUse = true;
	private String tag = "";
	private String userData = "";
	/**
	 * Like inUse, defaults to true both here and in fromJSON.
	 */
	private boolean workitemRevoke = true;
	private String retreatCaption = "";
	private String refDocKey = "";
	/**
	 * Defaults to 0, which is also what optInt returns in fromJSON when "refType" is missing.
	 */
	private int refType = 0;
	private String templateKey = "";
	private String revokeTrigger = "";
	/**
	 * "Normal" is the default both at construction and when fromJSON finds no "pattern" entry.
	 */
	private String pattern = "Normal";
	private String revokeCondition = "";
	private boolean stop = false;
	/**
	 * -1 until set. toJSON writes it as "bpmState", and fromJSON falls back to -1 when that entry
	 * is missing.
	 */
	private int BPMState = -1;
	/**
	 * Serialised under "isSync"; a missing entry reads as false.
	 */
	private boolean sync = false;
	/**
	 * Defaults to 2, and fromJSON uses the same 2 when "lockWorkitem" is missing, so both paths
	 * agree.
	 */
	private int lockWorkitem = 2;
	private boolean excluded = false;

	/**
	 * The transition collection and the graphic start as objects. The other five children start
	 * null and appear only when their element is read or a setter is used.
	 */
	private MetaTransitionCollection transitionCollection = new MetaTransitionCollection();
	private MetaNodeGraphic nodeGraphic = new MetaNodeGraphic();
	private MetaNodeAttachment nodeAttachment = null;
	private MetaPreCondition preCondition = null;
	private MetaDataSpecification dataSpecification = null;
	private MetaCustomEvent customEvent = null;
	private MetaMessage message = null;

	/**
	 * Neither field is written by toJSON or read by fromJSON; both hold in-memory state only.
	 */
	private int deep = 0;
	private boolean marked = false;

	/**
	 * Each concrete node returns one of the NodeType codes, for example NodeType.AUDIT for
	 * MetaAudit.
	 */
	public abstract int getNodeType();

	public String getBPMKey() {
		return BPMKey;
	}

	public void setBPMKey(String BPMKey) {
		this.BPMKey = BPMKey;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public boolean isWorkitemRevoke() {
		return workitemRevoke;
	}

	public void setWorkitemRevoke(boolean workitemRevoke) {
		this.workitemRevoke = workitemRevoke;
	}

	public String getRetreatCaption() {
		return retreatCaption;
	}

	public void setRetreatCaption(String retreatCaption) {
		this.retreatCaption = retreatCaption;
	}

	public String getRefDocKey() {
		return refDocKey;
	}

	public void setRefDocKey(String refDocKey) {
		this.refDocKey = refDocKey;
	}

	public int getRefType() {
		return refType;
	}

	public void setRefType(int refType) {
		this.refType = refType;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getRevokeTrigger() {
		return revokeTrigger;
	}

	public void setRevokeTrigger(String revokeTrigger) {
		this.revokeTrigger = revokeTrigger;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getRevokeCondition() {
		return revokeCondition;
	}

	public void setRevokeCondition(String revokeCondition) {
		this.revokeCondition = revokeCondition;
	}

	public boolean getStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public int getBPMState() {
		return BPMState;
	}

	public void setBPMState(int BPMState) {
		this.BPMState = BPMState;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public int getLockWorkitem() {
		return lockWorkitem;
	}

	public void setLockWorkitem(int lockWorkitem) {
		this.lockWorkitem = lockWorkitem;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public MetaTransitionCollection getTransitionCollection() {
		return transitionCollection;
	}

	/**
	 * Accepts null. toJSON then omits "transitions", and clone keeps the null.
	 */
	public void setTransitionCollection(MetaTransitionCollection transitionCollection) {
		this.transitionCollection = transitionCollection;
	}

	public MetaNodeGraphic getNodeGraphic() {
		return nodeGraphic;
	}

	public void setNodeGraphic(MetaNodeGraphic nodeGraphic) {
		this.nodeGraphic = nodeGraphic;
	}

	public MetaNodeAttachment getNodeAttachment() {
		return nodeAttachment;
	}

	public void setNodeAttachment(MetaNodeAttachment nodeAttachment) {
		this.nodeAttachment = nodeAttachment;
	}

	public MetaPreCondition getPreCondition() {
		return preCondition;
	}

	public void setPreCondition(MetaPreCondition preCondition) {
		this.preCondition = preCondition;
	}

	public MetaDataSpecification getDataSpecification() {
		return dataSpecification;
	}

	public void setDataSpecification(MetaDataSpecification dataSpecification) {
		this.dataSpecification = dataSpecification;
	}

	public MetaCustomEvent getCustomEvent() {
		return customEvent;
	}

	public void setCustomEvent(MetaCustomEvent customEvent) {
		this.customEvent = customEvent;
	}

	/**
	 * The message sent when the node is reached; null for none.
	 */
	public MetaMessage getMessage() {
		return message;
	}

	public void setMessage(MetaMessage message) {
		this.message = message;
	}

	public int getDeep() {
		return deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked() {
		this.marked = true;
	}

	public void setUnMarked() {
		this.marked = false;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Every child slot is appended, null ones included, in the order transitions, graphic,
		// attachment, precondition, data specification, custom event, message.
		list.add(transitionCollection);
		list.add(nodeGraphic);
		list.add(nodeAttachment);
		list.add(preCondition);
		list.add(dataSpecification);
		list.add(customEvent);
		list.add(message);
	}

	/**
	 * Tags match ignoring case. Subclasses try their own tags and then call this; an unknown tag
	 * gives null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Each matching branch replaces its field with a new, empty object, so a repeated element
		// discards what the earlier one read.
		AbstractMetaObject amo = null;
		if (tagName.equalsIgnoreCase(MetaTransitionCollection.TAG_NAME)) {
			// Replaces the collection set at construction, so transitions come only from the
			// element being read.
			transitionCollection = new MetaTransitionCollection();
			amo = transitionCollection;
		} else if (tagName.equalsIgnoreCase(MetaNodeGraphic.TAG_NAME)) {
			nodeGraphic = new MetaNodeGraphic();
			amo = nodeGraphic;
		} else if (tagName.equalsIgnoreCase(MetaNodeAttachment.TAG_NAME)) {
			nodeAttachment = new MetaNodeAttachment();
			amo = nodeAttachment;
		} else if (tagName.equalsIgnoreCase(MetaPreCondition.TAG_NAME)) {
			preCondition = new MetaPreCondition();
			amo = preCondition;
		} else if (tagName.equalsIgnoreCase(MetaDataSpecification.TAG_NAME)) {
			dataSpecification = new MetaDataSpecification();
			amo = dataSpecification;
		} else if (tagName.equalsIgnoreCase(MetaCustomEvent.TAG_NAME)) {
			customEvent = new MetaCustomEvent();
			amo = customEvent;
		} else if (tagName.equalsIgnoreCase(MetaMessage.TAG_NAME)) {
			message = new MetaMessage();
			amo = message;
		}
		return amo;
	}

	/**
	 * Copies the node attributes and clones its children; depth and mark start fresh.
	 */
	@Override
	public AbstractMetaObject clone() {
		// Scalar fields are copied one by one; Strings are shared as immutable values and the rest
		// are primitives.
		MetaNode newObject = (MetaNode) super.clone();
		newObject.BPMKey = BPMKey;
		newObject.inUse = inUse;
		newObject.tag = tag;
		newObject.userData = userData;
		newObject.workitemRevoke = workitemRevoke;
		newObject.retreatCaption = retreatCaption;
		newObject.refDocKey = refDocKey;
		newObject.refType = refType;
		newObject.templateKey = templateKey;
		newObject.revokeTrigger = revokeTrigger;
		newObject.pattern = pattern;
		newObject.revokeCondition = revokeCondition;
		newObject.stop = stop;
		newObject.BPMState = BPMState;
		newObject.sync = sync;
		newObject.lockWorkitem = lockWorkitem;
		newObject.excluded = excluded;
		// Each child is deep-cloned behind a null check. Five children can be null from the start,
		// and the other two can be set to null through their setters.
		newObject.transitionCollection = transitionCollection == null ? null
				: (MetaTransitionCollection) transitionCollection.clone();
		newObject.nodeGraphic = nodeGraphic == null ? null : (MetaNodeGraphic) nodeGraphic.clone();
		newObject.nodeAttachment = nodeAttachment == null ? null : (MetaNodeAttachment) nodeAttachment.clone();
		newObject.preCondition = preCondition == null ? null : (MetaPreCondition) preCondition.clone();
		newObject.dataSpecification = dataSpecification == null ? null
				: (MetaDataSpecification) dataSpecification.clone();
		newObject.customEvent = customEvent == null ? null : (MetaCustomEvent) customEvent.clone();
		newObject.message = message == null ? null : (MetaMessage) message.clone();
		return newObject;
	}

	/**
	 * Writes the tag under "tag-name" (MetaProcess.fromJSON picks the node type by it), the node
	 * attributes and the transitions.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("tag-name", getTagName());
		json.put("key", getKey());
		// Written as is; fromJSON reads it back with -1 as the fallback.
		json.put("id", getID());
		json.put("caption", getCaption());
		json.put("processKey", BPMKey);
		json.put("inUse", inUse);
		json.put("tag", tag);
		json.put("userData", userData);
		json.put("workitemRevoke", workitemRevoke);
		json.put("retreatCaption", retreatCaption);
		json.put("refDocKey", refDocKey);
		json.put("refType", refType);
		json.put("templateKey", templateKey);
		json.put("revokeTrigger", revokeTrigger);
		json.put("pattern", pattern);
		json.put("revokeCondition", revokeCondition);
		json.put("stop", stop);
		json.put("bpmState", BPMState);
		json.put("isSync", sync);
		json.put("lockWorkitem", lockWorkitem);
		json.put("excluded", excluded);
		// A null transition collection leaves out the "transitions" key, and an empty one writes
		// an empty array. Each transition is written by its own toJSON, in collection order.
		if (transitionCollection != null) {
			JSONArray transitions = new JSONArray();
			for (MetaTransition t : transitionCollection) {
				transitions.put(t.toJSON());
			}
			json.put("transitions", transitions);
		}
		return json;
	}

	/**
	 * Reads what toJSON writes; transitions of an unknown tag are skipped.
	 */
	@Override
	public void fromJSON(JSONObject json) {
		// optString returns "" for a missing key, so absent strings become empty rather than null.
		setKey(json.optString("key"));
		setID(json.optInt("id", -1));
		setCaption(json.optString("caption"));
		BPMKey = json.optString("processKey");
		// Each fallback matches the field's initial value: true here and for workitemRevoke,
		// "Normal" for pattern, -1 for bpmState, 2 for lockWorkitem, and false or 0 elsewhere. A
		// missing entry therefore leaves the value a new node would have.
		inUse = json.optBoolean("inUse", true);
		tag = json.optString("tag");
		userData = json.optString("userData");
		workitemRevoke = json.optBoolean("workitemRevoke", true);
		retreatCaption = json.optString("retreatCaption");
		refDocKey = json.optString("refDocKey");
		refType = json.optInt("refType");
		templateKey = json.optString("templateKey");
		revokeTrigger = json.optString("revokeTrigger");
		pattern = json.optString("pattern", "Normal");
		revokeCondition = json.optString("revokeCondition");
		stop = json.optBoolean("stop");
		BPMState = json.optInt("bpmState", -1);
		sync = json.optBoolean("isSync");
		lockWorkitem = json.optInt("lockWorkitem", 2);
		excluded = json.optBoolean("excluded");
		// Without a "transitions" array the current collection is kept as it is. With one, a new
		// collection replaces it, so transitions are never merged with existing ones.
		JSONArray transitions = json.optJSONArray("transitions");
		if (transitions != null) {
			transitionCollection = new MetaTransitionCollection();
			for (int i = 0; i < transitions.length(); i++) {
				// getJSONObject throws if an entry is not a JSON object, so a malformed array
				// stops the read part-way, after the scalar fields have been set.
				JSONObject item = transitions.getJSONObject(i);
				// The transition type comes from each entry's "tag-name", which is "" when
				// missing. Any entry for which createTransition returns null is skipped.
				MetaTransition t = transitionCollection.createTransition(item.optString("tag-name"));
				if (t != null) {
					// Filled in before it is added, so the collection holds only transitions that
					// have been fully read.
					t.fromJSON(item);
					transitionCollection.add(t);
				}
			}
		}
	}
}
