/*
 * Keeps the tleft/tright numbering of tree-shaped dictionary tables in step with changes to
 * ParentID. Saving a record goes through checkNeedRebuild, which refreshes the dictionary cache
 * entry. For a new record, or one whose ParentID changed, it also sets a per-dictionary flag in a
 * shared cache. maintainDictStruct later rebuilds each flagged dictionary with rebuildStruct in
 * its own context, clears the flag and commits. rebuildStruct reads all OID/ParentID pairs,
 * numbers them through DictTreeBuilder from root 0 and writes the numbers back in batches.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DictMaintainProxy {

	/**
	 * Static and shared by every instance: dictionary key mapped to whether its structure must be
	 * rebuilt; the first constructor call creates it.
	 */
	private static ICache<String, Boolean> structFlag = null;
	public final static String DIC_STRUCT_FLAG = "Dict_Struct_Flag";

	public DictMaintainProxy() {
		if (structFlag == null) {
			structFlag = CacheFactory.getInstance().createCache(
					DIC_STRUCT_FLAG);
		}
	}

	public void maintainDictStruct(DefaultContext context) throws Throwable {
		List<String> keys = structFlag.getKeys();
		Map<String, Boolean> flags = structFlag.getAll(keys);
		MidVE ve = context.getVE();
		DefaultContext newContext = null;

		for (String key : keys) {
			// Each flagged dictionary gets its own context, so a failure rolls back and logs only
			// that dictionary and the loop goes on with the rest.
			if (flags.get(key)) {
				try {
					newContext = new DefaultContext(ve);
					rebuildStruct(newContext, key);
					structFlag.put(key, false);
					newContext.commit();
				} catch (Throwable e) {
					e.printStackTrace();
					if (newContext != null) {
						newContext.rollback();
					}
					LogSvr.getInstance().error("字典" + key + " 数据结构维护错误。",
							e);
				} finally {
					if (newContext != null) {
						newContext.close();
					}
				}
			}
		}
	}

	public void maintainDictStruct(DefaultContext context,String key) throws Throwable {
		MidVE ve = context.getVE();
		DefaultContext newContext = null;
		// Same steps as the loop above, applied to one key only.
		if(TypeConvertor.toBoolean(structFlag.get(key))){
			try {
				newContext = new DefaultContext(ve);
				rebuildStruct(newContext, key);
				structFlag.put(key, false);
				newContext.commit();
			} catch (Throwable e) {
				e.printStackTrace();
				if (newContext != null) {
					newContext.rollback();
				}
				LogSvr.getInstance().error("字典" + key + " 数据结构维护错误。",
						e);
			} finally {
				if (newContext != null) {
					newContext.close();
				}
			}
		}

	}

	public void rebuildStruct(DefaultContext context, String dictKey)
			throws Throwable {
		MetaDataObject mdo = context.getVE().getMetaFactory().getDataObject(
				dictKey);
		MetaTable mt = mdo.getMainTable();
		DictTreeBuilder builder = null;
		if (mt != null) {
			String oidColumn = mt.get("OID").getBindingDBColumnName();
			String parentidColumn = mt.get("ParentID")
					.getBindingDBColumnName();
			String tableName = mt.getBindingDBTableName();
			// Takes a row lock on the table through its OID column before reading the tree.
			context.getDBManager().setRowLock(tableName, oidColumn, -1L);
			
			DataTable dt = null;
			// Only rows with OID above 0 are read, so parent 0 serves as the root without being a
			// row itself.
			String sql = "SELECT " + oidColumn + "," + parentidColumn + " FROM "
					+ tableName + " WHERE " + oidColumn + " > 0";
			dt = context.getDBManager().execPrepareQuery(sql);
			if (dt.first()) {
				builder = new DictTreeBuilder();
				while (!dt.isAfterLast()) {
					long currentOid = TypeConvertor.toLong(dt.getObject(0));
					long parentOid = TypeConvertor.toLong(dt.getObject(1));
					// group child OIDs by parent OID
					List<Long> children = builder.children.get(parentOid);
					if (children == null) {
						children = new ArrayList<>();
						builder.children.put(parentOid, children);
					}
					// Skips a child OID already listed under the same parent.
					if (!children.contains(currentOid)) {
						children.add(currentOid);
					}
					dt.next();
				}
				
			}
			long start = System.currentTimeMillis();
			// walk the tree from root 0 to get the left/right numbers of each node
			List<DictTreeNode> nodes = new ArrayList<>();
			// Fills nodes with the start and end numbers of each node reached from parent 0,
			// starting the count at 0.
			builder.numberNode(nodes, builder.children, 0L, 0);
			String updateSql = "update " + tableName
					+ " set tleft = ? , tright = ? where oid = ?";
			PreparedStatement ps = context.getDBManager()
					.preparedUpdateStatement(updateSql);
			for (int i = 0; i < nodes.size(); i++) {
				DictTreeNode node = nodes.get(i);
				ps.setInt(1, node.start);
				ps.setInt(2, node.end);
				ps.setLong(3, node.oid);
				ps.addBatch();
				// Sends the batch every 10000 rows; with 25000 nodes it runs at 10000 and 20000,
				// and the last 5000 run below.
				if ((i + 1) % 10000 == 0) {
					ps.executeBatch();
					ps.clearBatch();
				}
			}
			// When the count is an exact multiple of 10000, including 0, the loop has already sent
			// every row.
			if (nodes.size() % 10000 != 0) {
				ps.executeBatch();
			}
			long end = System.currentTimeMillis();
			LogSvr.getInstance().debug(dictKey + " reBuild SQL cost time : " + (end - start) + "ms");
		}
	}

	public void delete(DefaultContext context, Document doc) throws Throwable {
		MetaDataObject mdo = doc.getMetaDataObject();
		long secondaryDataObjectType = mdo.getSecondaryType();
		// Only dictionaries of secondary type 3 or 5 are handled; others return unchanged.
		if (secondaryDataObjectType != 3
				&& secondaryDataObjectType != 5) {
			return;
		}
		long oid = doc.getOID();
		String dictKey = mdo.getKey();
		MidVE ve = context.getVE();
		// Drops the deleted record's entry from the dictionary cache.
		ve.getDictCache().removeItem(dictKey, oid);
	}

	public void checkNeedRebuild(DefaultContext context, Document doc)
			throws Throwable {
		MetaDataObject mdo = doc.getMetaDataObject();
		long secondaryDataObjectType = mdo.getSecondaryType();
		if (secondaryDataObjectType != 3
				&& secondaryDataObjectType != 5) {
			return;
		}

		long oid = doc.getOID();
		String dictKey = mdo.getKey();
		MidVE ve = context.getVE();
		// Both types get a cache refresh before the structure checks below.
		ve.getDictCache().updateCache(dictKey, oid);

		if (!mdo.isMaintainDict()) {
			return;
		}
		// Type 5 dictionaries get the cache refresh but are never flagged for a rebuild.
		if (mdo.getSecondaryType() == 5) {
			return;
		}

		DataTable dt = doc.get(mdo.getMainTable().getKey());
		dt.first();

		// Compares the current and original ParentID of the first row of the main table to detect
		// a move.
		long currParent = TypeConvertor.toLong(dt.getObject("ParentID"));
		long oldParent = TypeConvertor.toLong(dt
				.getOriginalObject("ParentID"));
		if (doc.isNew()) {
			needMaintain(dictKey);
			return;
		} else {
			if (currParent != oldParent) {
				needMaintain(dictKey);
				return;
			}
		}
	}

	/**
	 * Only marks the dictionary; the rebuild waits for the next maintainDictStruct call.
	 */
	private void needMaintain(String dictKey) {
		structFlag.put(dictKey, true);
	}

}
