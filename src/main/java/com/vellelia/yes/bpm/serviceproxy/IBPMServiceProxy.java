/*
 * Declares the operations a BPM service proxy offers: starting, committing, revoking, recalling,
 * pausing, resuming and ending process instances and workitems, distributing work, adding
 * participators, keeping delegate and attachment records, and loading process definitions, graphs,
 * paths, valid nodes and next-node participators. Every method declares throws Throwable, and the
 * expression functions that call it let such failures propagate.
 */
package com.vellelia.yes.bpm.serviceproxy;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each shown function asks the factory for a proxy anew on every evaluation and keeps no proxy
 * between evaluations.
 */
public interface IBPMServiceProxy
{
	void startInstance(String procID, Long oid, String key, Document doc) throws Throwable;

	Object downloadWorkitemInfo(final Long workitemID) throws Throwable;

	void batchCommitWorkitem(List<Long> workitemIDs, int state, String remark) throws Throwable;

	void batchCommitWorkitemByWID(List<Long> workitemIDs, int state, String remark) throws Throwable;

	void commitWorkitem(String key, Document document) throws Throwable;

	/**
	 * InverseStateFunction calls this with its first two expression arguments converted to Long
	 * and Integer.
	 */
	void inverseState(Long instanceID, Integer state) throws Throwable;

	MetaProcess downloadProcessDefinition(String processKey, int version) throws Throwable;

	void updateProcessDefinition(String processKey, int version) throws Throwable;

	TransBPMGraph downloadProcessGraph(String processKey, int processVer, long instanceID) throws Throwable;

	/**
	 * GetProcessPathFunction may pass null here when it has no argument and no form document to
	 * take an OID from.
	 */
	TransBPMPath loadProcessPath(Long instanceID) throws Throwable;

	void revokeWorkitem(long workitemID, String remark) throws Throwable;

	void rollbackToWorkitem(Long instanceID, Boolean isByOID) throws Throwable;

	void addDelegateData(Integer resourceID, Long formKey, Long fromTableOID, Integer toResourceID, String fromOID, String toOID, Date comment, boolean itemKey, Date mainTableOID, String toTableOID) throws Throwable;

	void deleteDelegateData(Long instanceID, String itemKey) throws Throwable;

	void updateDelegateDataState(Long bpm, Boolean ItemKey) throws Throwable;

	void restartInstance(Long processID) throws Throwable;

	void dirStartInstance(Long procID, Integer ver, Document doc, boolean isCom) throws Throwable;

	void killInstance(Long instanceID, String remark) throws Throwable;

	void restartInstanceByOID(Long oid) throws Throwable;

	boolean isInstanceStarted(Long oid) throws Throwable;
	
	boolean isTransit(Long processID) throws Throwable;

	void batchStateAction(String action, String formKey, List<Long> workitemIDs, int state, String remark) throws Throwable;

	void registerAttachment(Long instanceID, String title, Long workitemKey, String oid, String processKey) throws Throwable;

	void endInstance(Long instanceID, String itemKey) throws Throwable;

	void reviveInstance(Long itemID, String remark) throws Throwable;

	void distributeWorkitem(Long itemID, Long instanceID) throws Throwable;

	void batchDistributeWorkitem(ArrayList<Long> fromWorkitemIDs, Long toWorkitemIDs) throws Throwable;

	void cancelDistributeWorkitem(Long workitemID) throws Throwable;

	void pauseInstance(Long instanceID, String itemKey) throws Throwable;

	void Resume(Long instanceID, String itemKey) throws Throwable;

	void RefuseToOperator(WorkitemInfo info, long token) throws Throwable;

	void transferToNode(String nodeKey, Document doc) throws Throwable;

	/**
	 * GetValidNodesFunction passes the resolved instance ID as itemID, which is -1 when neither
	 * form had WorkitemInfo, and passes ver after replacing -1 with
	 * BPMFunction.getProcessVer(context).
	 */
	DataTable getValidNodes(Integer toResourceID, String key, long itemID, boolean ByOriginalVersion, int ver) throws Throwable;

	/**
	 * GetNextNodeParticipatorFunction calls this only with a non-empty process key and the
	 * workitem ID from the form's WorkitemInfo.
	 */
	DataTable getNextNodeParticipator(Long workitemID, String processKey) throws Throwable;

	void forcibleMove(long instanceID, int itemID1, int itemID2) throws Throwable;

	void manualTransferToNode(String item) throws Throwable;

	void addParticipators(List<Long> workitemIDs, java.lang.String action, long ItemID, boolean mergeResult) throws Throwable;

	void recallInstance(long instanceID, String remark) throws Throwable;

	void recallInstanceByOID(long oid, String remark) throws Throwable;
	
	void rebindInstance(String key, Long instanceID, String oid, Document doc) throws Throwable;
}
