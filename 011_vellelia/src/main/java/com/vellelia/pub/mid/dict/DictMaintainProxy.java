/*
 * Keeps dictionary tree tables in nested-set form by recording which dictionary and cluster pairs
 * need their TLeft/TRight values rebuilt, in a cache every instance shares. checkNeedRebuild
 * refreshes the dictionary cache for a saved document; when a record is new or its ParentID
 * changed, it flags the key "dictKey#clusterID" and registers a background task. Both
 * maintainDictStruct overloads and doTask later call rebuildStruct in a fresh context, so each key
 * commits or rolls back on its own. rebuildStruct loads OID/ParentID rows, builds a
 * parent-to-children map, numbers the tree with DictTreeIndex and writes the values in batches.
 */
package com.vellelia.pub.mid.dict;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.backgroundtask.BackgroundTaskUtil;
import com.vellelia.yes.mid.backgroundtask.IBackgroundTask;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class DictMaintainProxy implements IBackgroundTask {

	/**
	 * Static, so every instance reads and writes the same flags; the first constructor to run
	 * obtains it from CacheFactory.
	 */
	private static ICache<Boolean> structFlag = null;	// key="字典Key"+"#"+"集群Key"，value=是否需要维护结构
	/**
	 * Serves as the cache name, the background-task type, and the prefix of the task name passed
	 * to deleteBackgroundTask.
	 */
	public static final String DIC_STRUCT_FLAG = "Dict_Struct_Flag";
	/**
	 * Number of queued UPDATEs per executeBatch; 12000 nodes run as batches of 5000, 5000 and a
	 * final 2000.
	 */
	final static int BATCH_SIZE = 5000;
	
	/**
	 * Set only when the DictMaintain/Disable setting reads "true"; otherwise it stays null and the
	 * setting is looked up again on each call.
	 */
	private Boolean disable = null;
	
	public DictMaintainProxy() {
		if(structFlag == null) {
			structFlag = CacheFactory.getInstance().createCache(DIC_STRUCT_FLAG);
		}
	}

	/**
	 * Rebuilds every flagged key with no prefix filter and without consulting isDisable; a failure
	 * on one key is logged and the loop continues.
	 */
	public void maintainDictStruct(DefaultContext context) throws Throwable {
		Set<String> keys = structFlag.getKeys();
		MidVE ve = (MidVE)context.getVE();
		DefaultContext newContext = null;
		String key;
		
		for(Iterator<String> it = keys.iterator(); it.hasNext(); ) {
			key = it.next();
			if (structFlag.get(key)) {
				try {
					newContext = new DefaultContext(ve);
					this.rebuildStruct(newContext, key);
					structFlag.put(key, false);
					BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG+'#'+key, newContext);
					newContext.commit();
				} catch (Throwable e) {
					e.printStackTrace();
					if (newContext != null) {
						newContext.rollback();
					}
					LogSvr.getInstance().error("字典"+key+" 数据结构维护错误。", e);
				} finally {
					if (newContext != null) {
						newContext.close();
					}
				}
			}
		}
	}
	
	private boolean isDisable(DefaultContext context) {
		if (disable == null) {
			MidVE ve = (MidVE)context.getVE();
			MetaSimpleSetting setting = ve.getMetaFactory().getSetting().getSimpleSetting("DictMaintain");
			if (setting != null) {
				String disableStr = setting.get("Disable");
				if (disableStr != null && !disableStr.isEmpty()) {
					if (disableStr.equalsIgnoreCase("true")) {
						disable = true;
					}
				}
			}
		}
		// The identity comparison holds because the autoboxed true assigned above is Boolean.TRUE.
		if (disable == Boolean.TRUE) {
			return true;
		}
		return false;
	}

	/** 
	 * 重建以指定字典Key开头且标记为需要维护的字典结构
	 * 
	 * @throws Throwable
	 */
	public void maintainDictStruct(DefaultContext context, String dictKey) throws Throwable {
		if (isDisable(context)) { // 字典维护中禁掉了
			return;
		}
		MidVE ve = (MidVE)context.getVE();
		DefaultContext newContext = null;
		
		// Prefix match, so dictKey "Dept" selects both "Dept#0" and "Dept#12", and also any other
		// dictionary key that begins with "Dept".
		Set<String> cacheKeys = structFlag.getKeys();
		for (String key: cacheKeys) {
			if (key.startsWith(dictKey) && TypeConvertor.toBoolean(structFlag.get(key))) {
				try {
					newContext = new DefaultContext(ve);
					this.rebuildStruct(newContext, key);
					structFlag.put(key, false);
					BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG+'#'+key, newContext);
					newContext.commit();
				} catch (Throwable e) {
					e.printStackTrace();
					if (newContext != null) {
						newContext.rollback();
					}
					LogSvr.getInstance().error("字典"+dictKey+" 数据结构维护错误。", e);
				} finally {
					if (newContext != null) {
						newContext.close();
					}
				}
			}
		}
	}
	
	/**
	 * 遍历字典表，重新为字典表赋值左指针t_left与右指针t_right
	 */
	public void rebuildStruct(DefaultContext context, String key) throws Throwable {
		String dictKey = null;
		long clusterKey = 0;
		String colOID, colParentID, colClusterID, tblName, tmpSQL, tLeft, tRight;
		MetaColumn col;
		List<Long> lstChild;
		Long oid, pid;
		DictTreeIndex treeIndex = null;
		long timeBegin, timeEnd;
		
		// "Dept#12" gives dictKey "Dept" and cluster 12; a key without exactly one '#' leaves
		// dictKey null and cluster 0.
		String[] keys = key.split("#");
		if (keys.length == 2) {
			dictKey = keys[0];
			clusterKey = TypeConvertor.toLong(keys[1]);
		}
		
		MetaDataObject doMetaData = context.getVE().getMetaFactory().getDataObject(dictKey);
		if(doMetaData == null) {
			return;
		}
		MetaTable table = doMetaData.getMainTable();
		if (table == null) {
			return;
		}
		col = table.get("OID");
		colOID = col.getBindingDBColumnName();
		col = table.get("ParentID");
		colParentID = col.getBindingDBColumnName();
		tblName = table.getBindingDBTableName();

		// 使用数据库的锁，防止重复操作
		context.getDBManager().setRowLock(tblName, colOID, -1L);

		// The lock key -1 is the same for every cluster, so concurrent rebuilds of one table wait
		// on each other.
		DataTable resultSet;
		// A cluster key of 0 loads the whole table. Rows with OID ≤ 0 are always excluded.
		if (clusterKey > 0) {
			col = table.get("ClusterID");
			colClusterID = col.getBindingDBColumnName();
			tmpSQL = "SELECT " + colOID + "," + colParentID + " FROM " + tblName + " WHERE " + colOID + " > 0 AND " + colClusterID + " = ?";
			resultSet = context.getDBManager().execPrepareQuery(tmpSQL, clusterKey);
		} else {
			tmpSQL = "SELECT " + colOID + "," + colParentID + " FROM " + tblName + " WHERE " + colOID + " > 0";
			resultSet = context.getDBManager().execPrepareQuery(tmpSQL);
		}
		if (resultSet.first()) {
			treeIndex = new DictTreeIndex(); // key=ParentID, value=OID List
			while (!resultSet.isAfterLast()) {
				oid = TypeConvertor.toLong(resultSet.getObject(0));
				pid = TypeConvertor.toLong(resultSet.getObject(1));
				// Child order follows the query's row order and decides the left/right order of
				// siblings; a repeated row adds no second entry.
				lstChild = treeIndex.children.get(pid);
				if (lstChild == null) {
					lstChild = new ArrayList<Long>();
					treeIndex.children.put(pid, lstChild);
				}
				if (lstChild.contains(oid) == false) {
					lstChild.add(oid);
				}
				resultSet.next();
			}
		}

		// With no rows, nothing is updated.
		if (treeIndex == null) {
			return; // 表中无数据
		}

		timeBegin = System.currentTimeMillis();
		List<DictTreeNode> nodes = new ArrayList<DictTreeNode>();
		// Numbering starts at ParentID 0 with seed 0, so only rows reachable from 0 get values.
		// For rows (1,0), (2,1) and (3,0) the values are 2:[2,3], 1:[1,4], 3:[5,6], plus an entry
		// for 0 with [0,7].
		treeIndex.assignTree(nodes, treeIndex.children, 0, 0);
		col = table.get("TLeft");
		tLeft = col.getBindingDBColumnName();
		col = table.get("TRight");
		tRight = col.getBindingDBColumnName();
		tmpSQL = "update " + tblName + " set " + tLeft + " = ? , " + tRight + " = ? where " + colOID + " = ?";

		// Parameters are bound in the order TLeft, TRight, OID; the left and right values are
		// written as int.
		PreparedStatement stmt = (PreparedStatement) context.getDBManager().preparedUpdateStatement(tmpSQL);
		int pos=0;
		for(int i=0; i<nodes.size(); i++) {
			DictTreeNode node = nodes.get(i);
			stmt.setInt(1, node.tleft);
			stmt.setInt(2, node.tright);
			stmt.setLong(3, node.oid);
			stmt.addBatch();
			pos++;
			if(pos == BATCH_SIZE) {
				stmt.executeBatch();
				stmt.clearBatch();
				pos=0;
			}
		}
		// Flushes the remainder that is smaller than BATCH_SIZE.
		if(pos>0) {
			stmt.executeBatch();
		}
		timeEnd = System.currentTimeMillis();
		// The measured time covers numbering and updates, not the SELECT.
		LogSvr.getInstance().debug(dictKey + " reBuild SQL cost time : " + (timeEnd - timeBegin) + "ms");
	}
	
	/**
	 * Handles only secondary types 3 and 5; it evicts the cached item and sets no rebuild flag.
	 */
	public void delete(DefaultContext context, Document doc) throws Throwable {
		MetaDataObject dataObject = doc.getMetaDataObject();
		if (dataObject.getSecondaryType() != 3 && dataObject.getSecondaryType() != 5) {
			return;  // 非字典直接返回
		}
		long oid = (long) doc.getOID();
		MidVE ve = (MidVE) context.getVE();
		ve.getDictCache().removeItem(dataObject.getKey(), oid);
	}

	/**
	 * 判断是否需要重新维护字典结构
	 * 
	 * @param doc
	 * @throws Throwable
	 */
	public void checkNeedRebuild(DefaultContext context, Document doc) throws Throwable {
		MetaDataObject dataObject = doc.getMetaDataObject();
		if (dataObject.getSecondaryType() != 3 && dataObject.getSecondaryType() != 5) {
			return;  // 非字典直接返回
		}
		long oid = (long) doc.getOID();
		MidVE ve = (MidVE) context.getVE();
		// The cache is refreshed for types 3 and 5 before the checks below, so it happens even
		// when no structure maintenance follows.
		ve.getDictCache().updateCache(dataObject.getKey(), oid);
		
		if (!dataObject.isMaintainDict()) {
			return; // 不需要维护字典结构的数据
		}
		if (dataObject.getSecondaryType() == 5) {
			return; // 该类型字典不维护数据结构
		}
		
		if (this.isDisable(context)) {
			return; // 设置了字典不用维护数据结构
		}

		MetaTable mainTable = dataObject.getMainTable();
		DataTable mainData = doc.get(mainTable.getKey());
		// Only the first row of the main table is examined.
		mainData.first();
		long newParentID = TypeConvertor.toLong(mainData.getObject("ParentID"));
		long oldParentID = TypeConvertor.toLong(mainData.getOriginalObject("ParentID"));
		// A save that keeps the same ParentID, such as a rename, flags nothing.
		if (doc.isNew() || newParentID != oldParentID) {
			long clusterID = 0;
			// Without a ClusterID column the key ends in "#0", which rebuildStruct treats as the
			// whole table.
			if (mainTable.getCLUSTERIDColumn() != null) {
				clusterID = TypeConvertor.toLong(mainData.getObject("ClusterID"));
			}
			needMaintain(dataObject.getKey() + '#' + clusterID, context);
		}
	}

	/**
	 * 添加字典结构需要维护的标志，并登记后台任务
	 * 
	 * @param key
	 * @throws Throwable
	 */
	private void needMaintain(String key, DefaultContext context) throws Throwable {
		// The same key is used as the task key and inside the JSON payload that doTask later
		// parses.
		structFlag.put(key, true);
		
		JSONObject jo = new JSONObject();
		jo.put("key", key);
		BackgroundTaskUtil.addBackgroundTask(key, DIC_STRUCT_FLAG, jo.toString(), context);
	}

	@Override
	public void doTask(String dataID, DefaultContext context) throws Throwable {
		// Unlike the maintainDictStruct loops, this does not reset structFlag, so a later
		// maintainDictStruct call rebuilds the key again.
		DefaultContext newContext = null;
		JSONObject jo = new JSONObject(dataID);
		String key = jo.optString("key");
		if (StringUtil.isBlankOrNull(key)) {
			return;
		}
		MidVE ve = (MidVE)context.getVE();
		try {
			newContext = new DefaultContext(ve);
			rebuildStruct(newContext, key);
			BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG+'#'+key, newContext);
			newContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (newContext != null) {
				newContext.rollback();
			}
			LogSvr.getInstance().error("字典"+key+" 数据结构维护错误。", e);
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
	}

}
