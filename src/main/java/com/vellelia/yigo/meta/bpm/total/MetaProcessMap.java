/*
 * Binds a key of the type given by ProcessMapType to a process. The process is either a fixed
 * processKey or, when dynamicBinding is set, a processKeyFormula. The map also holds a start
 * caption and action, an init date, and an optional permission read from its only child tag. clone
 * copies every field and clones the permission. toJSON and fromJSON carry only the plain
 * attributes, so fromJSON leaves perm as it was.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Binds a form or a data object (key, by type, see ProcessMapType) to the process that runs on
 * it: a fixed process key or, with dynamic binding, a formula giving it. The permission applies
 * to the form before its process starts.
 */
public class MetaProcessMap extends AbstractMetaObject {

	public static final String TAG_NAME = "ProcessMap";

	private String key = "";

	/**
	 * Defaults to ProcessMapType.Form, the same fallback that fromJSON uses.
	 */
	private Integer type = ProcessMapType.Form;

	private String processKey = "";

	private String processKeyFormula = "";

	private boolean dynamicBinding = false;

	private String startCaption = "";

	private String startAction = "";

	private String initDate = "";

	/**
	 * Stays null unless a Perm tag is read or setPerm is called.
	 */
	private MetaPerm perm = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessMap();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessKeyFormula() {
		return processKeyFormula;
	}

	public void setProcessKeyFormula(String processKeyFormula) {
		this.processKeyFormula = processKeyFormula;
	}

	public boolean isDynamicBinding() {
		return dynamicBinding;
	}

	public void setDynamicBinding(boolean dynamicBinding) {
		this.dynamicBinding = dynamicBinding;
	}

	public String getStartCaption() {
		return startCaption;
	}

	public void setStartCaption(String startCaption) {
		this.startCaption = startCaption;
	}

	public String getStartAction() {
		return startAction;
	}

	public void setStartAction(String startAction) {
		this.startAction = startAction;
	}

	public String getInitDate() {
		return initDate;
	}

	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}

	public MetaPerm getPerm() {
		return perm;
	}

	public void setPerm(MetaPerm perm) {
		this.perm = perm;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The permission is added even when it is null.
		list.add(perm);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched ignoring case. A repeated tag replaces the earlier permission, and
		// any other tag gives null.
		if (tagName.equalsIgnoreCase(MetaPerm.TAG_NAME)) {
			perm = new MetaPerm();
			return perm;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProcessMap newObject = (MetaProcessMap) newInstance();
		newObject.key = key;
		newObject.type = type;
		newObject.processKey = processKey;
		newObject.processKeyFormula = processKeyFormula;
		newObject.dynamicBinding = dynamicBinding;
		newObject.startCaption = startCaption;
		newObject.startAction = startAction;
		newObject.initDate = initDate;
		// The permission is cloned so that the copy can change its own permission; the other
		// fields are immutable and are copied directly.
		newObject.perm = perm == null ? null : (MetaPerm) perm.clone();
		return newObject;
	}

	/**
	 * Writes the map attributes (not the permission), as stored with a hot deployment.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("key", key);
		// If type was set to null, put drops the entry, and fromJSON then restores
		// ProcessMapType.Form.
		json.put("type", type);
		json.put("processKey", processKey);
		json.put("processKeyFormula", processKeyFormula);
		json.put("dynamicBinding", dynamicBinding);
		json.put("startCaption", startCaption);
		json.put("startAction", startAction);
		json.put("initDate", initDate);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		// A missing string entry reads back as an empty string, which matches the field defaults.
		key = json.optString("key");
		type = json.optInt("type", ProcessMapType.Form);
		processKey = json.optString("processKey");
		processKeyFormula = json.optString("processKeyFormula");
		// A missing entry gives false, so a map is bound to its fixed processKey unless the JSON
		// says otherwise.
		dynamicBinding = json.optBoolean("dynamicBinding");
		startCaption = json.optString("startCaption");
		startAction = json.optString("startAction");
		initDate = json.optString("initDate");
	}
}
