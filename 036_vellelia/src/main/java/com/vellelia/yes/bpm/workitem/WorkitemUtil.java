/*
 * Reads and changes the workitems of a business process instance. loadWorkitem builds a Workitem
 * from three queries: the workitem row, its visible participators and its transit records. The
 * unlock, lock, remove and unfinished-check methods follow one pattern. They ask ProcessUtil for
 * the node IDs after or before a node, put those IDs into an IN list, select the instance's
 * matching workitem IDs, and then read or set each workitem's state through the active BPM
 * instance held by the context, so they need an active instance. State 2 counts as finished and
 * state 3 as locked. updateCheckerField stamps checker columns on the document, and checkAndLock
 * decides from node and process settings whether to lock the workitems that follow a node.
 */
package com.vellelia.yes.bpm.workitem;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSysColumn;
import com.vellelia.yigo.meta.setting.MetaSysTopic;
import com.vellelia.yigo.meta.setting.MetaSystemTopics;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class WorkitemUtil {
	
	/**
	 * Takes the DB manager from the context and delegates to the IDBManager overload.
	 */
	public static Workitem loadWorkitem(DefaultContext _context, Long _WorkitemID)
			throws Throwable {
		IDBManager _dbManager = _context.getDBManager();
		return loadWorkitem(_dbManager, _WorkitemID);
	}
	
	/**
	 * Returns null when no BPM_WorkitemInfo row matches the ID. The participator and transit
	 * queries still run in that case, but their results are attached only when the item exists.
	 * Each query closes its result set and statement in a finally block, so a failing query ends
	 * the method without leaving its own handles open.
	 */
	public static Workitem loadWorkitem(IDBManager _dbManager,Long _WorkitemID)throws Throwable
	{
		Workitem item = null;
		String sql = "select instanceID,InlineNodeID,nodeID,TransitTo,countID from BPM_WorkitemInfo where workitemID=?";
		PreparedStatement pstat = null;
		ResultSet rs = null;
		try
		{
			pstat = _dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(_WorkitemID);
			rs = _dbManager.executeQuery(pstat, sql, args);
			// Only the first matching row is read; columns 1, 2, 3 and 5 become the instance,
			// inline node, node and count IDs.
			if (rs.next()) {
				item = new Workitem();
				item.setWorkItemID(_WorkitemID);
				item.setInstanceID(rs.getLong(1));
				item.setInlineNodeID(rs.getInt(2));
				item.setNodeID(rs.getInt(3));
				item.setCountID(rs.getInt(5));
			}
		}
		finally
		{
			if (rs != null) {
				rs.close();
			}
			if (pstat != null) {
				pstat.close();
			}
		}
		
		// Only participators with Visible=1 are loaded, and the HashSet drops repeated operator
		// IDs.
		String pokSql = "select OperatorID from WF_Participator where workitemID=? and Visible=1";
		PreparedStatement pokStat = null;
		ResultSet pokRS = null;
		HashSet<Long> pokSet = new HashSet<Long>();
		try
		{
			pokStat = _dbManager.preparedQueryStatement(pokSql);
			PSArgs args = new PSArgs();
			args.addLongArg(_WorkitemID);
			pokRS = _dbManager.executeQuery(pokStat, pokSql, args);
			while (pokRS.next()) {
				pokSet.add(Long.valueOf(pokRS.getLong(1)));
			}
			if (item != null) {
				item.setParticipatorList(pokSet);
			}
		}
		finally
		{
			if (pokRS != null) {
				pokRS.close();
			}
			if (pokStat != null) {
				pokStat.close();
			}
		}
		
		String sqlTT = "select transitToWorkitem,nodeID from BPM_TransitTo where workitemID=?";
		PreparedStatement pstatTT = null;
		ResultSet rsTT = null;
		try
		{
			pstatTT = _dbManager.preparedQueryStatement(sqlTT);
			PSArgs args = new PSArgs();
			args.addLongArg(_WorkitemID);
			rsTT = _dbManager.executeQuery(pstatTT, sqlTT, args);
			if (item != null) {
				while (rsTT.next()) {
					// Column order is swapped here: nodeID (column 2) is passed first and
					// transitToWorkitem (column 1) second.
					TransitData tr = new TransitData(rsTT.getInt(2),
							rsTT.getLong(1));
					item.addTransit(tr);
				}
			}
		}
		finally
		{
			if (rsTT != null) {
				rsTT.close();
			}
			if (pstatTT != null) {
				pstatTT.close();
			}
		}
		
		return item;
	}
	
	/**
	 * Sets locked workitems back to active for the instance's workitems on nodes that follow
	 * nodeID. Returns early when there are no subsequent nodes or no matching workitems.
	 */
	public static void unlockWorkitem(BPMContext _context, int nodeID,
			Long _instanceID, MetaProcess metaProcess) throws Throwable {
		ArrayList<Long> _workitemList = new ArrayList<Long>();
		
		List<Integer> subSequences = ProcessUtil.getSubsequences(_context, nodeID, metaProcess);
		if(subSequences == null || subSequences.size() == 0){
			return;
		}
		
		// Joins the node IDs with commas, e.g. subsequences [5, 7, 9] become "5,7,9" once the
		// trailing comma is removed. This text goes straight into the IN clause, while the
		// instance and node IDs are bound as parameters.
		StringBuffer nodeText = new StringBuffer();
		for (Integer id : subSequences) {
			nodeText.append(id.intValue());
			nodeText.append(",");
		}
		if (nodeText.length() > 0) {
			nodeText.deleteCharAt(nodeText.length() - 1);
		}
		
		// The "nodeid !=?" condition leaves out workitems on nodeID itself, even if it appears
		// among its own subsequences.
		String sql = new StringBuilder(
				"select workitemId from BPM_WorkitemInfo where InstanceID=? and nodeid in (").append(nodeText
				.toString()).append(") and nodeid !=?").toString();
		PreparedStatement pstat = null;
		ResultSet rs = null;
		ArrayList<Long> wkIDList = new ArrayList<Long>();
		IDBManager _dbManager = _context.getDBManager();
		try {
			pstat = _dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(_instanceID);
			args.addIntArg(nodeID);
			rs = _dbManager.executeQuery(pstat, sql, args);
			while (rs.next()) {
				wkIDList.add(Long.valueOf(rs.getLong(1)));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstat != null) {
				pstat.close();
			}
		}
		if (wkIDList.size() == 0) {
			return;
		}
		
		// The state change goes through the active instance's workitem data, not through an update
		// statement in this method.
		for (long _workItemID : wkIDList) {
			RWorkitem _workitem = _context.getActiveBPMInstance().getInstanceData()
					.getWorkitemData().getWorkitemData(_context, Long.valueOf(_workItemID));
			// state 3 marks a locked workitem; unlocking sets it back to 1
			if (3 == _workitem
					.getWorkitemState()) {
				_workitem.setWorkitemState(1);
			}
		}
	}
	
	public static void lockWorkitem(BPMContext _context,int nodeID,Long _instanceID,MetaProcess metaProcess)throws Throwable
	{
		// state 3 marks a locked workitem
		WorkitemUtil.lockWorkitemState(_context, nodeID, _instanceID, metaProcess, 3);
	}
	
	/**
	 * Sets each subsequent workitem that is not finished to the given state; lockWorkitem passes
	 * 3. An empty set from getSubsequenceWorkitems ends the method with nothing changed.
	 */
	public static void lockWorkitemState(BPMContext _context,int nodeID,Long _instanceID,MetaProcess metaProcess,int state)throws Throwable
	{
		TreeSet<Long> _workitemList = WorkitemUtil.getSubsequenceWorkitems(_context, nodeID, _instanceID, metaProcess);
		if(_workitemList.isEmpty()){
			return;
		}
		
		for(long _workItemID : _workitemList){
			RWorkitem _workitem = _context.getActiveBPMInstance().getInstanceData()
					.getWorkitemData().getWorkitemData(_context, Long.valueOf(_workItemID));
			// finished workitems (state 2) are left unchanged
			if(2 != _workitem
					.getWorkitemState()){
				_workitem.setWorkitemState(state);
			}
		}
	}
	
	/**
	 * Returns the IDs of this instance's workitems on nodes that ProcessUtil reports as
	 * subsequences of nodeID, excluding nodeID itself. The TreeSet keeps them ascending and
	 * without repeats. The result is an empty set, never null, when there are no subsequences or
	 * no matches.
	 */
	public static TreeSet<Long> getSubsequenceWorkitems(BPMContext _context,int nodeID,Long _instanceID,MetaProcess metaProcess)throws Throwable
	{
		TreeSet<Long> _workitemList = new TreeSet<Long>();
		ArrayList<Long> _subsequenceList = new ArrayList<Long>();
		
		List<Integer> subSequences = ProcessUtil.getSubsequences(_context, nodeID, metaProcess);
		if(subSequences == null || subSequences.size() == 0){
			return _workitemList;
		}
		
		StringBuffer nodeText = new StringBuffer();
		for (Integer id : subSequences) {
			nodeText.append(id.intValue());
			nodeText.append(",");
		}
		if (nodeText.length() > 0) {
			nodeText.deleteCharAt(nodeText.length() - 1);
		}
		
		String sql = new StringBuilder(
					"select workitemId from BPM_WorkitemInfo where InstanceID=? and nodeid in (").append(nodeText
					.toString()).append(") and nodeid !=?").toString();
		PreparedStatement pstat = null;
		ResultSet rs = null;
		IDBManager _dbManager = _context.getDBManager();
		try {
			pstat = _dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(_instanceID);
			args.addIntArg(nodeID);
			rs = _dbManager.executeQuery(pstat, sql, args);
			while (rs.next()) {
				_workitemList.add(Long.valueOf(rs.getLong(1)));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstat != null) {
				pstat.close();
			}
		}
		return _workitemList;
	}
	
	/**
	 * Applies the state to every workitem ID in the instance's workitem info. It skips IDs whose
	 * data comes back null and workitems already in state 2.
	 */
	public static void changeAllWorkitemState(BPMContext _context,Long _instanceID,int state)throws Throwable
	{
		InstanceData _data = _context.getActiveBPMInstance().getInstanceData();
		for(Long wkIDValue : _data.getWorkitemInfo()
				.getAllIDSet(_context.getDBManager()))
		{
			long wkID = wkIDValue;
			RWorkitem _workItem = _data.getWorkitemData().getWorkitemData(_context, wkID);
			if(_workItem != null&&2!=_workItem.getWorkitemState())
			{
				_workItem.setWorkitemState(state);
			}
		}
	}
	
	/**
	 * Removes locked workitems on nodes after nodeID. First it deletes the instance's step rows
	 * that target any of those nodes. Then, for each workitem in state 3, it marks the workitem
	 * data and its info record deleted and drops its participator data.
	 */
	public static void removeWorkitems(BPMContext _context, Integer nodeID,
			Long _instanceID, MetaProcess metaProcess) throws Throwable {
		ArrayList<Long> wkIDList = new ArrayList<Long>();

		List<Integer> subSequences = ProcessUtil.getSubsequences(_context, nodeID, metaProcess);
		StringBuffer nodeText = new StringBuffer();
		if(subSequences == null || subSequences.size() == 0){
			return;
		}

		for (Integer id : subSequences) {
			nodeText.append(id.intValue());
			nodeText.append(",");
		}
		if (nodeText.length() > 0) {
			nodeText.deleteCharAt(nodeText.length() - 1);
		}

		String sql = new StringBuilder(
				"select workitemId from BPM_WorkitemInfo where InstanceID=? and nodeid in (").append(nodeText
				.toString()).append(") and nodeid !=?").toString();
		PreparedStatement pstat = null;
		ResultSet rs = null;
		IDBManager _dbManager = _context.getDBManager();
		try {
			pstat = _dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(_instanceID);
			args.addIntArg(nodeID);
			rs = _dbManager.executeQuery(pstat, sql, args);
			while (rs.next()) {
				wkIDList.add(Long.valueOf(rs.getLong(1)));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstat != null) {
				pstat.close();
			}
		}
		if (wkIDList.size() == 0) {
			return;
		}
		
		// Step rows are deleted by target node regardless of the states checked below. This runs
		// only when at least one workitem was found.
		String sqlDM = new StringBuilder("delete from BPM_StepInfo where InstanceID=? and TargetNodeID in (").append(nodeText.toString()).append(")").toString();
		PreparedStatement psatDM = null;
		try
		{
			psatDM = _dbManager.preparedUpdateStatement(sqlDM);
			PSArgs args = new PSArgs();
			args.addLongArg(_instanceID);
			
			_dbManager.executeUpdate(psatDM, sqlDM, args);
		}
		finally
		{
			if (psatDM != null) {
				psatDM.close();
			}
		}
		
		for (long _workItemID : wkIDList) {
			RWorkitem _workitem = _context.getActiveBPMInstance().getInstanceData()
					.getWorkitemData().getWorkitemData(_context, Long.valueOf(_workItemID));
			// only locked workitems (state 3) are removed
			if (3 == _workitem
					.getWorkitemState()) {
				_workitem.setDeleted();
				_context.getActiveBPMInstance().getInstanceData()
						.getWorkitemInfo().getWorkitemInfo(_workItemID, _context.getDBManager()).setDeleted();
				
				_context.getActiveBPMInstance().getInstanceData()
						.getWorkitemData().deleteParticipatorData(Long.valueOf(_workItemID));
			}
		}
	}
	
	/**
	 * Reports whether the instance has any workitem on a node before nodeID that is not finished.
	 * Returns false when the presequence list is null or no workitem matches. Returns true at the
	 * first workitem not in state 2.
	 */
	public static boolean existUnFinishedWorkitem(BPMContext _context, Integer nodeID,
			Long _instanceID, MetaProcess metaProcess) throws Throwable {
		ArrayList<Long> wkIDList = new ArrayList<Long>();
		
		List<Integer> presequences = ProcessUtil.getPresequences(_context, nodeID, metaProcess);
		if(presequences == null ){
			return false;
		}
		
		StringBuffer nodeText = new StringBuffer();
		for(Integer id : presequences){
			nodeText.append(id.intValue());
			nodeText.append(",");
		}
		if (nodeText.length() > 0) {
			nodeText.deleteCharAt(nodeText.length() - 1);
		}

		// Unlike the subsequence queries, this one has no nodeid exclusion, so workitems on nodeID
		// count if nodeID is among its presequences.
		String sql = new StringBuilder(
				"select workitemId from BPM_WorkitemInfo where InstanceID=? and nodeid in (").append(nodeText
				.toString()).append(")").toString();
		PreparedStatement pstat = null;
		ResultSet rs = null;
		IDBManager _dbManager = _context.getDBManager();
		try {
			pstat = _dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(_instanceID);
			rs = _dbManager.executeQuery(pstat, sql, args);
			while (rs.next()) {
				wkIDList.add(Long.valueOf(rs.getLong(1)));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstat != null) {
				pstat.close();
			}
		}
		if(wkIDList.size() == 0){
			return false;
		}
		
		for(long _workItemID:wkIDList){
			RWorkitem _workitem = _context.getActiveBPMInstance().getInstanceData()
					.getWorkitemData().getWorkitemData(_context, Long.valueOf(_workItemID));
			// any state other than 2 counts as unfinished
			if(2 != _workitem
						.getWorkitemState()){
				return true;
			}
		}
		
		return false;		 
	}
	
	/**
	 * Writes the current user ID into the main table's checker column and the DB manager's current
	 * time into its checker-time column. Each write happens only when the column exists and
	 * checkSystemTopic allows it, and each one marks the document modified. Does nothing without a
	 * document; otherwise the context's update-checker flag is cleared at the end, even when no
	 * column was written.
	 */
	public static void updateCheckerField(BPMContext context,
        String topic) throws Throwable {
 		Document doc = context.getDocument();
 		if (doc == null) {
 			return;
 		}
 		MetaTable mainTable = doc.getMetaDataObject().getMainTable();
 		DataTable mainDT;
 		// The assignment inside the condition fetches the main DataTable by key only when the main
 		// table metadata exists; a missing table skips both writes.
 		if (mainTable != null && (mainDT = doc.get(mainTable.getKey())) != null) {
 			MetaColumn checker = mainTable.getCHECKER();
 			if ((checker != null) && checkSystemTopic(context, topic, checker.getKey())) {
 				mainDT.setLong(checker.getKey(), Long.valueOf(context.getCurUserID()));
 				doc.setModified();
 			}
 			MetaColumn checkerTime = mainTable.getCHECKERTIME();
 			if ((checkerTime != null) && checkSystemTopic(context, topic, checkerTime.getKey())) {
 				mainDT.setDateTime(
 						checkerTime.getKey(), new Date(context.getDBManager()
 						.getCurTime()));
 				doc.setModified();
 			}
 		}

 		context.setUpdateCheckerField(false);
 	}
	
	/**
	 * A null or empty topic allows every field. Otherwise the field is allowed only when the named
	 * system topic in the meta settings lists a column whose key matches the field, ignoring case.
	 * Missing settings, topics or topic give false.
	 */
	private static boolean checkSystemTopic(DefaultContext context, String topic,
			String field) {
		boolean ret = false;
		if ((topic == null) || (topic.length() == 0)) {
			ret = true;
		} else {
			MetaSetting setting = context.getVE().getMetaFactory().getSetting();
			if (setting == null) {
				return false;
			}
			MetaSystemTopics topics = setting.getSystemTopics();
			if (topics == null) {
				return false;
			}
			MetaSysTopic sysTopic = (MetaSysTopic) topics.get(topic);
			if (sysTopic == null) {
				return false;
			}
			for(Iterator it =sysTopic.iterator();it.hasNext();){
				MetaSysColumn column = (MetaSysColumn) it.next();
				if (field.equalsIgnoreCase(column.getKey())) {
					ret = true;
					return ret;
				}
			}
		}

		return ret;
	}
	
	/**
	 * Locks the workitems after this node in the node's virtual instance when the settings ask for
	 * it. Returns without locking when no process definition is found for the active instance.
	 */
	public static void checkAndLock(BPMContext context, ExecNode node) throws Throwable {
		int nodeID = node.getID();
    	int lockType = node.getNodeModel().getLockWorkitem();
    	MetaProcess metaProcess = BPMUtil.getProcessByInstance(context, context.getActiveBPMInstance());
    	if (metaProcess == null) {
    		return;
    	}
    	boolean shouldLock = false;
    	// node setting: 0 never locks, 1 always locks, anything else defers to the process setting
    	switch (lockType) {
		case 0:
			shouldLock = false;
			break;
		case 1:
			shouldLock = true;
			break;
		default:
			int processLockType = metaProcess.getLockWorkitem();
			// Process setting 1 locks and any other value does not; e.g. node setting 2 with
			// process setting 1 locks, while node setting 2 with process setting 0 does not.
			switch (processLockType) {
			case 1:
				shouldLock = true;
				break;
			default:
				shouldLock = false;
				break;
			}
			break;
		}
    	
    	if (shouldLock) {
    		// The instance ID comes from the node's virtual instance, while lockWorkitem reads the
    		// workitems through the context's active instance.
    		WorkitemUtil.lockWorkitem(context, nodeID, node.getVirtualInstance().getInstanceID(), metaProcess);
    	}
    }
}
