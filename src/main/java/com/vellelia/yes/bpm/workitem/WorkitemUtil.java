/*
 * Reads and changes the workitem records of a BPM process instance. Lookups run parameterized SQL
 * against the workitem info, participator, transit and step tables, and every table and column
 * name goes through the DB manager's keyword escaping. Workitem state changes are made on records
 * fetched from the active BPM instance's workitem data, not by SQL updates. Most methods follow
 * one pattern: ProcessUtil supplies the node IDs after (or before) a given node, a matching " ?"
 * placeholder list is built, and values are bound in placeholder order. checkAndLock decides from
 * node and process settings whether to lock, and updateCheckerField stamps checker fields on the
 * current document.
 */
package com.vellelia.yes.bpm.workitem;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.document.util.SystemTopicUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class WorkitemUtil {
	/**
	 * Delegates to the IDBManager overload, using the context's database manager.
	 */
	public static Workitem loadWorkitem(DefaultContext _context, Long _workitemID) throws Throwable {
		return loadWorkitem(_context.getDBManager(), _workitemID);
	}

	/**
	 * Fills only the workitem ID, inline node ID and node ID of each matching row; every other
	 * Workitem field keeps its default. An instance with no matching row gives an empty list,
	 * never null.
	 */
	public static List<Workitem> getWorkitemsByInstanceID(IDBManager _DBManager, Long _instanceID) throws Throwable {
		String sql = "select b." + _DBManager.keyWordEscape("WorkitemID") + ",b."
				+ _DBManager.keyWordEscape("InlineNodeID") + ",b." + _DBManager.keyWordEscape("NodeID") + " from "
				+ _DBManager.keyWordEscape("BPM_WorkitemInfo") + " b left join " + _DBManager.keyWordEscape("WF_Workitem")
				+ " w on b." + _DBManager.keyWordEscape("WorkitemID") + " = w." + _DBManager.keyWordEscape("WorkitemID")
				+ " where " + _DBManager.keyWordEscape("InstanceID") + " = ? and "
				+ _DBManager.keyWordEscape("AuditResult") + " = ?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Workitem workitem;
		List<Workitem> resultList = new ArrayList<Workitem>();
		try {
			stmt = _DBManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			// Values are bound in placeholder order: the instance ID first, then the AuditResult
			// value -1.
			psArgs.addIntArg(-1);
			rs = _DBManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				workitem = new Workitem();
				workitem.setWorkItemID(rs.getLong(1));
				workitem.setInlineNodeID(rs.getInt(2));
				workitem.setNodeID(rs.getInt(3));
				resultList.add(workitem);
			}
		} finally {
			// The result set is closed before its statement. Both closes sit in finally, so they
			// also run when the query or the reading throws.
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		return resultList;
	}

	/**
	 * 加载工作项的信息
	 * 
	 * @param _DBManager
	 * @param _workitemID
	 * @return
	 * @throws Throwable
	 */
	public static Workitem loadWorkitem(IDBManager _DBManager, Long _workitemID) throws Throwable {
		// 读取工作箱信息表
		String sql = "select " + _DBManager.keyWordEscape("InstanceID") + "," + _DBManager.keyWordEscape("InlineNodeID")
				+ "," + _DBManager.keyWordEscape("NodeID") + "," + _DBManager.keyWordEscape("TransitTo") + ","
				+ _DBManager.keyWordEscape("CountID") + "," + _DBManager.keyWordEscape("OID") + ","
				+ _DBManager.keyWordEscape("InlinePara") + " from " + _DBManager.keyWordEscape("BPM_WorkitemInfo")
				+ " where " + _DBManager.keyWordEscape("WorkitemID") + "=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Stays null when BPM_WorkitemInfo has no row for the ID. The participator and transit
		// queries still run, but the method then returns null.
		Workitem workitem = null;
		try {
			stmt = _DBManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_workitemID);
			rs = _DBManager.executeQuery(stmt, sql, psArgs);
			if (rs.next()) {
				workitem = new Workitem();
				workitem.setWorkItemID(_workitemID);
				workitem.setInstanceID(rs.getLong(1));
				workitem.setInlineNodeID(rs.getInt(2));
				workitem.setNodeID(rs.getInt(3));
				// Columns are read by their position in the select list. Position 4 is not read,
				// so CountID, OID and InlinePara are columns 5, 6 and 7.
				workitem.setCountID(rs.getInt(5));
				workitem.setOID(rs.getLong(6));
				workitem.setInlinePara(rs.getString(7));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		// 读取工作箱归属人员集合表
		sql = "select " + _DBManager.keyWordEscape("OperatorID") + " from "
				+ _DBManager.keyWordEscape("WF_Participator") + " where " + _DBManager.keyWordEscape("WorkitemID")
				+ "=? and " + _DBManager.keyWordEscape("Visible") + "=?";
		stmt = null;
		rs = null;
		// Holds the operator IDs of WF_Participator rows with Visible = 1. Being a HashSet, it
		// keeps an operator listed twice only once.
		HashSet<Long> OID = new HashSet<Long>();
		try {
			stmt = _DBManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_workitemID);
			psArgs.addIntArg(1);
			rs = _DBManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				OID.add(rs.getLong(1));
			}
			// The set is attached only when the info row was found; otherwise it is built and
			// dropped.
			if (workitem != null)
				workitem.setParticipatorList(OID);
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		// 读取跳转信息表
		sql = "select " + _DBManager.keyWordEscape("transitToWorkitem") + "," + _DBManager.keyWordEscape("NodeID")
				+ " from " + _DBManager.keyWordEscape("BPM_TransitTo") + " where "
				+ _DBManager.keyWordEscape("WorkitemID") + "=?";
		stmt = null;
		rs = null;
		TransitData td;
		try {
			stmt = _DBManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_workitemID);
			rs = _DBManager.executeQuery(stmt, sql, psArgs);
			// Transit rows are read only for an existing workitem. Each row becomes a TransitData
			// with the node ID (column 2) first and the target workitem ID (column 1) second, the
			// reverse of the select order.
			if (workitem != null) {
				while (rs.next()) {
					td = new TransitData(rs.getInt(2), rs.getLong(1));
					workitem.addTransit(td);
				}
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		return workitem;
	}

	/**
	 * 解锁后续节点的工作项
	 * 
	 * @param _context
	 * @param _nodeID
	 * @param _instanceID
	 * @param _process
	 * @throws Throwable
	 */
	public static void unlockWorkitem(BPMContext _context, int _nodeID, Long _instanceID, MetaProcess _process)
			throws Throwable {
		List<Integer> subsequences = new ArrayList<Integer>();// 子序节点集合
		// The empty list made above is replaced by ProcessUtil's result. A null or empty result
		// means there are no following nodes, so nothing is unlocked and no SQL runs.
		subsequences = ProcessUtil.getSubsequences(_context, _nodeID, _process);
		if (subsequences == null || subsequences.size() == 0) {
			return;
		}

		// Adds one " ?" per subsequent node, then drops the trailing comma: three nodes give " ?,
		// ?, ?". The binding loop walks the same list, so the number of placeholders and bound
		// values match.
		StringBuffer nodeListStringBuffer = new StringBuffer();
		for (int node : subsequences) {
			nodeListStringBuffer.append(" ?,");
		}
		if (nodeListStringBuffer.length() > 0) {
			nodeListStringBuffer.deleteCharAt(nodeListStringBuffer.length() - 1);
		}

		// 查询后续节点的工作项
		IDBManager dbManager = _context.getDBManager();
		// Workitems of _nodeID itself are excluded, even when that node appears in its own
		// subsequence list.
		String sql = "select " + dbManager.keyWordEscape("WorkitemID") + " from "
				+ dbManager.keyWordEscape("BPM_WorkitemInfo") + " where " + dbManager.keyWordEscape("InstanceID")
				+ "=? and " + dbManager.keyWordEscape("NodeID") + " in (" + nodeListStringBuffer.toString()
				+ ") and " + dbManager.keyWordEscape("NodeID") + " !=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> OIDList = new ArrayList<Long>();
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			for (int subNodeID : subsequences) {
				psArgs.addIntArg(subNodeID);
			}
			// The exclusion placeholder comes last in the SQL, so its value is bound after all the
			// node IDs.
			psArgs.addIntArg(_nodeID);
			rs = dbManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				OIDList.add(rs.getLong(1));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		if (OIDList.size() == 0)
			return;
		// 设置查询到的工作对象为解锁&待办(3: 锁定, 1: 待办)
		for (long OID : OIDList) {
			// Each ID is resolved through the active instance's workitem data, and the state is
			// changed on that record. A workitem in any state other than 3 keeps its state.
			RWorkitem workitem = _context.getActiveBPMInstance().getInstanceData().getWorkitemData()
					.getWorkitemData(_context, OID);
			if (workitem.getWorkitemState() == 3) {
				workitem.setWorkitemState(1);
			}
		}

	}

	/**
	 * 锁定后续节点的工作项
	 * 
	 * @param _context
	 * @param _nodeID
	 * @param _instanceID
	 * @param _process
	 * @throws Throwable
	 */
	public static void lockWorkitem(BPMContext _context, int _nodeID, Long _instanceID, MetaProcess _process)
			throws Throwable {
		// Locking means state 3, the value unlockWorkitem and removeWorkitems look for.
		lockWorkitemState(_context, _nodeID, _instanceID, _process, 3);
	}

	public static void lockWorkitemState(BPMContext _context, int _nodeID, Long _instanceID, MetaProcess _process,
			int _state) throws Throwable {
		// Passing false leaves out workitems matched only through InlineNodeID. Only workitems
		// whose NodeID is a subsequent node are changed.
		TreeSet<Long> workitems = getSubsequenceWorkitems(_context, _nodeID, _instanceID, _process, false);
		if (workitems.isEmpty())
			return;

		// 已完成(2)的工作项不改变状态
		for (long OID : workitems) {
			RWorkitem workitem = _context.getActiveBPMInstance().getInstanceData().getWorkitemData()
					.getWorkitemData(_context, OID);
			// Every state except 2 is overwritten with _state, including a workitem that is
			// already locked.
			if (workitem.getWorkitemState() != 2) {
				workitem.setWorkitemState(_state);
			}
		}
	}

	/**
	 * 获得正在执行子序工作项对象ID
	 * 
	 * @param _context
	 * @param _nodeID
	 * @param _instanceID
	 * @param _process
	 * @return
	 * @throws Throwable
	 */
	public static TreeSet<Long> getSubsequenceWorkitems(BPMContext _context, int _nodeID, Long _instanceID,
			MetaProcess _process, boolean _containsInlines) throws Throwable {
		// A TreeSet keeps the IDs sorted and unique, so a workitem matched by both queries below
		// is listed once.
		TreeSet<Long> workitemsID = new TreeSet<Long>();
		List<Integer> subsequences = new ArrayList<Integer>();
		List<Integer> inlineNodes = new ArrayList<Integer>();
		subsequences = ProcessUtil.getSubsequences(_context, _nodeID, _process);
		// With no subsequent nodes the caller gets an empty set, not null.
		if (subsequences == null || subsequences.size() == 0) {
			return workitemsID;
		}

		StringBuffer nodeListStringBuffer = new StringBuffer();
		// This one pass builds the placeholder list and also collects the subsequent nodes of type
		// 12 for the inline query further down.
		for (int node : subsequences) {
			nodeListStringBuffer.append(" ?,");
			// 节点类型12为内嵌节点
			if (_process.getNodeByID(node).getNodeType() == 12) {
				inlineNodes.add(node);
			}
		}
		if (nodeListStringBuffer.length() > 0) {
			nodeListStringBuffer.deleteCharAt(nodeListStringBuffer.length() - 1);
		}

		IDBManager dbManager = _context.getDBManager();
		String sql = "select " + dbManager.keyWordEscape("WorkitemID") + " from "
				+ dbManager.keyWordEscape("BPM_WorkitemInfo") + " where " + dbManager.keyWordEscape("InstanceID")
				+ "=? and " + dbManager.keyWordEscape("NodeID") + " in (" + nodeListStringBuffer.toString()
				+ ") and " + dbManager.keyWordEscape("NodeID") + " !=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			for (int nodeID : subsequences) {
				psArgs.addIntArg(nodeID);
			}
			psArgs.addIntArg(_nodeID);
			rs = dbManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				workitemsID.add(rs.getLong(1));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		// The second query runs only when the caller asks for inline workitems and at least one
		// subsequent node is inline. It adds the workitems whose InlineNodeID is one of those
		// nodes, without excluding _nodeID. Example: for subsequences [5, 7] where only 7 is
		// inline, the result is the workitems with NodeID 5 or 7 plus those with InlineNodeID 7.
		if (inlineNodes.size() > 0 && _containsInlines) {
			StringBuffer ids = new StringBuffer();
			for (Integer id : inlineNodes) {
				ids.append(" ?,");
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}
			sql = "select " + dbManager.keyWordEscape("WorkitemID") + " from "
					+ dbManager.keyWordEscape("BPM_WorkitemInfo") + " where " + dbManager.keyWordEscape("InstanceID")
					+ "=? and " + dbManager.keyWordEscape("InlineNodeID") + " in (" + ids.toString() + ")";

			try {
				stmt = dbManager.preparedQueryStatement(sql);
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(_instanceID);
				for (Integer id : inlineNodes) {
					psArgs.addIntArg(id);
				}
				rs = dbManager.executeQuery(stmt, sql, psArgs);
				while (rs.next()) {
					workitemsID.add(rs.getLong(1));
				}
			} finally {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			}
		}
		return workitemsID;
	}

	/**
	 * Applies _state to each workitem ID listed in the active instance's workitem info. It skips
	 * IDs with no workitem data and workitems in state 2, which lockWorkitemState also leaves
	 * unchanged.
	 */
	public static void changeAllWorkitemState(BPMContext _context, Long _instanceID, int _state) throws Throwable {
		InstanceData instance = _context.getActiveBPMInstance().getInstanceData();
		RWorkitem workitem;
		for (long id : instance.getWorkitemInfo().getAllIDSet()) {
			workitem = instance.getWorkitemData().getWorkitemData(_context, id);
			if (workitem != null && workitem.getWorkitemState() != 2) {
				workitem.setWorkitemState(_state);
			}
		}
	}

	/**
	 * 删除后续节点中被锁定的工作项
	 * 
	 * @param _context
	 * @param _nodeID
	 * @param _instanceID
	 * @param _process
	 * @throws Throwable
	 */
	public static void removeWorkitems(BPMContext _context, Integer _nodeID, Long _instanceID, MetaProcess _process)
			throws Throwable {
		List<Integer> subsequences = new ArrayList<Integer>();// 子序节点集合
		subsequences = ProcessUtil.getSubsequences(_context, _nodeID, _process);
		StringBuffer nodeListStringBuffer = new StringBuffer();
		// Returns before any SQL when there are no subsequent nodes.
		if (subsequences == null || subsequences.size() == 0) {
			return;
		}
		for (int node : subsequences) {
			nodeListStringBuffer.append(" ?,");
		}
		if (nodeListStringBuffer.length() > 0) {
			nodeListStringBuffer.deleteCharAt(nodeListStringBuffer.length() - 1);
		}

		// 查询后续节点的工作项
		IDBManager dbManager = _context.getDBManager();
		List<Long> OIDList = new ArrayList<Long>();
		String sql = "select " + dbManager.keyWordEscape("WorkitemID") + " from "
				+ dbManager.keyWordEscape("BPM_WorkitemInfo") + " where " + dbManager.keyWordEscape("InstanceID")
				+ "=? and " + dbManager.keyWordEscape("NodeID") + " in (" + nodeListStringBuffer.toString()
				+ ") and " + dbManager.keyWordEscape("NodeID") + " !=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			for (int subNodeID : subsequences) {
				psArgs.addIntArg(subNodeID);
			}
			psArgs.addIntArg(_nodeID);
			rs = dbManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				OIDList.add(rs.getLong(1));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		// When no workitem exists at a subsequent node, the step records are left as they are.
		if (OIDList.size() == 0)
			return;

		// Deletes every BPM_StepInfo row of the instance whose TargetNodeID is a subsequent node,
		// whether or not its workitems are locked. It reuses the placeholder list from the select
		// and binds the node IDs again in the same order, without the exclusion value.
		sql = "delete from " + dbManager.keyWordEscape("BPM_StepInfo") + " where "
				+ dbManager.keyWordEscape("InstanceID") + "=? and " + dbManager.keyWordEscape("TargetNodeID") + " in ("
				+ nodeListStringBuffer.toString() + ")";
		stmt = null;
		try {
			stmt = dbManager.preparedUpdateStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			for (int subNodeID : subsequences) {
				psArgs.addIntArg(subNodeID);
			}
			dbManager.executeUpdate(stmt, sql, psArgs);
		} finally {
			if (stmt != null)
				stmt.close();
		}

		// 删除查询到的被锁定的工作对象
		for (long OID : OIDList) {
			// For each locked workitem, three things are marked deleted through the active
			// instance: the workitem data, its workitem info entry and its participator data.
			// Workitems in any other state keep all three.
			RWorkitem workitem = _context.getActiveBPMInstance().getInstanceData().getWorkitemData()
					.getWorkitemData(_context, OID);
			if (workitem.getWorkitemState() == 3) {// 只删除被锁定的
				workitem.setDeleted();
				// 删除工作箱信息
				_context.getActiveBPMInstance().getInstanceData().getWorkitemInfo()
						.getWorkitemInfo(OID).setDeleted();
				_context.getActiveBPMInstance().getInstanceData().getWorkitemData().deleteParticipatorData(OID);
			}
		}
	}

	/**
	 * 判断走到汇聚节点流程是否完成
	 * 
	 * @param _context
	 * @param _nodeID
	 * @param _instanceID
	 * @param _process
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("unused")
	public static boolean existUnFinishedWorkitem(BPMContext _context, Integer _nodeID, Long _instanceID,
			MetaProcess _process) throws Throwable {
		List<Integer> presequences = new ArrayList<Integer>();// 前序节点集合
		// The empty list made above is replaced by the preceding nodes of _nodeID.
		presequences = ProcessUtil.getPresequences(_context, _nodeID, _process);
		// Only a null list returns early.
		if (presequences == null)
			return false;
		StringBuffer nodeListStringBuffer = new StringBuffer();
		for (int node : presequences) {
			nodeListStringBuffer.append(" ?,");
		}
		if (nodeListStringBuffer.length() > 0) {
			nodeListStringBuffer.deleteCharAt(nodeListStringBuffer.length() - 1);
		}

		IDBManager dbManager = _context.getDBManager();
		List<Long> OIDList = new ArrayList<Long>();
		String sql = "select " + dbManager.keyWordEscape("WorkitemID") + " from "
				+ dbManager.keyWordEscape("BPM_WorkitemInfo") + " where " + dbManager.keyWordEscape("InstanceID")
				+ "=? and " + dbManager.keyWordEscape("NodeID") + " in (" + nodeListStringBuffer.toString() + ")";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(_instanceID);
			for (int preNodeID : presequences) {
				psArgs.addIntArg(preNodeID);
			}
			rs = dbManager.executeQuery(stmt, sql, psArgs);
			while (rs.next()) {
				OIDList.add(rs.getLong(1));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

		// When no workitem exists at any preceding node, the flow counts as finished.
		if (OIDList.size() == 0)
			return false;
		// Returns true at the first preceding workitem not in state 2 and stops checking. It
		// returns false only when every one of them is in state 2.
		for (long OID : OIDList) {
			RWorkitem workitem = _context.getActiveBPMInstance().getInstanceData().getWorkitemData()
					.getWorkitemData(_context, OID);
			if (workitem.getWorkitemState() != 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新审核人和审核时间字段
	 * 
	 */
	public static void updateCheckerField(BPMContext _context) throws Throwable {

		// With no document, nothing is stamped and the context's update-checker flag stays as it
		// is.
		Document doc = _context.getDocument();
		if (doc == null)
			return;

		MetaTable docHead = doc.getMetaDataObject().getMainTable();
		if (docHead != null) {
			DataTable head = doc.get(docHead.getKey());
			if (head != null) {
				MetaColumn fieldCHECKER = docHead.getCHECKER();
				// Each field is written only if the main table defines it and
				// SystemTopicUtil.check accepts its key. The checker and the checker time are
				// tested separately, so either can be set alone, and each write marks the document
				// modified.
				if (fieldCHECKER != null && SystemTopicUtil.check(_context, fieldCHECKER.getKey())) {
					head.setLong(fieldCHECKER.getKey(), _context.getCurUserID());
					doc.setModified();
				}

				MetaColumn fieldCHECKERTime = docHead.getCHECKERTIME();
				if (fieldCHECKERTime != null && SystemTopicUtil.check(_context, fieldCHECKERTime.getKey())) {
					// The timestamp comes from the database manager's getCurTime, wrapped in a
					// Date.
					head.setDateTime(fieldCHECKERTime.getKey(), new Date(_context.getDBManager().getCurTime()));
					doc.setModified();
				}
			}
		}
		// Runs whenever a document exists, even if no field was written, so the request is cleared
		// once it has been attempted.
		_context.setUpdateCheckerField(false);
	}

	/**
	 * 锁定流程阶段
	 */
	public static void checkAndLock(BPMContext _context, ExecNode _execNode) throws Throwable {
		int nodeID = _execNode.getID();
		// This is the node's own lock setting; the switch below decides whether it or the process
		// setting applies.
		int nodeLockWorkItem = _execNode.getNodeModel().getLockWorkitem();
		MetaProcess process = BPMUtil.getProcessByInstance(_context, _context.getActiveBPMInstance());
		// With no process definition for the active instance, nothing is locked.
		if (process == null)
			return;
		boolean lock;
		// A value of 0 forces no lock and 1 forces a lock. Any other value falls back to the
		// process setting, where only 1 locks. Example: a node value of 2 with a process value of
		// 1 locks; with a process value of 0 it does not.
		switch (nodeLockWorkItem) {
		case 0:
			lock = false;
			break;
		case 1:
			lock = true;
			break;
		default:
			// 节点未指定时按流程的设置
			if (process.getLockWorkitem() == 1) {
				lock = true;
			} else {
				lock = false;
			}
			break;
		}

		if (lock) {
			// The instance ID comes from the node's virtual instance, while the process definition
			// comes from the active instance.
			WorkitemUtil.lockWorkitem(_context, nodeID, _execNode.getVirtualInstance().getInstanceID(), process);
		}
	}
}
