/*
 * Creates, enables, disables and removes delegation rows in WF_Delegate, and keeps the
 * participator data of running workitems in line with them. Adding a delegation inserts the row
 * and, when the BPM setting asks for it, walks every workitem the source operator takes part in
 * and hands it to SeaProxy to rewrite its participants. Removing one, either by an explicit delete
 * or by the expiry sweep in autoRetreatDelegate, goes through retreatDelegateByID, which takes
 * options from a RetreatPara and may evaluate a formula, call the item proxy and write a log row.
 * Delete and enable changes are allowed only for the source operator or an admin. Only
 * autoRetreatDelegate commits or rolls back; the other methods leave the transaction to the
 * caller.
 */
package com.vellelia.yes.bpm.delegate;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMGrantID;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.engine.participator.SeaProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.DelegateInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeSet;

public class DelegateProxy {
	public static final String Key_Retreat = "retreat";

	public static final String Key_Formula = "formula";

	public static final String Key_UserInfo = "userInfo";

	public static final String Key_Type = "type";

	public static final String Key_ShowDetail = "showDetail";

	/**
	 * Sweeps delegations that are enabled, not always valid, flagged for auto retreat and whose
	 * EndTime is before now. Each match is retreated unless dataMap turns retreat off, and is then
	 * deleted, all under one commit. Returns false when nothing matched and true when rows were
	 * handled; on any error it rolls back, prints the trace and also returns true.
	 */
	public static boolean autoRetreatDelegate(DefaultContext _context, Map<String, Object> dataMap) throws Throwable {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		PreparedStatement deletestmt = null;
		try {
			Date currentDateTime = Calendar.getInstance().getTime();
			Timestamp time = new Timestamp(currentDateTime.getTime());
			String sql = "select DelegateID from WF_Delegate where Enable=? " + " and AlwaysValid=? and EndTime<? "
					+ " and AutoRetreat=?";
			stmt = _context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1001, 1);
			args.addArg(1001, 0);
			args.addArg(1101, time);
			args.addArg(1001, 1);
			rs = _context.getDBManager().executeQuery(stmt, sql, args);
			// The delete statement and the parsed options are built only when at least one expired
			// row exists, and then reused for every row.
			if (rs.next()) {
				String deletesql = "delete from WF_Delegate where DelegateID=?";
				deletestmt = _context.getDBManager().preparedUpdateStatement(deletesql);
				// isAuto true makes addRetreatDelegateLog choose the logged operator from the
				// retreat type rather than from the source operator.
				RetreatPara para = parse(dataMap, true);
				do {
					Long _delegateID = rs.getLong(1);
					if (para.isRetreat()) {
						retreatDelegateByID(_context, _delegateID, para);
					}
					// The row is deleted even when retreat is switched off, so an expired
					// delegation always disappears.
					PSArgs deleteArgs = new PSArgs();
					deleteArgs.addArg(1010, _delegateID);
					_context.getDBManager().executeUpdate(deletestmt, deletesql, deleteArgs);
				} while (rs.next());
				_context.commit();
				return true;
			}
			return false;
		} catch (Throwable e) {
			if (_context != null) {
				_context.rollback();
			}
			e.printStackTrace();
			return true;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (deletestmt != null) {
				deletestmt.close();
			}
		}
	}

	/**
	 * Reads the optional keys into a RetreatPara; a missing key keeps its default: retreat true,
	 * no formula, no userInfo, type RETREAT and showDetail true. For example
	 * {"type":"Refuse","retreat":false} yields type REFUSE, and the sweep then deletes rows
	 * without calling retreatDelegateByID. dataMap must not be null.
	 */
	private static RetreatPara parse(Map<String, Object> dataMap, boolean isAuto) {
		RetreatPara para = new RetreatPara(isAuto);
		boolean isRetreat = true;
		if (dataMap.containsKey(Key_Retreat)) {
			isRetreat = TypeConvertor.toBoolean(dataMap.get(Key_Retreat));
		}
		para.setRetreat(isRetreat);

		String formula = null;
		if (dataMap.containsKey(Key_Formula)) {
			formula = TypeConvertor.toString(dataMap.get(Key_Formula));
		}
		para.setFormula(formula);

		String userInfo = null;
		if (dataMap.containsKey(Key_UserInfo)) {
			userInfo = TypeConvertor.toString(dataMap.get(Key_UserInfo));
		}
		para.setUserInfo(userInfo);

		RetreatType type = RetreatType.RETREAT;
		if (dataMap.containsKey(Key_Type)) {
			String strType = TypeConvertor.toString(dataMap.get(Key_Type));
			type = RetreatType.fromString(strType);
		}
		para.setType(type);

		boolean showDetail = true;
		if (dataMap.containsKey(Key_ShowDetail)) {
			showDetail = TypeConvertor.toBoolean(dataMap.get(Key_ShowDetail));
		}
		para.setShowDetail(showDetail);

		return para;
	}

	/**
	 * Handles every WF_Participator row recorded under this delegation, ordered by workitem ID.
	 * For each workitem that loads and whose instance is found, it runs the optional formula,
	 * passes the delegate and source operator IDs to the item proxy of an ItemNode, and logs when
	 * the BPM setting enables delegate logs. para may be null; then no formula runs and the log
	 * uses the source operator.
	 */
	public static void retreatDelegateByID(DefaultContext _context, Long delegateID, RetreatPara para) throws Throwable {
		String sql = "select workItemID,OperatorID,srcOperatorID from WF_Participator where delegateID=? order by workItemID ";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = _context.getDBManager().preparedQueryStatement(sql);
			stmt.setLong(1, delegateID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Long workitemID = rs.getLong(1);
				Long operatorID = rs.getLong(2);
				Long srcOperatorID = rs.getLong(3);
				Workitem item = WorkitemUtil.loadWorkitem(_context, workitemID);
				if (item != null) {
					BPMContext context = BPMContext.getBPMContext(_context, item.getInstanceID());
					BPMInstance iInstance = BPMInstanceFactory.getBPMInstance(context, item.getInstanceID());
					if (iInstance != null) {
						ExecNode execNode = iInstance.getNodeByID(item.getInlineNodeID(), item.getNodeID());
						// The formula sees delegateID and the workitem through the context and
						// runs before the item proxy is called.
						if (para != null && !StringUtil.isEmptyStr(para.getFormula())) {
							context.setPara("delegateID", delegateID);
							context.setUpdateWorkitem(item);
							context.getMidParser().eval(0, para.getFormula());
						}				
						// Nodes that are not ItemNodes get no proxy call but can still be logged
						// below.
						if (execNode instanceof ItemNode) {
							ItemNode itemNode = (ItemNode) execNode;
							itemNode.getItemProxy().reTreatDelegateWorkitem(context, workitemID, operatorID, srcOperatorID);
						}

						MetaSetting metaSetting = _context.getVE().getMetaFactory().getSetting();
						if (metaSetting != null) {
							MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
							if (bpmSetting != null && bpmSetting.isAddDelegateLog()) {
								addRetreatDelegateLog(context, workitemID, operatorID, srcOperatorID, para);
							}
						}

					}
					// Instance data is saved for every workitem that loaded, even when no instance
					// was found for it.
					context.getInstanceDataContainer().save();
				}
			}

		} catch (Throwable e) {
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Appends a finished log row to the active instance. When para says not to show details,
	 * workitem name and operator stay unset. Otherwise the operator is chosen this way: an
	 * automatic REFUSE logs operatorID, an automatic RETREAT logs the fixed ID 21, and a manual
	 * retreat or a null para logs srcOperatorID.
	 */
	private static void addRetreatDelegateLog(BPMContext context, long workitemID, long operatorID, long srcOperatorID, RetreatPara para)
			throws Throwable {
		BPMInstance curBPMInstance = context.getActiveBPMInstance();
		RWorkitem wi = curBPMInstance.getMainInstance().getWorkitemData().getWorkitemData(context, workitemID);
		RLog log = new RLog(curBPMInstance.getInstanceID());
		// Log ID and log index are taken from the instance's own counters, so every new row gets
		// fresh values.
		int logID = curBPMInstance.getInstanceData().getInstance().applyNewLogID();
		int logIndexID = curBPMInstance.getInstanceData().getInstance().applyNewLogIndexID();
		log.setLogID(logID);
		log.setLogIndex(logIndexID);
		log.setCreatTime(new Timestamp(new Date().getTime()));
		log.setFinishTime(new Timestamp(new Date().getTime()));
		log.setWorkitemID(-2L);
		if (para == null || para.isShowDetail()) {
			String workitemName = wi.getWorkItemName();
			long operator = -1;
			if (para != null && para.isAuto()) {
				if (para != null && para.getType() == RetreatType.REFUSE) {
					operator = operatorID;
				} else if (para != null && para.type == RetreatType.RETREAT) {
					operator = 21L;
				}
			} else {
				operator = srcOperatorID;
			}
			log.setWorkitemName(workitemName);
			log.setOperatorID(operator);
		}
		log.setWorkitemState(2);
		log.setNodeID(wi.getNodeID());
		String userInfo = null;
		if (para != null) {
			userInfo = para.getUserInfo();
		}
		// Without userInfo, message 37 is built from the operator's name in the Operator
		// dictionary and the workitem ID.
		if (StringUtil.isEmptyStr(userInfo)) {
			String operatorName = TypeConvertor.toString(DictCacheUtil.getDictValue(context.getVE(), "Operator", operatorID, "Name"));
			userInfo = BPMError.formatMessage(context.getEnv(), 37, new Object[] { operatorName, workitemID });
		}
		log.setUserInfo(userInfo);
		curBPMInstance.getInstanceData().getLog().addRow(log);
		curBPMInstance.getInstanceData().getLog().changeLogIndex(workitemID, log);
	}

	/**
	 * Checks the input, inserts an enabled, auto-retreating row under a newly granted ID and
	 * returns that ID. Start and end times are required. The caller must be the source operator or
	 * an admin.
	 */
	public static long addDelegateData(DefaultContext _context, Integer delegateType, Long srcOperatorID, Long tgtOperatorID, Integer objectType,
			String objectKey, String nodeKey, Date startTime, boolean alwaysValid, Date endTime, String userInfo) throws Throwable {
		// An end before the start passes only for always-valid delegations; for example start on
		// the 5th and end on the 1st with alwaysValid false raises error 22.
		if (endTime == null || startTime == null || (endTime.before(startTime) && !alwaysValid)) {
			throw BPMError.getBPMError(_context.getEnv(), 22, new Object[0]);
		}
		Long userID = _context.getVE().getEnv().getUserID();
		// Zero source or target operator IDs are rejected before anything is written.
		if (srcOperatorID.longValue() == 0L) {
			throw BPMError.getBPMError(_context.getEnv(), 13, new Object[0]);
		}
		if (tgtOperatorID.longValue() == 0L) {
			throw BPMError.getBPMError(_context.getEnv(), 14, new Object[0]);
		}
		if (userID.compareTo(srcOperatorID) != 0 && !OperatorRightsUtil.isAdmin(_context)) {
			throw BPMError.getBPMError(_context.getEnv(), 3, new Object[0]);
		}
		IDBManager dbMgr = _context.getDBManager();
		Long delegateID = BPMGrantID.applyID(_context, 3);
		String sql = "insert into WF_Delegate (DelegateID,DelegateType,SrcOperatorID,TgtOperatorID,"
				+ "CreaterID,ObjectType,ObjectKey,NodeKey,StartTime,EndTime,AlwaysValid,Enable,AutoRetreat,UserInfo) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = dbMgr.preparedUpdateStatement(sql);
		try {
			PSArgs args = new PSArgs();
			args.addLongArg(delegateID);
			args.addIntArg(delegateType);
			args.addLongArg(srcOperatorID);
			args.addLongArg(tgtOperatorID);
			args.addLongArg(userID);
			args.addIntArg(objectType);
			args.addStringArg(objectKey);
			args.addStringArg(nodeKey);
			args.addArg(1004, startTime);
			args.addArg(1004, endTime);
			args.addIntArg(alwaysValid ? 1 : 0);
			args.addIntArg(1);// Enable
			args.addIntArg(1);// AutoRetreat
			args.addStringArg(userInfo);
			dbMgr.executeUpdate(stmt, sql, args);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		
		// Participators are recalculated only after the insert, using the new delegateID, and only
		// when isRecalculateActiveWorkitem is set.
		MetaSetting metaSetting = _context.getVE().getMetaFactory().getSetting();
		MetaBPMSetting bpmSetting = metaSetting == null ? null : metaSetting.getBPMSetting();
		if (bpmSetting != null && bpmSetting.isRecalculateActiveWorkitem()) {
			DelegateInfo info = new DelegateInfo();
			info.setDelegateID(delegateID);
			info.setDelegateType(delegateType);
			info.setNodeKey(nodeKey);
			info.setObjectKey(objectKey);
			info.setObjectType(objectType);
			info.setSrcOperatorID(srcOperatorID);
			info.setTgtOperatorID(tgtOperatorID);
			info.setUserInfo(userInfo);

			BPMContext context = new BPMContext(_context);
			updateParticipator(context, info);
		}
		return delegateID;
	}

	/**
	 * Deletes one delegation and then retreats its workitems as a manual retreat, so the log names
	 * the source operator and userInfo, if not empty, replaces the default message. Only the
	 * source operator or an admin may do this. An unknown ID does nothing.
	 */
	public static void deleteDelegateData(DefaultContext _context, Long delegateID, String userInfo) throws Throwable {
		String sql = "select SrcOperatorID from WF_Delegate where DelegateID=?";
		IDBManager dbMgr = _context.getDBManager();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbMgr.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(delegateID);
			rs = dbMgr.executeQuery(stmt, sql, args);
			if (rs.next()) {
				Long srcOperatorID = rs.getLong(1);
				if (_context.getVE().getEnv().getUserID().compareTo(srcOperatorID) != 0 && !OperatorRightsUtil.isAdmin(_context)) {
					throw BPMError.getBPMError(_context.getEnv(), 3, new Object[0]);
				}
				// The select statement is closed before the variable is reused for the delete;
				// args still fit because both statements take the single DelegateID.
				stmt.close();
				String deletesql = "delete from WF_Delegate where DelegateID=?";
				stmt = dbMgr.preparedUpdateStatement(deletesql);
				dbMgr.executeUpdate(stmt, deletesql, args);

				RetreatPara para = new RetreatPara(false);
				para.setUserInfo(userInfo);
				retreatDelegateByID(_context, delegateID, para);
			}
		} catch (Throwable e) {
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}

	}

	/**
	 * Sets Enable to 1 or 0 after the same owner-or-admin check; an unknown ID is left alone.
	 * Participators are not touched here, and the expiry sweep only looks at rows with Enable=1,
	 * so a disabled delegation is not swept.
	 */
	public static void updateDelegateDataState(DefaultContext _context, Long delegateID, boolean enable) throws Throwable {
		String sql = "select SrcOperatorID from WF_Delegate where DelegateID=?";
		IDBManager dbMgr = _context.getDBManager();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbMgr.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(delegateID);
			rs = dbMgr.executeQuery(stmt, sql, args);
			if (rs.next()) {
				Long srcOperatorID = rs.getLong(1);
				if (_context.getVE().getEnv().getUserID().compareTo(srcOperatorID) != 0 && !OperatorRightsUtil.isAdmin(_context)) {
					throw BPMError.getBPMError(_context.getEnv(), 3, new Object[0]);
				}		
				stmt.close();
				String updatesql = "update WF_Delegate set Enable=? where DelegateID=?";
				stmt = dbMgr.preparedUpdateStatement(updatesql);
				PSArgs updateArgs = new PSArgs();
				updateArgs.addIntArg(enable ? 1 : 0);
				updateArgs.addLongArg(delegateID);
				dbMgr.executeUpdate(stmt, updatesql, updateArgs);	
			}
		} catch (Throwable e) {
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Collects the workitems in which the source operator is a participator, then lets SeaProxy
	 * update each one's delegate data and saves its instance. The TreeSet drops duplicate IDs and
	 * keeps them in ascending order. The query is closed before any workitem is processed.
	 */
	public static void updateParticipator(BPMContext context, DelegateInfo info) throws Throwable {
		long openOperatorID = info.getSrcOperatorID();
		String sql = "select workitemID from WF_Participator where operatorID=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TreeSet<Long> workitemIds = new TreeSet<Long>();
		try {
			stmt = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(openOperatorID);
			rs = context.getDBManager().executeQuery(stmt, sql, args);
			while (rs.next()) {
				workitemIds.add(rs.getLong(1));
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		// SeaProxy is loaded once and shared by every workitem in the loop.
		SeaProxy seaProxy = new SeaProxy();
		seaProxy.load(context);
		for (Long id : workitemIds) {
			Workitem item = WorkitemUtil.loadWorkitem(context, id);
			if (item != null) {
				BPMContext _context = BPMContext.getBPMContext(context, item.getInstanceID());
				BPMInstance iInstance = BPMInstanceFactory.getBPMInstance(_context, item.getInstanceID());
				if (iInstance != null) {
					seaProxy.updateDelegateData(_context, iInstance, item, info.getUserInfo());
					_context.getInstanceDataContainer().save();
				}
			}
		}

	}

}
