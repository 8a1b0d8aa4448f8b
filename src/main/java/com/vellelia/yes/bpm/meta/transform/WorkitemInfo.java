/*
 * Carries one work item between client and server: plain fields with getters and setters, three
 * string lists and a list of BPM operations, all written by toJSON into one JSON object and read
 * back by fromJSON. Numbers start at -1 (operationType at 0), flags at false and strings at null.
 * fromJSON falls back to the same defaults for missing keys, so a round trip restores each
 * non-null field. Operations are sent as their attributes plus the text of their action script and
 * are rebuilt as new MetaBPMOperation objects.
 */
package com.vellelia.yes.bpm.meta.transform;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * What the client knows of one work item (its instance, node, form and attachment, the operations
 * it offers) and what it sends back on commit (audit result, user info, back site, next
 * participators). It travels between client and server as JSON (toJSON / fromJSON).
 */
public class WorkitemInfo {
	/**
	 * Numeric IDs and codes start at -1 for "not given"; the boxed ones may also be set to null,
	 * which toJSON leaves out and fromJSON reads back as -1.
	 */
	private Long workitemID = -1L;
	private Long instanceID = -1L;
	private Long OID = -1L;
	private Integer inlineNodeID = -1;
	private Integer nodeID = -1;
	private Integer state = -1;
	private String formKey = null;
	private String templateKey = null;
	/**
	 * Three-state: null means not given and is left out of the JSON, unlike the other flags.
	 */
	private Boolean ignoreFormState = null;

	private int attachmentType = -1;
	private int attachmentOperateType = -1;
	private Long attachmentOID = -1L;
	private String attachmentPara = null;
	private String attachmentKey = null;
	private String attachmentInfo = null;

	/**
	 * The only number that starts at 0 rather than -1; fromJSON keeps that default for a missing
	 * key.
	 */
	private int operationType = 0;
	private int auditResult = -1;
	private String userInfo = null;
	private long srcOperator = -1L;
	private int status = -1;
	private Integer backSite = -1;
	private long backSiteOpt = -1L;
	private Integer straightSite = -1;
	private boolean allowTransit = false;
	private boolean keepParts = false;
	private String nextOpStr = null;
	private String operationKey = null;

	/**
	 * Getters hand out these list objects themselves, so callers fill them in place; fromJSON
	 * clears and refills the same objects, so references taken earlier stay valid.
	 */
	private ArrayList<MetaBPMOperation> operationList = new ArrayList<MetaBPMOperation>();
	/** Rights of the work item on its form: editable fields, hidden fields, allowed operations. */
	private ArrayList<String> enableList = new ArrayList<String>();
	private ArrayList<String> unVisibleList = new ArrayList<String>();
	private ArrayList<String> optList = new ArrayList<String>();

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public Long getOID() {
		return OID;
	}

	public void setOID(Long OID) {
		this.OID = OID;
	}

	public Integer getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(Integer inlineNodeID) {
		this.inlineNodeID = inlineNodeID;
	}

	public Integer getNodeID() {
		return nodeID;
	}

	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public Boolean getIgnoreFormState() {
		return ignoreFormState;
	}

	public void setIgnoreFormState(Boolean ignoreFormState) {
		this.ignoreFormState = ignoreFormState;
	}

	public int getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(int attachmentType) {
		this.attachmentType = attachmentType;
	}

	public int getAttachmentOperateType() {
		return attachmentOperateType;
	}

	public void setAttachmentOperateType(int attachmentOperateType) {
		this.attachmentOperateType = attachmentOperateType;
	}

	public Long getAttachmentOID() {
		return attachmentOID;
	}

	public void setAttachmentOID(Long attachmentOID) {
		this.attachmentOID = attachmentOID;
	}

	public String getAttachmentPara() {
		return attachmentPara;
	}

	public void setAttachmentPara(String attachmentPara) {
		this.attachmentPara = attachmentPara;
	}

	public String getAttachmentKey() {
		return attachmentKey;
	}

	public void setAttachmentKey(String attachmentKey) {
		this.attachmentKey = attachmentKey;
	}

	public String getAttachmentInfo() {
		return attachmentInfo;
	}

	public void setAttachmentInfo(String attachmentInfo) {
		this.attachmentInfo = attachmentInfo;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public int getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public long getSrcOperator() {
		return srcOperator;
	}

	public void setSrcOperator(long srcOperator) {
		this.srcOperator = srcOperator;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getBackSite() {
		return backSite;
	}

	public void setBackSite(Integer backSite) {
		this.backSite = backSite;
	}

	public long getBackSiteOpt() {
		return backSiteOpt;
	}

	public void setBackSiteOpt(long backSiteOpt) {
		this.backSiteOpt = backSiteOpt;
	}

	public Integer getStraightSite() {
		return straightSite;
	}

	public void setStraightSite(Integer straightSite) {
		this.straightSite = straightSite;
	}

	public boolean isAllowTransit() {
		return allowTransit;
	}

	public void setAllowTransit(boolean allowTransit) {
		this.allowTransit = allowTransit;
	}

	public boolean getKeepParts() {
		return keepParts;
	}

	public void setKeepParts(boolean keepParts) {
		this.keepParts = keepParts;
	}

	public String getNextOpStr() {
		return nextOpStr;
	}

	public void setNextOpStr(String nextOpStr) {
		this.nextOpStr = nextOpStr;
	}

	public String getOperationKey() {
		return operationKey;
	}

	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}

	public ArrayList<MetaBPMOperation> getOperationList() {
		return operationList;
	}

	public ArrayList<String> getEnableList() {
		return enableList;
	}

	public ArrayList<String> getUnVisibleList() {
		return unVisibleList;
	}

	public ArrayList<String> getOptList() {
		return optList;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// IDs, codes and flags are written even at their defaults; strings and ignoreFormState go
		// through putOpt and are left out when null.
		json.put("WorkitemID", workitemID);
		json.put("InstanceID", instanceID);
		json.put("OID", OID);
		json.put("InlineNodeID", inlineNodeID);
		json.put("NodeID", nodeID);
		json.put("State", state);
		json.putOpt("FormKey", formKey);
		json.putOpt("TemplateKey", templateKey);
		json.putOpt("IgnoreFormState", ignoreFormState);
		json.put("AttachmentType", attachmentType);
		json.put("AttachmentOperateType", attachmentOperateType);
		json.put("AttachmentOID", attachmentOID);
		json.putOpt("AttachmentPara", attachmentPara);
		json.putOpt("AttachmentKey", attachmentKey);
		json.putOpt("AttachmentInfo", attachmentInfo);
		json.put("OperationType", operationType);
		json.put("AuditResult", auditResult);
		json.putOpt("UserInfo", userInfo);
		json.put("SrcOperator", srcOperator);
		json.put("Status", status);
		json.put("BackSite", backSite);
		json.put("BackSiteOpt", backSiteOpt);
		json.put("StraightSite", straightSite);
		json.put("AllowTransit", allowTransit);
		json.put("KeepParts", keepParts);
		json.putOpt("NextOpStr", nextOpStr);
		json.putOpt("OperationKey", operationKey);
		// Each operation travels as a flat object of its attributes; putOpt drops null optional
		// ones, and of the action only its script text is sent.
		JSONArray operations = new JSONArray();
		for (MetaBPMOperation operation : operationList) {
			JSONObject item = new JSONObject();
			// Key and Caption use put, so a null one removes the key and fromJSON reads it back as
			// an empty string.
			item.put("Key", operation.getKey());
			item.put("Caption", operation.getCaption());
			item.putOpt("CustomKey", operation.getCustomKey());
			item.putOpt("Icon", operation.getIcon());
			item.putOpt("Enable", operation.getEnable());
			item.putOpt("Visible", operation.getVisible());
			item.putOpt("TemplateKey", operation.getTemplateKey());
			MetaBaseScript action = operation.getAction();
			if (action != null) {
				// A script with null content sends no Action, and the operation comes back without
				// one.
				item.putOpt("Action", action.getContent());
			}
			operations.put(item);
		}
		json.put("OperationList", operations);
		// The string lists are written as arrays even when empty, so fromJSON finds each of them
		// after a round trip.
		json.put("EnableList", new JSONArray(enableList));
		json.put("UnVisibleList", new JSONArray(unVisibleList));
		json.put("OptList", new JSONArray(optList));
		return json;
	}

	/**
	 * Every field is overwritten: an absent key takes the field's initial default, e.g. a missing
	 * OperationType gives 0 but a missing AuditResult gives -1, so values set before the call do
	 * not survive.
	 */
	public void fromJSON(JSONObject json) {
		workitemID = json.optLong("WorkitemID", -1L);
		instanceID = json.optLong("InstanceID", -1L);
		OID = json.optLong("OID", -1L);
		// optInt and optLong results are boxed into the Integer and Long fields, so those fields
		// are never null after this.
		inlineNodeID = json.optInt("InlineNodeID", -1);
		nodeID = json.optInt("NodeID", -1);
		state = json.optInt("State", -1);
		formKey = json.optString("FormKey", null);
		templateKey = json.optString("TemplateKey", null);
		// Absent gives null; a present value goes through getBoolean, which throws JSONException
		// unless it is a boolean or the text true or false.
		ignoreFormState = json.has("IgnoreFormState") ? json.getBoolean("IgnoreFormState") : null;
		attachmentType = json.optInt("AttachmentType", -1);
		attachmentOperateType = json.optInt("AttachmentOperateType", -1);
		attachmentOID = json.optLong("AttachmentOID", -1L);
		attachmentPara = json.optString("AttachmentPara", null);
		attachmentKey = json.optString("AttachmentKey", null);
		attachmentInfo = json.optString("AttachmentInfo", null);
		operationType = json.optInt("OperationType", 0);
		auditResult = json.optInt("AuditResult", -1);
		userInfo = json.optString("UserInfo", null);
		srcOperator = json.optLong("SrcOperator", -1L);
		status = json.optInt("Status", -1);
		backSite = json.optInt("BackSite", -1);
		backSiteOpt = json.optLong("BackSiteOpt", -1L);
		straightSite = json.optInt("StraightSite", -1);
		allowTransit = json.optBoolean("AllowTransit", false);
		keepParts = json.optBoolean("KeepParts", false);
		nextOpStr = json.optString("NextOpStr", null);
		operationKey = json.optString("OperationKey", null);
		// Cleared first so a reused object does not keep operations from an earlier read.
		operationList.clear();
		JSONArray operations = json.optJSONArray("OperationList");
		if (operations != null) {
			for (int i = 0; i < operations.length(); i++) {
				JSONObject item = operations.getJSONObject(i);
				MetaBPMOperation operation = new MetaBPMOperation();
				// Missing operation attributes become empty strings, not null as at the top level.
				operation.setKey(item.optString("Key", ""));
				operation.setCaption(item.optString("Caption", ""));
				operation.setCustomKey(item.optString("CustomKey", ""));
				operation.setIcon(item.optString("Icon", ""));
				operation.setEnable(item.optString("Enable", ""));
				operation.setVisible(item.optString("Visible", ""));
				operation.setTemplateKey(item.optString("TemplateKey", ""));
				// The script is rebuilt with the Action tag and the sent content only when the key
				// is present.
				if (item.has("Action")) {
					MetaBaseScript action = new MetaBaseScript("Action");
					action.setContent(item.getString("Action"));
					operation.setAction(action);
				}
				operationList.add(operation);
			}
		}
		// Each list is cleared, then filled from its array; an absent or non-array key leaves it
		// empty.
		readList(json, "EnableList", enableList);
		readList(json, "UnVisibleList", unVisibleList);
		readList(json, "OptList", optList);
	}

	/**
	 * Shared by the three string lists; it writes into the passed list rather than replacing it.
	 */
	private static void readList(JSONObject json, String key, ArrayList<String> list) {
		list.clear();
		JSONArray array = json.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		}
	}
}
