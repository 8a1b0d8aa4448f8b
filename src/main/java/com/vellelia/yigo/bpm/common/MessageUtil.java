/*
 * Converts a BPM context's in-progress state to a JSON token and back. getDefaultTokenInfo writes
 * the active instance ID, a start node ID, workitem info taken from the update workitem, and an
 * additional-info object holding context fields. getContextFromTokenInfo builds a fresh context
 * over a new VE, loads the instance and replays those values into it. Each private get/recover
 * pair mirrors the other, so the key names and the JSON types written (int, long, boolean, string)
 * must match what the reader asks for.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import org.json.JSONObject;

public class MessageUtil {
	
	//basic info
	private final static String INSTANCEID = "instanceID";
	private final static String NODEID = "nodeID";
	private final static String INLINENODEID = "inlineNodeID";
	private final static String WORKITEM_INFO = "workitemInfo";
	private final static String ADDITIONALINFO = "additionalInfo";
	
	//from context
	private final static String OPERATIONTYPE = "operationType";
	private final static String ACTIVE_TOKENID = "activeTokenID";
	private final static String NEW_WORKITEM_ID = "newWorkitemID";
	private final static String ACTIVE_PARTICIPATOR = "activeParticipator";
	private final static String DEFAULT_CHECK = "defaultCheck";
	private final static String UPDATE_CHECKER_FIELD = "updateCheckerField";
	private final static String TRANSITDATA = "transitData";
	
	//TransitData
	private final static String WORKITEMID = "workitemID";
	private final static String KEEPPARTS = "keepParts";

	public static JSONObject getDefaultTokenInfo(BPMContext context, MetaNode startNode) throws Throwable {
		JSONObject tokenInfo = new JSONObject();
		// Stays -1 when the context has no active instance, and getContextFromTokenInfo returns
		// null for such a token.
		long instanceID = -1;
		BPMInstance instance = context.getActiveBPMInstance();
		if (instance != null) {
			instanceID = instance.getInstanceID();
		}
		tokenInfo.put(INSTANCEID, instanceID);
		tokenInfo.put(NODEID, startNode.getID());
		tokenInfo.put(INLINENODEID, -1);
		// Present only when the context has an update workitem; without one the key is left out
		// and no workitem is restored on reading.
		WorkitemInfo info = getWorkitemInfo(context);
		if (info != null) {
			tokenInfo.put(WORKITEM_INFO, info.toJSON());
		}
		tokenInfo.put(ADDITIONALINFO, getAdditionInfo(context));
		
		return tokenInfo;
	}
	
	/**
	 * Returns null when the instance or node ID is missing or -1, or when the instance cannot be
	 * loaded; the node ID is only checked and not otherwise used.
	 */
	public static BPMContext getContextFromTokenInfo(JSONObject tokenInfo) throws Throwable {
		DefaultMidVEFactory factory = new DefaultMidVEFactory();
		BPMContext context = new BPMContext(factory.createVE());
		
		long instanceID = -1;
		int nodeID = -1;
		
		if (tokenInfo.has(INSTANCEID)) {
			instanceID = tokenInfo.getLong(INSTANCEID);
		}
		
		if (tokenInfo.has(NODEID)) {
			nodeID = tokenInfo.getInt(NODEID);
		}
		
		if (instanceID != -1 && nodeID != -1) {
			// This derived context, not the bare one built from the VE, is the one that gets
			// filled and returned.
			BPMContext bpmContext = BPMContext.getBPMContext(context, instanceID);
			BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
			if (instance == null) {
				return null;
			}
			
			if (tokenInfo.has(WORKITEM_INFO)) {
				WorkitemInfo info = new WorkitemInfo();
				info.fromJSON(tokenInfo.getJSONObject(WORKITEM_INFO));
				recoverWorkitemInfo(bpmContext, info);
			}
			
			if (tokenInfo.has(ADDITIONALINFO)) {
				recoverAdditionInfo(bpmContext, tokenInfo.getJSONObject(ADDITIONALINFO));
			}
			
			return bpmContext;
		}
		return null;
	}
	
	private static WorkitemInfo getWorkitemInfo(BPMContext context) {
		Workitem workitem = context.getUpdateWorkitem();
		if (workitem == null) {
			return null;
		}
		WorkitemInfo info = new WorkitemInfo();
		info.setWorkitemID(workitem.getWorkItemID());
		info.setAuditResult(workitem.getAuditResult());
		info.setUserInfo(workitem.getUserInfo());
		info.setOperationKey(workitem.getOperationKey());
		info.setNextOpStr(workitem.getNextOpStr());
		info.setSrcOperator(context.getSrcOperator());
		// Back-site values are copied only when the context has a back site other than -1;
		// otherwise they are left unset here.
		if (context.getBackSite() != -1) {
			info.setBackSite(context.getBackSite());
			info.setBackSiteOpt(context.getBackSiteOpt());
		}
		return info;
	}
	
	/**
	 * Reloads the workitem by its saved ID; if none is found it returns without touching the
	 * context, so the source operator and back site are not restored either.
	 */
	private static void recoverWorkitemInfo(BPMContext context, WorkitemInfo info) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(context, info.getWorkitemID());
		if (workitem == null) {
			return;
		}
		workitem.setAuditResult(info.getAuditResult());
		workitem.setUserInfo(info.getUserInfo());
		// The result text is rebuilt from the audit result rather than carried in the token.
		workitem.setResultInfo(Result.parseToString(info.getAuditResult()));
		workitem.setOperationKey(info.getOperationKey());
		workitem.setNextOpStr(info.getNextOpStr());
		
		context.setSrcOperator(info.getSrcOperator());
		// With a back site, the transit target is the loaded workitem's node, and the back-site
		// workitem is that same workitem.
		if (info.getBackSite().intValue() != -1) {
			context.setBackSite(info.getBackSite());
			context.setTransitTo(workitem.getNodeID());
			context.setBackSiteWorkitemID(info.getWorkitemID());
			context.setBackSiteOpt(info.getBackSiteOpt());
		}
		context.setUpdateWorkitem(workitem);
	}
	

	private static JSONObject getAdditionInfo(BPMContext context) throws Throwable {
		JSONObject additionInfo = new JSONObject();
		additionInfo.put(OPERATIONTYPE, context.getOperationType());
		additionInfo.put(ACTIVE_TOKENID, context.getActiveTokenID());
		additionInfo.put(NEW_WORKITEM_ID, context.getNewWorkitemID());
		additionInfo.put(ACTIVE_PARTICIPATOR, context.getActiveParticipator());
		additionInfo.put(UPDATE_CHECKER_FIELD, context.updateCheckerField());
		// Written only when the context has transit data, and the nested object is stored as a
		// string.
		TransitData data = context.getTransitData();
		if (data != null) {
			JSONObject d = new JSONObject();
			d.put(WORKITEMID, data.getWorkitemID());
			d.put(NODEID, data.getNodeID());
			d.put(KEEPPARTS, data.keepParts());
			additionInfo.put(TRANSITDATA, d.toString());
		}
		
		return additionInfo;
	}
	
	/**
	 * Every key is optional, and a missing key leaves the context's current value in place.
	 */
	private static void recoverAdditionInfo(BPMContext context, JSONObject additionalInfo) throws Throwable {
		if (additionalInfo == null) {
			return;
		}
		if (additionalInfo.has(OPERATIONTYPE)) {
			context.setOperationType(additionalInfo.getInt(OPERATIONTYPE));
		}
		
		if (additionalInfo.has(ACTIVE_TOKENID)) {
			context.setActiveTokenID(additionalInfo.getInt(ACTIVE_TOKENID));
		}
		
		if (additionalInfo.has(NEW_WORKITEM_ID)) {
			context.setNewWorkitemID(additionalInfo.getLong(NEW_WORKITEM_ID));
		}
		
		if (additionalInfo.has(ACTIVE_PARTICIPATOR)) {
			context.setActiveParticipator(additionalInfo.getLong(ACTIVE_PARTICIPATOR));
		}
		
		if (additionalInfo.has(UPDATE_CHECKER_FIELD)) {
			context.setUpdateCheckerField(additionalInfo.getBoolean(UPDATE_CHECKER_FIELD));
		}
		
		if (additionalInfo.has(TRANSITDATA)) {
			// the transit data is written as a JSON string, so parse it back
			JSONObject data = new JSONObject(additionalInfo.get(TRANSITDATA).toString());
			long workitemID = data.getLong(WORKITEMID);
			int nodeID = data.getInt(NODEID);
			// The constructor takes the node ID first and then the workitem ID, the reverse of the
			// read order above.
			TransitData transiData = new TransitData(nodeID, workitemID);
			transiData.setKeepParts(data.getBoolean(KEEPPARTS));
			context.setTransitData(transiData);
		}
	}
	
	

}
