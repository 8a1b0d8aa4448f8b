/*
 * Forwards business-process operations from a client form to the servlet at ProxySetting's URL
 * plus "/servlet". Each remote call packs a service name, a command and its arguments into
 * key/value pairs and hands them to doRequest, which builds a fresh Request with the form's VE
 * environment. Instance and workitem commands go to service "BPM"; loading a process definition,
 * graph or path goes to "BPMDefService". startInstance, restartInstance and dirStartInstance first
 * refresh the form's parameters and send them as JSON. Responses, when used, are parsed into
 * metadata objects, read as DataTables or checked for a boolean "result".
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
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteBPMServiceProxy implements IBPMServiceProxy {
    /**
     * Servlet endpoint, computed once at construction from ProxySetting's base URL.
     */
    private String urlString;
    private VE ve = null;
    /**
     * Supplies both the VE and the parameters read by processPara; the constructor accepts null
     * here.
     */
    private IForm form = null;

    public RemoteBPMServiceProxy(IForm form) {
        this.urlString = ProxySetting.getURL() + "/servlet";
        this.form = form;
        // ve is tied to the form, so a null form also leaves ve null.
        this.ve = form == null ? null : form.getVE();
    }

    /**
     * Calls refreshParameter before reading the parameters, so values changed on the form since
     * the last refresh are sent. With no form it returns null, and callers then send an empty
     * "parameters" string.
     */
    private Paras processPara() throws Throwable {
        if (this.form != null) {
            this.form.refreshParameter();
            Paras paras = this.form.getParas();
            return paras;
        } else {
            return null;
        }
    }

    public void startInstance(String formKey, Long o, String processKey, Document doc) throws Throwable {
        Paras paras = this.processPara();
        // With no document the "document" key is left out of the request rather than sent empty.
        // commitWorkitem, transferToNode, dirStartInstance and rebindInstance follow the same
        // pattern.
        if (doc != null) {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "StartInstance"}, {"parameters", paras == null ? "" : paras.toJSON().toString()}, {"formKey", formKey}, {"processKey", processKey}, {"oid", Long.toString(o)}, {"document", doc.toJSON().toString()}});
        } else {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "StartInstance"}, {"parameters", paras == null ? "" : paras.toJSON().toString()}, {"formKey", formKey}, {"processKey", processKey}, {"oid", Long.toString(o)}});
        }

    }

    /**
     * Returns the raw response unconverted; reading the workitem info is left to the caller.
     */
    public Object downloadWorkitemInfo(Long workitemID) throws Throwable {
        return this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "LoadWorkitemInfo"}, {"workitemID", Long.toString(workitemID)}});
    }

    public void commitWorkitem(String workitemInfo, Document doc) throws Throwable {
        if (doc != null) {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "CommitWorkitem"}, {"workitemInfo", workitemInfo}, {"document", doc.toJSON().toString()}});
        } else {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "CommitWorkitem"}, {"workitemInfo", workitemInfo}});
        }

    }

    /**
     * Used by each call that contacts the server. It creates a new Request per call from the
     * servlet URL and the VE's environment, so no request object is reused between commands.
     */
    private Object doRequest(Object[][] para) throws Throwable {
        Request request = new Request(this.urlString, this.ve.getEnv());
        return request.doRequest(para);
    }

    /**
     * Returns null when the server sends no response. Otherwise the response must be a JSONObject,
     * which fills a new MetaProcess through fromJSON; any other type throws ClassCastException.
     */
    public MetaProcess downloadProcessDefinition(String processKey, int processVer) throws Throwable {
        Object obj = null;
        MetaProcess process = null;
        obj = this.doRequest(new Object[][]{{"service", "BPMDefService"}, {"cmd", "DownloadProcessDefinition"}, {"processKey", processKey}, {"processVer", processVer}});
        if (obj != null) {
            process = new MetaProcess();
            process.fromJSON((JSONObject)obj);
        }

        return process;
    }

    @Override
    public TransBPMGraph downloadProcessGraph(String processKey, int processVer, long OID) throws Throwable {
        Object obj = null;
        TransBPMGraph graph = null;
        // Same null-or-parse handling as downloadProcessDefinition, with the OID added to the
        // request.
        obj = this.doRequest(new Object[][]{{"service", "BPMDefService"}, {"cmd", "DownloadProcessGraph"}, {"processKey", processKey}, {"processVer", processVer}, {"OID", OID}});
        if (obj != null) {
            graph = new TransBPMGraph();
            graph.fromJSON((JSONObject)obj);
        }

        return graph;
    }

    public void inverseState(Long instanceID, Integer stateIndex) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "InverseState"}, {"instanceID", Long.toString(instanceID)}, {"stateIndex", Integer.toString(stateIndex)}});
    }

    public void rollbackToWorkitem(Long workitemID, Boolean logicCheck) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RollbackToWorkitem"}, {"workitemID", Long.toString(workitemID)}, {"logicCheck", Boolean.toString(logicCheck)}});
    }

    public void addDelegateData(Integer delegateType, Long srcOperatorID, Long tgtOperatorID, Integer objectType, String objectKey, String nodeKey, Date startTime, boolean alwaysValid, Date endTime, String userInfo) throws Throwable {
        // Both Dates are sent as epoch milliseconds from getTime, e.g. a Date 1000 ms after the
        // epoch becomes "1000". endTime is read even when alwaysValid is true, so it must be
        // non-null.
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "AddDelegateData"}, {"delegateType", Integer.toString(delegateType)}, {"srcOperatorID", Long.toString(srcOperatorID)}, {"tgtOperatorID", Long.toString(tgtOperatorID)}, {"objectType", Integer.toString(objectType)}, {"objectKey", objectKey}, {"nodeKey", nodeKey}, {"startTime", Long.toString(startTime.getTime())}, {"alwaysValid", Boolean.toString(alwaysValid)}, {"endTime", Long.toString(endTime.getTime())}, {"userInfo", userInfo}});
    }

    public void deleteDelegateData(Long delegateID, String userInfo) throws Throwable {
        // A null userInfo is sent as an empty string. killInstance, endInstance and reviveInstance
        // pass theirs through unchanged.
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "DeleteDelegateData"}, {"delegateID", Long.toString(delegateID)}, {"userInfo", userInfo == null ? "" : userInfo}});
    }

    public void restartInstance(Long instanceID) throws Throwable {
        // Like startInstance, it refreshes the form parameters and sends them before the restart
        // command.
        Paras paras = this.processPara();
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RestartInstance"}, {"parameters", paras == null ? "" : paras.toJSON().toString()}, {"instanceID", Long.toString(instanceID)}});
    }

    public void killInstance(Long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "KillInstance"}, {"instanceID", Long.toString(instanceID)}, {"userInfo", userInfo}});
    }

    /**
     * Serializes the OIDs into a JSON array string sent as OIDListStr, e.g. [12, 34] becomes
     * "[12,34]"; an empty list sends "[]".
     */
    public void batchCommitWorkitem(List<Long> oids, int binaryResult, String userInfo) throws Throwable {
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = oids.iterator();

        while(iterator.hasNext()) {
            Long oid = iterator.next();
            array.put(oid.longValue());
        }

        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "BatchCommitWorkitem"}, {"OIDListStr", array.toString()}, {"binaryResult", Integer.toString(binaryResult)}, {"userInfo", userInfo}});
    }

    /**
     * Same encoding as batchCommitWorkitem, but the list holds workitem IDs and goes under
     * WIDListStr to its own command.
     */
    public void batchCommitWorkitemByWID(List<Long> wids, int binaryResult, String userInfo) throws Throwable {
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = wids.iterator();

        while(iterator.hasNext()) {
            Long wid = iterator.next();
            array.put(wid.longValue());
        }

        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "BatchCommitWorkitemByWID"}, {"WIDListStr", array.toString()}, {"binaryResult", Integer.toString(binaryResult)}, {"userInfo", userInfo}});
    }

    public void updateDelegateDataState(Long delegateID, Boolean onUse) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "UpdateDelegateDataState"}, {"delegateID", delegateID.toString()}, {"onUse", onUse.toString()}});
    }

    public void restartInstanceByOID(Long o) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RestartInstanceByOID"}, {"OID", o}});
    }

    /**
     * Expects a JSONObject response and returns its "result" field. getBoolean throws
     * JSONException when that field is absent or not convertible to a boolean.
     */
    public boolean isInstanceStarted(Long o) throws Throwable {
        JSONObject jb = (JSONObject)this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "IsInstanceStarted"}, {"OID", o}});
        return jb.getBoolean("result");
    }

    /**
     * Parses the response into a TransBPMPath like the other BPMDefService loaders, and returns
     * null when there is no response.
     */
    public TransBPMPath loadProcessPath(Long OID) throws Throwable {
        Object obj = null;
        TransBPMPath bPMPath = null;
        obj = this.doRequest(new Object[][]{{"service", "BPMDefService"}, {"cmd", "LoadProcessPath"}, {"OID", OID}});
        if (obj != null) {
            bPMPath = new TransBPMPath();
            bPMPath.fromJSON((JSONObject)obj);
        }

        return bPMPath;
    }

    /**
     * Encodes the OIDs the same way as batchCommitWorkitem, and also sends processKey and
     * actionNodeKey.
     */
    public void batchStateAction(String processKey, String actionNodeKey, List<Long> oids, int binaryResult, String userInfo) throws Throwable {
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = oids.iterator();

        while(iterator.hasNext()) {
            Long oid = iterator.next();
            array.put(oid.longValue());
        }

        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "BatchStateAction"}, {"OIDListStr", array.toString()}, {"processKey", processKey}, {"binaryResult", Integer.toString(binaryResult)}, {"userInfo", userInfo}, {"actionNodeKey", actionNodeKey}});
    }

    public void registerAttachment(Long OID, String Key, Long AttachmentOID, String AttachmentInfo, String AttachmentPara) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RegisterAttachment"}, {"OID", OID.toString()}, {"Key", Key}, {"AttachmentOID", AttachmentOID.toString()}, {"AttachmentInfo", AttachmentInfo}, {"AttachmentPara", AttachmentPara}});
    }

    public void updateProcessDefinition(String processKey, int processVer) throws Throwable {
    }

    public void endInstance(Long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "EndInstance"}, {"instanceID", Long.toString(instanceID)}, {"userInfo", userInfo}});
    }

    public void reviveInstance(Long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "ReviveInstance"}, {"InstanceID", Long.toString(instanceID)}, {"userInfo", userInfo}});
    }

    public void distributeWorkitem(Long workitemID, Long operatorID) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "DistributeWorkitem"}, {"workitemID", workitemID}, {"operatorID", operatorID}});
    }

    /**
     * Encodes the workitem IDs as a JSON array string under WIDListStr. operatorID is sent as a
     * decimal string.
     */
    public void batchDistributeWorkitem(ArrayList<Long> wids, Long operatorID) throws Throwable {
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = wids.iterator();

        while(iterator.hasNext()) {
            Long wid = iterator.next();
            array.put(wid.longValue());
        }

        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "BatchDistributeWorkitem"}, {"WIDListStr", array.toString()}, {"operatorID", Long.toString(operatorID)}});
    }

    public void cancelDistributeWorkitem(Long workitemID) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "CancelDistributeWorkitem"}, {"workitemID", Long.toString(workitemID)}});
    }

    public void pauseInstance(Long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "PauseInstance"}, {"instanceID", instanceID}, {"userInfo", userInfo}});
    }

    public void Resume(Long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "Resume"}, {"instanceID", instanceID}, {"userInfo", userInfo}});
    }

    public void transferToNode(String workitemInfo, Document doc) throws Throwable {
        if (doc != null) {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "TransferToNode"}, {"workiteminfo", workitemInfo}, {"document", doc.toJSON().toString()}});
        } else {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "TransferToNode"}, {"workiteminfo", workitemInfo}});
        }

    }

    /**
     * Starts from an empty DataTable, so a null response yields an empty table rather than null. A
     * non-null response is cast to DataTable and throws ClassCastException if it is anything else.
     */
    public DataTable getValidNodes(Integer nodeID, String processKey, long instanceID, boolean ignoreDeep, int version) throws Throwable {
        DataTable dt = new DataTable();
        Object obj = this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "GetValidNodes"}, {"nodeID", nodeID}, {"processKey", processKey}, {"instanceID", instanceID}, {"ignoreDeep", ignoreDeep}, {"version", version}});
        if (obj != null) {
            dt = (DataTable)obj;
        }

        return dt;
    }

    /**
     * Uses the same empty-table default and cast as getValidNodes.
     */
    public DataTable getNextNodeParticipator(Long workitemID, String nextNodeKey) throws Throwable {
        DataTable dt = new DataTable();
        Object obj = this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "GetNextNodeParticipator"}, {"workitemID", workitemID}, {"processKey", nextNodeKey}});
        if (obj != null) {
            dt = (DataTable)obj;
        }

        return dt;
    }

    /**
     * Sends the refreshed form parameters, the instance ID, auditResult and keepParts. The
     * document is included only when present.
     */
    public void dirStartInstance(Long instanceID, Integer auditResult, Document doc, boolean keepParts) throws Throwable {
        Paras paras = this.processPara();
        if (doc != null) {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "DirStartInstance"}, {"parameters", paras == null ? "" : paras.toJSON().toString()}, {"InstanceID", instanceID}, {"document", doc.toJSON().toString()}, {"auditResult", auditResult}, {"keepParts", keepParts}});
        } else {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "DirStartInstance"}, {"parameters", paras == null ? "" : paras.toJSON().toString()}, {"InstanceID", instanceID}, {"auditResult", auditResult}, {"keepParts", keepParts}});
        }

    }

    /**
     * The workitem is sent as the JSON text of WorkitemInfo.toJSON, and the operator ID as a raw
     * long.
     */
    public void RefuseToOperator(WorkitemInfo wi, long sourceOperatorID) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RefuseToOperator"}, {"workitemInfo", wi.toJSON().toString()}, {"operatorID", sourceOperatorID}});
    }

    public void forcibleMove(long curNodeID, int state, int tosNodeID) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "ForcibleMove"}, {"instanceID", curNodeID}, {"sourceNode", state}, {"targetNode", tosNodeID}});
    }

    /**
     * Reads the boolean "result" of the JSONObject response, in the same way as isInstanceStarted.
     */
    public boolean isTransit(Long workitemID) throws Throwable {
        JSONObject jb = (JSONObject)this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "IsTransit"}, {"workitemID", workitemID}});
        return jb.getBoolean("result");
    }

    public void manualTransferToNode(String manualTransferInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "ManualTransferToNode"}, {"manualTransferInfo", manualTransferInfo}});
    }

    /**
     * Operator IDs travel as a JSON array string under operatorListStr. curNodeID is sent under
     * "instanceID", and the boolean flag under "isInsert".
     */
    public void addParticipators(List<Long> operatorList, String curNodeKey, long curNodeID, boolean isSuppoted2SaveHis) throws Throwable {
        JSONArray array = new JSONArray();
        Iterator<Long> iterator = operatorList.iterator();

        while(iterator.hasNext()) {
            Long operator = iterator.next();
            array.put(operator.longValue());
        }

        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "AddParticipators"}, {"operatorListStr", array.toString()}, {"nodeKey", curNodeKey}, {"instanceID", curNodeID}, {"isInsert", isSuppoted2SaveHis}});
    }

    /**
     * A null userInfo becomes an empty string, as in deleteDelegateData.
     */
    public void recallInstance(long instanceID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RecallInstance"}, {"instanceID", Long.toString(instanceID)}, {"userInfo", userInfo == null ? "" : userInfo}});
    }

    /**
     * Shares the RecallInstance command with recallInstance, but identifies the instance with an
     * "OID" key instead of "instanceID".
     */
    public void recallInstanceByOID(long oid, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RecallInstance"}, {"OID", Long.toString(oid)}, {"userInfo", userInfo == null ? "" : userInfo}});
    }

    public void revokeWorkitem(long workitemID, String userInfo) throws Throwable {
        this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RevokeWorkitem"}, {"workitemID", Long.toString(workitemID)}, {"userInfo", userInfo == null ? "" : userInfo}});
    }

    /**
     * Sends the same form, process and OID fields as startInstance, but without the form
     * parameters.
     */
    public void rebindInstance(String formKey, Long o, String processKey, Document doc) throws Throwable {
        if (doc != null) {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RebindInstance"}, {"formKey", formKey}, {"processKey", processKey}, {"oid", Long.toString(o)}, {"document", doc.toJSON().toString()}});
        } else {
            this.doRequest(new Object[][]{{"service", "BPM"}, {"cmd", "RebindInstance"}, {"formKey", formKey}, {"processKey", processKey}, {"oid", Long.toString(o)}});
        }

    }
}
