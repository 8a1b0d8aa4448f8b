/*
 * Turns each BPM workflow operation into a remote call. Every method builds a table of name/value
 * pairs, with a "service" entry for the back-end service and a "cmd" entry for the operation, and
 * passes it to doRequest. doRequest sends it with a fresh Request, using the servlet URL and the
 * environment of the VE given at construction, so no state is kept between calls. Most methods
 * ignore the reply. The others return it raw or turn it into process metadata, a graph, a path, a
 * table or a boolean.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteBPMServiceProxy implements IBPMServiceProxy {
	/**
	 * Evaluated once per instance at construction, from the configured base URL with "/servlet"
	 * appended, so a later change to the setting does not reach an existing proxy.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	/**
	 * Read on every call through ve.getEnv(), so it must be non-null before any method here is
	 * used.
	 */
	private VE ve = null;

	public RemoteBPMServiceProxy(VE ve) {
		this.ve = ve;
	}

	/**
	 * When doc is null the "document" entry is left out rather than sent empty. OID is unboxed by
	 * Long.toString, so a null OID throws NullPointerException before any request is sent.
	 */
	public void startInstance(String formKey, Long OID,
			String processKey, Document doc) throws Throwable {
		if (doc != null) {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "StartInstance" },{"formKey",formKey},
				{"processKey",processKey},	{ "oid" , Long.toString(OID)},
					{ "document", doc.toJSON().toString() } });
		} else {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "StartInstance" },{"formKey",formKey},
				{"processKey",processKey},{ "oid" , Long.toString(OID)},});
		}
	}

	@Override
	public Object downloadWorkitemInfo(Long WID) throws Throwable {
		// Returns the reply without any conversion; the caller decides how to read it.
		return doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "LoadWorkitemInfo" },
			{ "workitemID" , Long.toString(WID)} });
	}

	/**
	 * Same shape as startInstance: the document is serialized to JSON text and included only when
	 * present.
	 */
	public void commitWorkitem(String workitemInfo, Document doc) throws Throwable {
		if (doc != null)
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "CommitWorkitem" },
				{ "workitemInfo" , workitemInfo},
				{ "document" , doc.toJSON().toString()} });
		else
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "CommitWorkitem" },
				{ "workitemInfo" , workitemInfo } });

	}

	/**
	 * Shared by every method here; a new Request is built each time, and any failure in it
	 * propagates to the caller as a Throwable.
	 */
	private Object doRequest(Object[][] paras) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		return request.doRequest(paras);
	}

	/**
	 * Asks "BPMDefService" rather than "BPM". Returns null on a null reply; otherwise the reply
	 * must be a JSONObject, or the cast throws ClassCastException.
	 */
	public MetaProcess downloadProcessDefinition(String processKey, int verID) throws Throwable {
		MetaProcess definition = null;
		Object result = doRequest(new Object[][] { { "service", "BPMDefService" }, { "cmd", "DownloadProcessDefinition" },
				{ "processKey" , processKey }, { "processVer" , verID } });
		if (result != null) {
			definition = new MetaProcess();
			definition.fromJSON((JSONObject) result);
		}
		return definition;
	}

	/**
	 * Same null-to-null convention as downloadProcessDefinition, with the object ID added to the
	 * request.
	 */
	@Override
	public TransBPMGraph downloadProcessGraph(String processKey, int verID, long OID)
			throws Throwable {
		TransBPMGraph graph = null;
		Object result = doRequest(new Object[][] { { "service", "BPMDefService" }, { "cmd", "DownloadProcessGraph" },
				{ "processKey" , processKey }, { "processVer" , verID }, { "OID" , OID } });
		if (result != null) {
			graph = new TransBPMGraph();
			graph.fromJSON((JSONObject) result);
		}
		return graph;
	}

	@Override
	public void inverseState(Long instanceID, Integer stateIndex) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "InverseState" },{ "instanceID" , Long.toString(instanceID) },
					{ "stateIndex" , Integer.toString(stateIndex) }});
	}

	/**
	 * logicCheck is sent as the text "true" or "false"; a null Boolean throws NullPointerException
	 * when unboxed.
	 */
	@Override
	public void rollbackToWorkitem(Long WID, Boolean logicCheck) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "RollbackToWorkitem" },{ "workitemID" , Long.toString(WID) },
					{ "logicCheck" , Boolean.toString(logicCheck) }});
		
	}

	/**
	 * Times are sent as epoch milliseconds from Date.getTime, so a Date one second after the epoch
	 * goes out as "1000". Both dates are dereferenced unconditionally, so EndTime must be supplied
	 * even when alwaysValid is true.
	 */
	@Override
	public void addDelegateData(Integer delegateType, Long srcOperatorID,
			Long tgtOperatorID, Integer objectType, String objectKey,
			String nodeKey, Date StartTime, boolean alwaysValid, Date EndTime)
			throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "AddDelegateData" },{ "delegateType" , Integer.toString(delegateType) },
					{ "srcOperatorID" , Long.toString(srcOperatorID) }, {"tgtOperatorID" , Long.toString(tgtOperatorID)},
					{ "objectType" , Integer.toString(objectType) }, {"objectKey" , objectKey},
					{ "nodeKey" , nodeKey }, {"startTime" , Long.toString(StartTime.getTime())},
					{ "alwaysValid" , Boolean.toString(alwaysValid) }, {"endTime" , Long.toString(EndTime.getTime())},
					});
	}

	@Override
	public void deleteDelegateData(Long delegateID) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "DeleteDelegateData" },{ "delegateID" , Long.toString(delegateID) }});

	}

	@Override
	public void restartInstance(Long instanceID) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "RestartInstance" },{ "instanceID" , Long.toString(instanceID) }});
		
	}

	@Override
	public void killInstance(Long instanceID, String userInfo)
			throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "KillInstance" },{ "instanceID" , Long.toString(instanceID) },
			{"userInfo" , userInfo }});
		
	}

	@Override
	public void batchCommitWorkitem(List<Long> OIDList, int result,
			String userInfo) throws Throwable {
		// The IDs are packed into one JSON array string, so the whole batch is a single request: a
		// list of 5 and 7 becomes "[5,7]" and an empty list becomes "[]". Each element is unboxed
		// to long, so a null entry throws NullPointerException before anything is sent.
		JSONArray ja = new JSONArray();
		for (long l : OIDList) {
			ja.put(l);
		}
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "BatchCommitWorkitem" },
			{ "OIDListStr" , ja.toString()}, { "binaryResult" , Integer.toString(result)},
			{"userInfo" , userInfo }});
		
	}

	@Override
	public void batchCommitWorkitemByWID(List<Long> WIDList, int result,
			String userInfo) throws Throwable {
		// Same packing as batchCommitWorkitem, but the IDs are sent under "WIDListStr".
		JSONArray ja = new JSONArray();
		for (long l : WIDList) {
			ja.put(l);
		}
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "BatchCommitWorkitemByWID" },
			{ "WIDListStr" , ja.toString()}, { "binaryResult" , Integer.toString(result)},
			{"userInfo" , userInfo }});
		
	}

	/**
	 * Both arguments are converted with toString, so neither may be null.
	 */
	@Override
	public void updateDelegateDataState(Long delegateID, Boolean onUse)
			throws Throwable {
		doRequest(new Object[][] { {"service","BPM" },{ "cmd", "UpdateDelegateDataState" },
			{"delegateID" , delegateID.toString()},
			{"onUse" , onUse.toString()}, });
	}

	/**
	 * The OID is passed as the Long object itself, not converted to text first as in
	 * restartInstance.
	 */
	@Override
	public void restartInstanceByOID(Long OID) throws Throwable {
		doRequest(new Object[][] { {"service","BPM" },{ "cmd", "RestartInstanceByOID" },
			{"OID" , OID}, });
	}

	/**
	 * Expects a JSONObject reply with a boolean under "result". A null or differently shaped reply
	 * makes the cast, the call or getBoolean throw instead of returning false.
	 */
	@Override
	public boolean isInstanceStarted(Long OID) throws Throwable {
		JSONObject json = (JSONObject) doRequest(new Object[][] { {"service","BPM" },{ "cmd", "IsInstanceStarted" },
				{"OID" , OID}, });
		return json.getBoolean("result");
	}

	/**
	 * Sent to "BPMDefService"; returns null on a null reply, otherwise fills a new TransBPMPath
	 * from the JSONObject reply.
	 */
	@Override
	public TransBPMPath loadProcessPath(Long OID) throws Throwable {
		TransBPMPath graph = null;
		Object result = doRequest(new Object[][] { { "service", "BPMDefService" }, { "cmd", "LoadProcessPath" },
				 { "OID" , OID } });
		if (result != null) {
			graph = new TransBPMPath();
			graph.fromJSON((JSONObject) result);
		}
		return graph;
	}

	@Override
	public void batchStateAction(String processKey, String actionNodeKey, List<Long> OIDList,
			int result, String userInfo) throws Throwable {
		// Same ID packing and null rule as batchCommitWorkitem; the process key and action node
		// key travel alongside the array.
		JSONArray ja = new JSONArray();
		for (long l : OIDList) {
			ja.put(l);
		}
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "BatchStateAction" },
			{ "OIDListStr" , ja.toString()},{ "processKey" , processKey},
			{ "binaryResult" , Integer.toString(result)},
			{"userInfo" , userInfo },{ "actionNodeKey" , actionNodeKey}});
	}

	/**
	 * OID and AttachmentOID are converted with toString, so both must be non-null.
	 */
	@Override
	public void registerAttachment(Long OID, String key, Long AttachmentOID,
			String attachmentInfo, String attachmentPara) throws Throwable {
		doRequest(new Object[][] { {"service","BPM" },{ "cmd", "RegisterAttachment" },
			{"OID" , OID.toString()},{"Key" , key},
			{"AttachmentOID" , AttachmentOID.toString()},
			{"AttachmentInfo" , attachmentInfo },{ "AttachmentPara" , attachmentPara}});
		
	}

	@Override
	public void endInstance(Long instanceID, String userinfo) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "EndInstance" },
			{ "instanceID" , Long.toString(instanceID) },
			{ "userInfo" , userinfo } });
		
	}

	@Override
	public void reviveInstance(Long instanceID, String userinfo)
			throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "ReviveInstance" },
			{ "InstanceID" , Long.toString(instanceID) },
			{ "userInfo" , userinfo } });
		
	}

	@Override
	public void distributeWorkitem(Long WID, Long optID) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "DistributeWorkitem" },
			{ "workitemID" , WID},{ "operatorID" , optID}});
		
	}

	/**
	 * operatorID is unboxed by Long.toString, so it must be non-null; the IDs are packed as in
	 * batchCommitWorkitemByWID.
	 */
	@Override
	public void batchDistributeWorkitem(ArrayList<Long> WIDList,
			Long operatorID) throws Throwable {
		JSONArray ja = new JSONArray();
		for (long l : WIDList) {
			ja.put(l);
		}
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "BatchDistributeWorkitem" }, { "WIDListStr" , ja.toString()},
					{"operatorID" , Long.toString(operatorID)} });
		
	}
	
	public void cancelDistributeWorkitem(Long WID)
			throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "CancelDistributeWorkitem" }, { "workitemID" , Long.toString(WID)} });
		
	}
	
	public void pauseInstance(Long instanceID, String userinfo) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "PauseInstance" },
			{ "instanceID" , instanceID},{ "userInfo" , userinfo } });
	}
	
	public void Resume(Long instanceID, String userinfo)
			throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "Resume" },
			{ "instanceID" , instanceID},{ "userInfo" , userinfo } });	
	}

	/**
	 * The document is optional here too: without it only the workitem info is sent.
	 */
	@Override
	public void transferToNode(String workitemInfo, Document doc) throws Throwable {
		if (doc != null) {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "TransferToNode" },
				{ "workiteminfo" , workitemInfo},
				{ "document" , doc.toJSON().toString()} });
		} else {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "TransferToNode" },{ "workiteminfo" , workitemInfo} });
		}
	}

	@Override
	public void updateProcessDefinition(String processKey, int verID)
			throws Throwable {
	}

	/**
	 * Unlike the download methods, a null reply yields an empty DataTable rather than null, so the
	 * result is never null. A non-null reply must already be a DataTable, or the cast throws.
	 */
	@Override
	public DataTable getValidNodes(Integer nodeID, String processKey,
			long instanceID, boolean ignoreDeep, int version) throws Throwable {
		DataTable table = new DataTable();
		Object result =  doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "GetValidNodes" },
			{ "nodeID" , nodeID},{ "processKey" , processKey},{ "instanceID" , instanceID},
			{ "ignoreDeep" , ignoreDeep},{ "version" , version}});
		if(result != null){
			table = (DataTable) result;
		}
		return table;
	}


	/**
	 * Same empty-table-on-null convention as getValidNodes.
	 */
	@Override
	public DataTable getNextNodeParticipator(Long workitemID, String processKey)
			throws Throwable {
		DataTable table = new DataTable();
		Object result =  doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "GetNextNodeParticipator" },
				{ "workitemID" , workitemID},{ "processKey" , processKey}});
		if(result != null){
			table = (DataTable) result;
		}
		return table;
	}

	/**
	 * The "document" entry is added only when doc is present; auditResult is sent in both
	 * branches.
	 */
	@Override
	public void dirStartInstance(Long instanceID, Integer auditResult,
			Document doc) throws Throwable {
		if (doc != null) {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "DirStartInstance" },
				{ "InstanceID" , instanceID},{ "document" , doc.toJSON().toString()}, {"auditResult", auditResult}});
		} else {
			doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "DirStartInstance" },{ "InstanceID" , instanceID}
				, {"auditResult", auditResult}});
		}
		
	}

	/**
	 * The workitem info is serialized to JSON text, so info must be non-null.
	 */
	@Override
	public void RefuseToOperator(WorkitemInfo info, long operatorID) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "RefuseToOperator" },
			{ "workitemInfo" , info.toJSON().toString()},{ "operatorID" , operatorID}});
	}

	@Override
	public void forcibleMove(long instanceID, int srcNode, int tgtNode) throws Throwable {
		doRequest(new Object[][] { { "service", "BPM" }, { "cmd", "ForcibleMove" },
			{ "instanceID" , instanceID},{ "sourceNode" , srcNode},{ "targetNode" , tgtNode}});
	}

	/**
	 * Same reply contract as isInstanceStarted: the call throws unless the reply is a JSONObject
	 * with a boolean "result".
	 */
	@Override
	public boolean isTransit(Long WID) throws Throwable {
		JSONObject json = (JSONObject) doRequest(new Object[][] { {"service","BPM" },{ "cmd", "IsTransit" },
				{"workitemID" , WID}, });
		return json.getBoolean("result");
	}

}
