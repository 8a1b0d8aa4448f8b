/*
 * Keeps the TLeft/TRight columns of a tree dictionary's main table as widely spaced nested
 * intervals, so a saved node can usually be placed in the gap between its code-ordered siblings
 * without touching other rows. updateTreeLeftRight filters by the data object's secondary type,
 * refreshes the dictionary cache and hands the first main-table row to updateTreeRange.
 * assignTreeRange asks queryLeftRight for the free gap, renumbers a region with
 * rebuildDiscreteTree only when that gap is empty, and writes the node's new interval. The fields
 * curTLeft and curTRight carry the row's previous interval from assignTreeRange to
 * updateTreeRange, so they are state shared between calls on one instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.util.List;

public class DictMaintainDiscreteTree {

	/**
	 * Parent interval used for top-level nodes (parent ID 0), so every interval in the table lies
	 * inside (0, Integer.MAX_VALUE).
	 */
	public static final int MIN_TREELEFT = 0;
	public static final int MAX_TREERIGHT = Integer.MAX_VALUE;

	/**
	 * Free space required per node: rebuildDiscreteTree climbs to larger ancestors until an
	 * interval's width is at least 1024 times (contained rows + 1).
	 */
	public static final int INT_FreeTimes = 1 << 10;
	/**
	 * In wide gaps a new leaf is placed 10000 past the gap's left end, and a new branch spans
	 * 100000 to 200000 past it. INT_Rebuild_MaxStep caps the layout step used by
	 * DictTreeStructDiscrete.
	 */
	public static final int INT_Leaf_MaxStep = 10000;
	public static final int INT_Branch_MaxStep = 100000;
	public static final int INT_Rebuild_MaxStep = 100000;
	/**
	 * Values stored in the NodeType column: 0 for a leaf, 1 for a branch.
	 */
	public static final int INT_NodeType_Leaf = 0;
	public static final int INT_NodeType_Branch = 1;

	private int curTLeft; // 节点分配新值前的TLeft
	private int curTRight; // 节点分配新值前的TRight

	/**
	 * Only secondary types 3 and 5 are handled, and both get a cache refresh for the saved OID.
	 * Intervals are recomputed only for type 3 objects that are not isMaintainDict.
	 */
	public void updateTreeLeftRight(DefaultContext context, RichDocument document, boolean bInsert) throws Throwable {
		MetaDataObject meta = document.getMetaForm().getDataSource().getDataObject();
		int objectType = meta.getSecondaryType();
		if (objectType != 3 && objectType != 5) {
			return;
		}
		MetaTable table;
		long oid = document.getID();
		context.getVE().getDictCache().updateCache(meta.getKey(), oid);

		if (meta.isMaintainDict()) {
			return;
		}
		if (objectType == 5) {
			return;
		}

		table = meta.getMainTable();

		DataTable table2 = document.getDataTable(table.getKey());
		table2.first();
		updateTreeRange(context, bInsert, oid, table, table2);
	}

	/**
	 * Places the node in the free gap among its siblings. Only an edit that keeps a branch a
	 * branch goes on to move the node's existing descendants into its new interval.
	 */
	private void updateTreeRange(DefaultContext context, boolean bInsert, long oid, MetaTable table,
			DataTable dataTable) throws Throwable {
		String colName_ParentID = table.get("ParentID").getBindingDBColumnName();
		String colName_Code = table.get("Code").getBindingDBColumnName();
		String colName_NodeType = table.get("NodeType").getBindingDBColumnName();

		Long paretnID = dataTable.getLong(colName_ParentID);
		String strCode = dataTable.getString(colName_Code);
		int iNodeType = dataTable.getInt(colName_NodeType);

		int iTRight = assignTreeRange(context, table, oid, paretnID.longValue(), iNodeType, strCode);

		// 叶子下不用重排;原来是分支、改为叶子，也不用重排.
		if (bInsert || iNodeType != INT_NodeType_Branch) {
			return;
		}

		// 原来不是分支、改为分支，没有子节点需要移动.
		int iNodeType_Origin = TypeConvertor
				.toInteger(dataTable.getOriginalObject(colName_NodeType)).intValue();
		if (iNodeType_Origin != INT_NodeType_Branch) {
			return;
		}

		// 原来是分支，现在仍然是分支:叶子或分支变了，移动树段.
		IDBManager dbManager = context.getDBManager();
		String tableName = table.getBindingDBTableName();
		String colTL = table.get("TLeft").getBindingDBColumnName();
		String colTR = table.get("TRight").getBindingDBColumnName();

		// Collapses every descendant, found by the old bounds, onto the single point TLeft =
		// TRight = new TRight. That point passes rebuildDiscreteTree's filter (TLeft > node left
		// and TRight <= node right), so the rebuild starting at oid picks all of them up and
		// spreads them out again. Example: old (100000, 300000) and new (300, 400) turn a child at
		// (200000, 200001) into (400, 400).
		String strMoveTree = new StringBuilder(128).append("UPDATE ").append(tableName).append(" SET ").append(colTL)
				.append("=?, ").append(colTR).append("=? WHERE ").append(colTL).append(">? AND ").append(colTR)
				.append("<?").toString();

		// The old range is the one the row held just before assignTreeRange wrote the new one, so a
		// renumbering done there is taken into account.
		int iBTL = curTLeft;
		int iBTR = curTRight;

		dbManager.execPrepareUpdate(strMoveTree, new Object[] { iTRight, iTRight, iBTL, iBTR });

		rebuildDiscreteTree(context, dbManager, table, oid);
	}

	/**
	 * Open interval of free positions between a node's neighbours; right <= left means no position
	 * is free.
	 */
	class TreeLeftRight {
		int left;
		int right;

		TreeLeftRight(int left, int right) {
			this.left = left;
			this.right = right;
		}
	}

	/**
	 * Returns the free gap for a node with code strCode under parentid. The left end is one past
	 * the largest TRight among siblings with a smaller code, or one past the parent's TLeft if
	 * there are none. The right end is one below the smallest TLeft among siblings with a larger
	 * code, or one below the parent's TRight. The strict comparisons leave the node's own row out.
	 * Example: a smaller-coded sibling at (100, 200) and a larger-coded one at (500, 600) give
	 * (201, 499).
	 */
	private TreeLeftRight queryLeftRight(IDBManager dbManager, MetaTable table, long oid, 
			long parentid, int iNodeType, String strCode) throws Throwable {
		String tableName = table.getBindingDBTableName();
		String colOID = table.get("OID").getBindingDBColumnName();
		String colPid = table.get("ParentID").getBindingDBColumnName();
		String colCode = table.get("Code").getBindingDBColumnName();
		String colTL = table.get("TLeft").getBindingDBColumnName();
		String colTR = table.get("TRight").getBindingDBColumnName();
		int parent_TLeft;
		int parent_TRight;

		if (parentid != 0) {
			// 非根节点(根节点 parentOID=0)
			String strParentofTree = new StringBuilder(128).append("SELECT ").append(colTL).append(", ").append(colTR)
					.append(" FROM ").append(tableName).append(" WHERE ").append(colOID).append("=?").toString();
			DataTable dataTable = dbManager.execPrepareQuery(strParentofTree, new Object[] { parentid });
			// A non-zero parent ID must match an existing row; otherwise the gap has no bounds and
			// the save fails here.
			if (!dataTable.first()) {
				throw new RuntimeException("取父亲节点" + parentid + "的TLeft和TRight出 错。");
			}
			parent_TLeft = dataTable.getInt(0);
			parent_TRight = dataTable.getInt(1);
			dbManager.setRowLock(tableName, "OID", parentid);
		} else {
			parent_TLeft = MIN_TREELEFT;
			parent_TRight = MAX_TREERIGHT;
			// Top-level nodes have no parent row to lock, so when the manager is a
			// GeneralDBManager a lock named by the table name plus "_0" is taken instead.
			if (dbManager instanceof GeneralDBManager) {
				((GeneralDBManager) dbManager).setRowLockEnsureInSYSLock(tableName + "_" + parent_TLeft);
			}
		}

		String strTLsQuery = new StringBuilder(128).append("SELECT MAX(").append(colTR).append(") TRIGHT FROM ")
				.append(tableName).append(" WHERE ").append(colPid).append("=? AND ").append(colCode)
				.append("<?").toString();
		Object obj = dbManager.execPrepareQuery(strTLsQuery, new Object[] { parentid, strCode }).getObject(0, 0);
		// MAX yields null when no sibling has a smaller code, so the gap then starts from the
		// parent's TLeft.
		int iLeft_new = obj != null ? TypeConvertor.toInteger(obj).intValue() : parent_TLeft;
		iLeft_new = iLeft_new + 1;

		String strTRsQuery = new StringBuilder(128).append("SELECT MIN(").append(colTL).append(") TLEFT FROM ")
				.append(tableName).append(" WHERE ").append(colPid).append("=? AND ").append(colCode)
				.append(">?").toString();
		obj = dbManager.execPrepareQuery(strTRsQuery, new Object[] { parentid, strCode }).getObject(0, 0);
		int iRight_new = obj != null ? TypeConvertor.toInteger(obj).intValue() : parent_TRight;
		iRight_new = iRight_new - 1;
		return new TreeLeftRight(iLeft_new, iRight_new);
	}

	/**
	 * Writes a new (TLeft, TRight) for oid inside its free gap and returns the new TRight. If the
	 * gap is empty, it first renumbers from the parent (or the whole table for top-level nodes)
	 * and queries the gap again. A leaf takes two adjacent positions; a branch takes a wide middle
	 * slice so its later children have room.
	 */
	private int assignTreeRange(DefaultContext context, MetaTable table, long oid, long parentid, int iNodeType,
			String strCode) throws Throwable {

		IDBManager dbManager = context.getDBManager();
		TreeLeftRight tlr = queryLeftRight(dbManager, table, oid, parentid, iNodeType, strCode);

		String tableName = table.getBindingDBTableName();

		if (tlr.right <= tlr.left) {
			if (dbManager instanceof GeneralDBManager) {
				((GeneralDBManager) dbManager).setRowLockEnsureInSYSLock(tableName + "_" + tlr.left);
			}

			List<DictTreeNode> listNodes = rebuildDiscreteTree(context, dbManager, table, parentid);

			// Renumbering moves other rows, so the cache entry of each returned node is refreshed
			// under the current document's data object key.
			for (int idx = 0; idx < listNodes.size(); idx++) {
				DictTreeNode node = listNodes.get(idx);
				context.getVE().getDictCache().updateCache(context.getDocument().getMetaDataObject().getKey(), node.oid);
			}

			tlr = queryLeftRight(dbManager, table, oid, parentid, iNodeType, strCode);// 重新取
		}

		int iTL = 0;
		int iTR = 0;
		if (iNodeType == INT_NodeType_Leaf) {
			// A gap wider than 20000 places the leaf 10000 past its left end, rounded down to a
			// hundred, leaving the rest free for later siblings; for example, (1,
			// Integer.MAX_VALUE) gives (10000, 10001). A narrower gap takes the midpoint, so (201,
			// 499) gives (350, 351).
			if (tlr.right - tlr.left > INT_Leaf_MaxStep * 2) {
				iTL = roundToHundred(tlr.left + INT_Leaf_MaxStep);
			} else {
				iTL = tlr.left + (tlr.right - tlr.left) / 2;
			}
			iTR = iTL + 1;
		} else {
			// A gap wider than 300000 places the branch at 100000 to 200000 past the left end,
			// rounded, so left 1 gives (100000, 200000). A narrower gap takes the middle third, so
			// (201, 499) gives (300, 400).
			if (tlr.right - tlr.left > INT_Branch_MaxStep * 3) {
				iTL = roundToHundred(tlr.left + INT_Branch_MaxStep);
				iTR = roundToHundred(tlr.left + INT_Branch_MaxStep * 2);
			} else {
				iTL = tlr.left + (tlr.right - tlr.left) / 3;
				iTR = tlr.right - (tlr.right - tlr.left) / 3;
			}
		}
		String colOID = table.get("OID").getBindingDBColumnName();
		String colTL = table.get("TLeft").getBindingDBColumnName();
		String colTR = table.get("TRight").getBindingDBColumnName();
		String strUpdate = new StringBuilder(128).append("UPDATE ").append(tableName).append(" SET ").append(colTL)
				.append("=?, ").append(colTR).append("=? WHERE ").append(colOID).append("=?").toString();

		// If no row matches, curTLeft and curTRight keep their earlier values. updateTreeRange
		// reads them only on the path for edits that keep a branch a branch.
		DataTable cur = dbManager.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(colTL).append(", ")
				.append(colTR).append(" FROM ").append(tableName).append(" WHERE ").append(colOID).append("=?").toString(),
				new Object[] { oid });
		if (cur.first()) {
			curTLeft = cur.getInt(0);
			curTRight = cur.getInt(1);
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = dbManager.preparedUpdateStatement(strUpdate);
			PSArgs args = new PSArgs();
			args.addIntArg(iTL);
			args.addIntArg(iTR);
			args.addLongArg(oid);

			dbManager.executeUpdate(pstmt, strUpdate, args);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}

		return iTR;
	}

	/**
	 * Starting at rootID itself, finds the lowest ancestor whose interval holds at least 1024
	 * positions per contained row plus one; reaching ID 0 means the whole table. It then lays out
	 * every row inside that interval again in code order, batch-writes the new bounds and returns
	 * the rewritten nodes. Example: an interval (1000, 3000) holding one row has width 2000 <
	 * 2048, so the search moves on to its parent.
	 */
	private List<DictTreeNode> rebuildDiscreteTree(DefaultContext context, IDBManager dbManager, MetaTable table, long rootID) throws Throwable {
		String tableName = table.getBindingDBTableName();

		String colOID = table.get("OID").getBindingDBColumnName();
		String colPid = table.get("ParentID").getBindingDBColumnName();
		String colTL = table.get("TLeft").getBindingDBColumnName();
		String colTR = table.get("TRight").getBindingDBColumnName();

		int iTLeft = 0;
		int iTRight = 0;

		while (rootID != 0) {
			String strTrees = new StringBuilder(128).append("SELECT ").append(colTL).append(", ").append(colTR)
					.append(" FROM ").append(tableName).append(" WHERE ").append(colOID).append("=?").toString();

			DataTable dataTable = dbManager.execPrepareQuery(strTrees, new Object[] { rootID });
			iTLeft = dataTable.getInt(0, 0);
			iTRight = dataTable.getInt(0, 1);

			String strCount = new StringBuilder(128).append("SELECT COUNT(").append(colOID).append(")")
					.append(" COUNT").append(" FROM ").append(tableName).append(" WHERE ").append(colTL)
					.append(">? AND ").append(colTR).append("<=?").toString();

			// Rows counted as inside use TLeft > left and TRight <= right, which includes
			// descendants that updateTreeRange collapsed onto the node's TRight.
			dataTable = dbManager.execPrepareQuery(strCount, new Object[] { iTLeft, iTRight });
			int iCount = dataTable.getInt(0, 0).intValue();
			if (iTRight - iTLeft >= (iCount + 1) * INT_FreeTimes) {
				break;
			}

			String strParent = new StringBuilder(128).append("SELECT ").append(colPid).append(" FROM ")
					.append(tableName).append(" WHERE ").append(colOID).append("=?").toString();
			dataTable = dbManager.execPrepareQuery(strParent, new Object[] { rootID });
			rootID = dataTable.getLong(0, 0);
		}
		if (rootID == 0) {
			iTLeft = MIN_TREELEFT;
			iTRight = MAX_TREERIGHT;
		}
		// 开始重排
		String colNodeType = table.get("NodeType").getBindingDBColumnName();
		String colCode = table.get("Code").getBindingDBColumnName();

		// Ordering by code makes each children list in DictTreeStructDiscrete follow code order,
		// which matches the code-based gap search in queryLeftRight.
		String strTrees = new StringBuilder(128).append("SELECT ").append(colOID).append(", ").append(colNodeType)
				.append(", ").append(colPid).append(" FROM ").append(tableName).append(" WHERE ").append(colTL)
				.append(">? AND ").append(colTR).append("<=? ORDER BY ").append(colCode).toString();

		DataTable dataTable = dbManager.execPrepareQuery(strTrees, new Object[] { iTLeft, iTRight });
		int count = dataTable.size();

		// Passing this check gives buildNodes a step of at least 341 (width / (2 * rows + 1)), so
		// rounding down to hundreds never merges two positions.
		if (iTRight - iTLeft < count * INT_FreeTimes) {
			throw new RuntimeException("离散树空间不够，" + count + "。");
		}

		DictTreeStructDiscrete tree = new DictTreeStructDiscrete(rootID, iTLeft, iTRight);

		for (int i = 0; i < count; i++) {
			long mOID = dataTable.getLong(i, 0);
			int nodeType = dataTable.getInt(i, 1);
			long ppid = dataTable.getLong(i, 2);

			// Rows whose parent is the start node become its direct children; the start node
			// itself is excluded by TLeft > left.
			tree.addNode(mOID, ppid, nodeType == INT_NodeType_Leaf);
		}

		List<DictTreeNode> arrTreeNode = tree.buildNodes();

		String strUpdate = new StringBuilder(128).append("UPDATE ").append(tableName).append(" SET ").append(colTL)
				.append(" = ? , ").append(colTR).append(" = ? where ").append(colOID).append(" = ?").toString();

		PreparedStatement updateTreePrst = dbManager.preparedUpdateStatement(strUpdate);

		int iBatchSize = 0;
		boolean bRebuild = false;
		try {
		for (int idx = 0; idx < arrTreeNode.size(); ++idx) {
			DictTreeNode node = arrTreeNode.get(idx);
			updateTreePrst.setInt(1, node.treeLeft);
			updateTreePrst.setInt(2, node.treeRight);
			updateTreePrst.setLong(3, node.oid);
			updateTreePrst.addBatch();

			++iBatchSize;
			// Writes are flushed every 100 rows. bRebuild records that at least one row was
			// written, and that triggers dropping the cached dictionary for the context's data
			// object key.
			if (iBatchSize == 100) {
				updateTreePrst.executeBatch();
				bRebuild = true;
				iBatchSize = 0;
			}
		}
		if (iBatchSize != 0) {
			updateTreePrst.executeBatch();
			bRebuild = true;
		}
		} finally {
			updateTreePrst.close();
		}

		if (bRebuild) {
			context.getVE().getDictCache().removeDictCache(context.getDataObject().getKey());
		}
		return arrTreeNode;
	}

	/**
	 * Truncates to a multiple of 100 by integer division: 10001 becomes 10000, and 250 becomes
	 * 200.
	 */
	public static int roundToHundred(int i) {
		return (i / 100) * 100;
	}

	/**
	 * Entry point for a plain Document. Types 3 and 5 refresh the cache for the OID, and only type
	 * 3 recomputes intervals; this overload has no isMaintainDict check.
	 */
	public void updateTreeLeftRight(DefaultContext context, Document document, boolean isNewDoc) throws Throwable {
		MetaDataObject metaDataObject = document.getMetaDataObject();
		int type = metaDataObject.getSecondaryType();

		if (type == 3 || type == 5) {
			long OID = document.getOID();
			context.getVE().getDictCache().updateCache(metaDataObject.getKey(), OID);

			if (metaDataObject.getSecondaryType() == 5) {
				return;
			}
			MetaTable metaTable = metaDataObject.getMainTable();
			DataTable dataTable = document.get(metaTable.getKey());
			dataTable.first();
			updateTreeRange(context, isNewDoc, OID, metaTable, dataTable);
		}
	}

}
