/*
 * Keeps the TLeft/TRight nested-set bounds of tree-shaped dictionary tables in step with parent
 * changes. checkNeedRebuild runs on a saved document: it refreshes the dictionary cache and, when
 * a record is new or its ParentID changed, needMaintain marks a key "<dictKey>#<clusterID>" in the
 * shared structFlag cache and queues a background task carrying that key. The rebuild runs later,
 * either through doTask from the task queue or through the maintainDictStruct sweeps, which also
 * reset the flag. rebuildStruct reads OID/ParentID pairs, groups children by parent in a
 * DictTreeIndex, numbers the nodes with assignTree and writes the bounds back in batches.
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
	public static final String DIC_STRUCT_FLAG = "Dict_Struct_Flag";

	/**
	 * Static, so all instances share it; the first constructor creates it. It maps each
	 * dictionary/cluster key to whether a rebuild is pending.
	 */
	private static ICache<Boolean> structFlag = null;

	/**
	 * Updates queued before each executeBatch; 12000 nodes run as batches of 5000 and 5000, then
	 * 2000 after the loop.
	 */
	final static int BATCH_SIZE = 5000;

	public DictMaintainProxy() {
		if (structFlag == null) {
			structFlag = CacheFactory.getInstance().createCache(DIC_STRUCT_FLAG);
		}
	}

	/**
	 * Rebuilds every key currently flagged true, without consulting the Disable setting.
	 */
	public void maintainDictStruct(DefaultContext _src_context) throws Throwable {
		Set<String> keys = structFlag.getKeys();

		MidVE ve = _src_context.getVE();
		DefaultContext context = null;
		for (String key : keys) {
			if (structFlag.get(key)) {
				try {
					// Each key gets its own context, so a failure rolls back only that
					// dictionary's work while the loop goes on with the next key.
					context = new DefaultContext(ve);
					this.rebuildStruct(context, key);
					structFlag.put(key, false);
					// The task is deleted in the same context as the bound updates, so its removal
					// is committed or rolled back together with them.
					BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG + "#" + key, context);
					context.commit();
				} catch (Throwable _e) {
					_e.printStackTrace();
					if (context != null) {
						context.rollback();
					}
					LogSvr.getInstance().error("字典" + key + " 数据结构维护错误。", _e);
				} finally {
					if (context != null) {
						context.close();
					}
				}
			}
		}
	}

	/**
	 * Cached per instance, but only ever set to true; while it stays null the setting is read
	 * again on each call.
	 */
	private Boolean disable = null;

	private boolean isDisable(DefaultContext _context) {
		if (disable == null) {
			MetaSimpleSetting setting = _context.getVE().getMetaFactory().getSetting().getSimpleSetting("DictMaintain");
			if (setting != null) {
				String value = setting.get("Disable");
				if (value != null && (!value.isEmpty()) && value.equalsIgnoreCase("true")) {
					disable = true;
				}
			}
		}
		// disable only ever holds the autoboxed true, which is Boolean.TRUE, so the identity
		// comparison works.
		if (disable == Boolean.TRUE) {
			return true;
		}
		return false;
	}

	/**
	 * Matches keys by prefix: "Customer" matches "Customer#0" and "Customer#7", and equally
	 * "CustomerType#0".
	 */
	public void maintainDictStruct(DefaultContext _src_context, String _key) throws Throwable {
		if (isDisable(_src_context)) {
			return;
		}
		
		MidVE ve = _src_context.getVE();
		DefaultContext context = null;
		for (String key : structFlag.getKeys()) {
			if (key.startsWith(_key) && TypeConvertor.toBoolean(structFlag.get(key))) {
				try {
					context = new DefaultContext(ve);
					this.rebuildStruct(context, key);
					structFlag.put(key, false);
					BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG + "#" + key, context);
					context.commit();
				} catch (Throwable _e) {
					_e.printStackTrace();
					if (context != null) {
						context.rollback();
					}
					LogSvr.getInstance().error("字典" + _key + " 数据结构维护错误。", _e);
				} finally {
					if (context != null) {
						context.close();
					}
				}
			}
		}
	}

	public void rebuildStruct(DefaultContext context, String key) throws Throwable {
		// key has the form "<dictKey>#<clusterID>"
		String dicKey = null;
		long clusterID = 0;
		// "Customer#7" gives dicKey "Customer" and clusterID 7; a key without exactly two parts
		// leaves dicKey null and clusterID 0.
		String[] ss = key.split("#");
		if (ss.length == 2) {
			dicKey = ss[0];
			clusterID = TypeConvertor.toLong(ss[1]);
		}

		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dicKey);
		if (dataObject == null) {
			return;
		}
		MetaTable mainTable = dataObject.getMainTable();
		DictTreeIndex tree = null;
		if (mainTable != null) {
			String oid = mainTable.get("OID").getBindingDBColumnName();
			String parentid = mainTable.get("ParentID").getBindingDBColumnName();
			String table = mainTable.getBindingDBTableName();

			Iterator<MetaColumn> iterator = mainTable.iterator();
			// Columns with Sort 1 are ascending and Sort 2 descending. Code (1) and Name (2) give
			// "CODE,NAME desc" once the leading comma is stripped. This order fixes the sibling
			// order in the child lists, and with it the numbering.
			StringBuffer sortColumnsBuf = new StringBuffer();
			String sortColumns = "";
			while (iterator.hasNext()) {
				MetaColumn column = iterator.next();
				if (column.isIgnoreQuery()) {
					continue;
				}

				if (column.getSort() == 1) {
					sortColumnsBuf.append(",");
					sortColumnsBuf.append(column.getBindingDBColumnName());
				} else if (column.getSort() == 2) {
					sortColumnsBuf.append(",");
					sortColumnsBuf.append(column.getBindingDBColumnName());
					sortColumnsBuf.append(" desc");
				}
			}
			if (sortColumnsBuf.length() > 0) {
				sortColumns = sortColumnsBuf.substring(1);
			}

			context.getDBManager().setRowLock(table, oid, -1L);
			DataTable dt = null;
			// A positive cluster limits the scan to that cluster's rows; 0 scans the whole table.
			// Both queries take only rows with OID above 0.
			if (clusterID > 0) {
				String clusterColumn = mainTable.get("ClusterID").getBindingDBColumnName();
				String sql = "SELECT " + oid + "," + parentid + " FROM " + table + " WHERE " + oid + " > ?" + " AND " + clusterColumn + " = ?";
				if (sortColumns != null && (!sortColumns.isEmpty())) {

					sql += " ORDER BY " + sortColumns;
				}

				dt = context.getDBManager().execPrepareQuery(sql, 0, clusterID);
			} else {
				String sql = "SELECT " + oid + "," + parentid + " FROM " + table + " WHERE " + oid + " > ?";
				if (sortColumns != null && (!sortColumns.isEmpty())) {

					sql += " ORDER BY " + sortColumns;
				}
				dt = context.getDBManager().execPrepareQuery(sql, 0);
			}
			// An empty result leaves tree null, so the method returns without updating anything.
			boolean loop = dt.first();
			if (loop) {
				tree = new DictTreeIndex();
				while (!dt.isAfterLast()) {
					long _oid = TypeConvertor.toLong(dt.getObject(0));
					long _parentOID = TypeConvertor.toLong(dt.getObject(1));

					// Each row is appended to the list of its parent OID in query order, and a
					// repeated OID is skipped.
					long currentOID = _oid;
					DictTreeIndex parentTree = tree;
					List<Long> children = parentTree.children.get(_parentOID);
					if (children == null) {
						children = new ArrayList<Long>();
						parentTree.children.put(_parentOID, children);
					}
					if (!children.contains(currentOID)) {
						children.add(currentOID);
					}
					dt.next();
				}
			}
			if (tree == null) {
				return;
			}
			long t1 = System.currentTimeMillis();

			DictTreeIndex _tree = tree;

			List<DictTreeNode> nodes = new ArrayList<DictTreeNode>();
			// Numbering starts from parent OID 0 with counter 0, so rows whose ParentID is 0 are
			// the top level; each node that is produced carries its oid, tleft and tright.
			_tree.assignTree(nodes, _tree.children, (long) 0, 0);

			String left = mainTable.get("TLeft").getBindingDBColumnName();
			String right = mainTable.get("TRight").getBindingDBColumnName();
			String updatesql = "update " + table + " set " + left + " = ? , " + right + " = ? where" + " " + oid + " = ?";
			PreparedStatement stmt = context.getDBManager().preparedUpdateStatement(updatesql);
			int cnt = 0;
			for (int i = 0; i < nodes.size(); i++) {
				DictTreeNode _node = nodes.get(i);

				stmt.setInt(1, _node.tleft);
				stmt.setInt(2, _node.tright);
				stmt.setLong(3, _node.oid);

				stmt.addBatch();
				cnt++;
				if (cnt == BATCH_SIZE) {
					stmt.executeBatch();
					stmt.clearBatch();
					cnt = 0;
				}
			}
			// Flushes the last partial batch, the rows left over after the final full one.
			if (cnt > 0) {
				stmt.executeBatch();
			}
			long t2 = System.currentTimeMillis();
			LogSvr.getInstance().debug(dicKey + " reBuild SQL cost time : " + (t2 - t1) + "ms");
		}
	}

	/**
	 * Only for dictionaries of secondary type 3 or 5: it drops the cached item and flags no
	 * rebuild.
	 */
	public void delete(DefaultContext context, Document document) throws Throwable {
		MetaDataObject metaDataObject = document.getMetaDataObject();
		int secType = metaDataObject.getSecondaryType();
		if (!(secType == 3 || secType == 5)) {
			return;
		}
		long oid = document.getOID();
		context.getVE().getDictCache().removeItem(metaDataObject.getKey(), oid);
	}

	/**
	 * The cache is refreshed for types 3 and 5 alike. A rebuild is flagged only for type 3 with
	 * maintenance switched on and not disabled.
	 */
	public void checkNeedRebuild(DefaultContext context, Document document) throws Throwable {
		MetaDataObject metaDataObject = document.getMetaDataObject();
		int secType = metaDataObject.getSecondaryType();
		if (!(secType == 3 || secType == 5)) {
			return;
		}
		long oid = document.getOID();
		context.getVE().getDictCache().updateCache(metaDataObject.getKey(), oid);

		if (!metaDataObject.isMaintainDict()) {
			return;
		}

		if (secType == 5) {
			return;
		}

		if (isDisable(context)) {
			return;
		}

		MetaTable mainTable = metaDataObject.getMainTable();
		DataTable table = document.get(mainTable.getKey());
		table.first();
		long parentID = TypeConvertor.toLong(table.getObject("ParentID"));
		long oldParentID = TypeConvertor.toLong(table.getOriginalObject("ParentID"));
		// A new record always flags its dictionary; an existing one does so only when ParentID
		// differs from its original value.
		if (!document.isNew() && parentID == oldParentID) {
			return;
		}

		// Stays 0 without a cluster column, giving "Dict#0", which rebuildStruct treats as the
		// whole table.
		long cid = 0;
		if (mainTable.getCLUSTERIDColumn() != null) {
			cid = TypeConvertor.toLong(table.getObject("ClusterID"));
		}

		needMaintain(metaDataObject.getKey() + "#" + cid, context);
	}

	/**
	 * Sets the flag and queues a task whose body is {"key": "<dictKey>#<clusterID>"}, the form
	 * doTask parses.
	 */
	private void needMaintain(String _key, DefaultContext _context) throws Throwable {
		structFlag.put(_key, true);
		JSONObject json = new JSONObject();
		json.put("key", _key);
		BackgroundTaskUtil.addBackgroundTask(_key, DIC_STRUCT_FLAG, json.toString(), _context);
	}

	@Override
	public void doTask(String task, DefaultContext _src_context) throws Throwable {
		JSONObject jsonObject = new JSONObject(task);
		String key = jsonObject.optString("key");
		if (StringUtil.isBlankOrNull(key)) {
			return;
		}
		MidVE ve = _src_context.getVE();
		DefaultContext context = null;
		try {
			// Uses its own context, so a failed rebuild rolls back only its own updates and task
			// deletion, and the error is logged.
			context = new DefaultContext(ve);
			this.rebuildStruct(context, key);
			BackgroundTaskUtil.deleteBackgroundTask(DIC_STRUCT_FLAG + "#" + key, context);
			context.commit();
		} catch (Throwable _e) {
			_e.printStackTrace();
			if (context != null) {
				context.rollback();
			}
			LogSvr.getInstance().error("字典" + key + " 数据结构维护错误。", _e);
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
}
