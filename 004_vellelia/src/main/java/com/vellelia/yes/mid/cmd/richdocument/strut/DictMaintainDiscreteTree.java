/*
 * Assigns TLeft/TRight number pairs to dictionary tree nodes, spacing the pairs widely inside the
 * range of their parent. The updateTreeLeftRight overloads read the saved node's parent, code and
 * type. assignLeftRight takes the free gap between its code-ordered neighbouring siblings from
 * findLeftRightRange, renumbers an ancestor's subtree through rebuildLeftRight when the gap is
 * empty, and writes the new pair. For an existing branch, the old pair that assignLeftRight leaves
 * in curTLeft and curTRight is used afterwards to pull its descendants into the new range, so
 * these calls must run in that order on one instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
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
	 * Lower bound of the number space for root-level nodes, and the start of the range renumbered
	 * when rebuilding climbs past the root.
	 */
	public static final int MIN_TREELEFT = 0; // 树左侧下限
	/**
	 * Upper bound for root-level nodes; findLeftRightRange hands out at most one less than this.
	 */
	public static final int MAX_TREERIGHT = Integer.MAX_VALUE; // 树右侧上限
	/**
	 * rebuildLeftRight climbs until an ancestor's span is at least this many times (descendant
	 * count + 1), and refuses to renumber a range holding fewer than this many numbers per node.
	 */
	public static final int INT_FreeTimes = 1024; // 每个节点至少预留的编号空间
	/**
	 * A leaf is placed this far past the gap's left end when the gap is wider than twice this,
	 * e.g. gap 120001..299999 gives Left 130000, Right 130001.
	 */
	public static final int INT_Leaf_MaxStep = 10000; // 叶节点步长
	/**
	 * A branch gets Left at left+this and Right at left+2×this, both rounded down to hundreds,
	 * when the gap exceeds three times this.
	 */
	public static final int INT_Branch_MaxStep = 100000; // 枝节点步长
	public static final int INT_Rebuild_MaxStep = 100000; // 重建编号的分支节点步长

	public static final int INT_NodeType_Leaf = 0; // 叶节点
	public static final int INT_NodeType_Branch = 1; // 枝节点

	/**
	 * TLeft the node held before assignLeftRight overwrote it; updateNodeLeftRight uses it to find
	 * the old descendants. If the node's row is not found, it keeps its earlier value.
	 */
	private int curTLeft; // 节点分配新值前的TLeft
	/**
	 * Matching old TRight, the upper bound of the old descendant range.
	 */
	private int curTRight; // 节点分配新值前的TRight

	/**
	 * Handles only data objects of secondary type 3 or 5. Both types refresh the cache entry for
	 * the document's OID, but only type 3 outside the dictionary maintenance form gets new
	 * numbers.
	 */
	public void updateTreeLeftRight(DefaultContext context, RichDocument doc, boolean isNewNode) throws Throwable {
		MetaDataObject _metaDataObject = doc.getMetaForm().getDataSource().getDataObject();
		int secondaryType = _metaDataObject.getSecondaryType();
		if (!(secondaryType == 3 || secondaryType == 5)) {
			return;
		}
		long OID = doc.getOID();
		context.getVE().getDictCache().updateCache(_metaDataObject.getKey(), OID);

		if (_metaDataObject.isMaintainDict()) {
			// 字典维护界面不更新TLeft和TRight的值
			return;
		}

		if (secondaryType == 5) {
			// 字典补充表不需要TLeft和TRight值
			return;
		}

		MetaTable metaTable = _metaDataObject.getMainTable();
		DataTable dt = doc.getDataTable(metaTable.getKey());
		// The node's values are read from the current row, so the cursor must be on the first row
		// before updateNodeLeftRight.
		dt.first();
		updateNodeLeftRight(context, isNewNode, OID, metaTable, dt);
	}

	/**
	 * Stores the node's new pair. Only for an existing row whose NodeType is branch both now and
	 * in its original value does it then move the subtree along.
	 */
	private void updateNodeLeftRight(DefaultContext context, boolean isNewNode, long OID, MetaTable metaTable,
			DataTable dt) throws Throwable {
		String parentIDColumnKey = metaTable.get("ParentID").getBindingDBColumnName();
		String codeColumnKey = metaTable.get("Code").getBindingDBColumnName();
		String nodeTypeColumnKey = metaTable.get("NodeType").getBindingDBColumnName();
		long parentOID = dt.getLong(parentIDColumnKey);
		String Code = dt.getString(codeColumnKey);

		int nodeType = dt.getInt(nodeTypeColumnKey);
		// Must run before the subtree update: it records the node's old pair in curTLeft and
		// curTRight and returns the new TRight.
		int nodeRight = assignLeftRight(context, metaTable, OID, parentOID, nodeType, Code);
		if (isNewNode == false && nodeType == INT_NodeType_Branch) {
			Integer oldNodeType = TypeConvertor
					.toInteger(dt.getOriginalObject(metaTable.get("NodeType").getBindingDBColumnName()));
			if (oldNodeType == INT_NodeType_Branch) {
				// 修改的是枝节点的移动，要考虑它下面的节点变动范围
				IDBManager dbMgr = context.getDBManager();
				String tableKey = metaTable.getBindingDBTableName();
				String TLeftKey = metaTable.get("TLeft").getBindingDBColumnName();
				String TRightKey = metaTable.get("TRight").getBindingDBColumnName();

				// Every row strictly inside the old pair gets TLeft = TRight = the node's new
				// TRight. Example: old pair 100000..200000 and new Right 530000 make each
				// descendant 530000..530000, which rebuildLeftRight counts as inside the node's
				// new range (Left, Right].
				String uSql = new StringBuilder(128) //
						.append("UPDATE ").append(tableKey) //
						.append(" SET ").append(TLeftKey).append("=?, ").append(TRightKey).append("=?") //
						.append(" WHERE ") //
						.append(TLeftKey).append(">?").append(" AND ") //
						.append(TRightKey).append("<?") //
						.toString(); //

				int oldTLeft = curTLeft;
				int oldTRight = curTRight;
				Object[] params = new Object[] { nodeRight, nodeRight, oldTLeft, oldTRight };

				dbMgr.execPrepareUpdate(uSql, params);

				// Starts at the node itself and renumbers the nearest enclosing range with enough
				// room, spreading the collapsed descendants out again.
				rebuildLeftRight(context, dbMgr, metaTable, OID);
			}
		}
	}

	/**
	 * Inclusive free gap a new pair may be chosen from; right <= left means there is no room.
	 */
	class TreeLeftRight {
		int left;
		int right;

		TreeLeftRight(int left, int right) {
			this.left = left;
			this.right = right;
		}
	}

	/*
	 * 查找节点可用的左右值范围，并对父节点加锁
	 */
	private TreeLeftRight findLeftRightRange(IDBManager dbMgr, MetaTable metaTable, long OID, long parentOID,
			int nodeType, String code) throws Throwable {
		// Starts from the parent's pair, or the whole number space for a root node. It then
		// narrows that to lie strictly between the largest sibling TRight among smaller codes and
		// the smallest sibling TLeft among larger codes. Example: parent 1000..500000, previous
		// sibling TRight 120000 and next sibling TLeft 300000 give 120001..299999.
		String tabelKey = metaTable.getBindingDBTableName();
		String keyColumnKey = metaTable.get("OID").getBindingDBColumnName();
		String parentIDKey = metaTable.get("ParentID").getBindingDBColumnName();
		String codeKey = metaTable.get("Code").getBindingDBColumnName();
		String TLeftKey = metaTable.get("TLeft").getBindingDBColumnName();
		String TRightKey = metaTable.get("TRight").getBindingDBColumnName();
		int TLeftOfParent;
		int TRightOfParent;
		if (parentOID != 0) {
			// 不要用更新语句获取父节点Right
			DataTable rst = dbMgr.execPrepareQuery(
					new StringBuilder(128).append("SELECT ").append(TLeftKey).append(", ").append(TRightKey)
							.append(" FROM ").append(tabelKey).append(" WHERE ").append(keyColumnKey).append("=?") //
							.toString(), //
					parentOID); //
			if (rst.first()) {
				TLeftOfParent = rst.getInt(0);
				TRightOfParent = rst.getInt(1);
			} else {
				// The parent row must exist; a missing parent aborts the save.
				throw new RuntimeException("取父亲节点" + parentOID + "的TLeft和TRight出 错。");
			}

			// 父节点加行锁
			dbMgr.setRowLock(tabelKey, "OID", parentOID);
		} else {
			// 根节点使用整个范围
			TLeftOfParent = MIN_TREELEFT;
			TRightOfParent = MAX_TREERIGHT;

			// 在系统锁下加根节点锁
			String rootlock = tabelKey + "_" + TLeftOfParent;
			dbMgr.setRowLockEnsureInSYSLock(rootlock);
		}

		// 要找code恰好大于前与恰好小于后的兄弟节点，两边才可以找到空隙
		String sql = new StringBuilder(128).append("SELECT MAX(").append(TRightKey).append(") TRIGHT FROM ")
				.append(tabelKey).append(" WHERE ").append(parentIDKey).append("=?").append(" AND ").append(codeKey)
				.append("<?").toString(); //
		// Only siblings with the same ParentID and a smaller code count; the node itself, with an
		// equal code, is excluded.
		DataTable rst = dbMgr.execPrepareQuery(sql, parentOID, code);
		int TLeftOfBro = rst.getInt(0, 0);
		// A result of 0 falls back to the parent's TLeft; either way the gap starts one past it.
		int TLeft = (TLeftOfBro != 0 ? TLeftOfBro : TLeftOfParent) + 1;

		sql = new StringBuilder(128).append("SELECT MIN(").append(TLeftKey).append(") TLEFT FROM ")
				.append(tabelKey).append(" WHERE ").append(parentIDKey).append("=?").append(" AND ").append(codeKey)
				.append(">?").toString(); //
		rst = dbMgr.execPrepareQuery(sql, parentOID, code);
		int TRightOfBro = rst.getInt(0, 0);
		// The parent's TRight is likewise the fallback upper limit; the returned right end is one
		// below it, so the new pair stays strictly inside.
		int TRight = TRightOfBro != 0 ? TRightOfBro : TRightOfParent;
		return new TreeLeftRight(TLeft, TRight - 1);
	}

	/*
	 * 为节点分配TLeft和TRight：先根据父节点和相邻兄弟节点确定范围，范围不足时重建编号后再分配
	 */
	private int assignLeftRight(DefaultContext context, MetaTable metaTable, long OID, long parentOID, int nodeType,
			String code) throws Throwable {
		// On an empty gap, it locks and renumbers starting from the parent, refreshes the cache
		// entry of every renumbered node, and then queries the gap again.
		IDBManager dbMgr = context.getDBManager();
		TreeLeftRight range = findLeftRightRange(dbMgr, metaTable, OID, parentOID, nodeType, code);
		String tableKey = metaTable.getBindingDBTableName();
		if (range.right <= range.left) {

			// 父节点记录锁
			String lock = tableKey + "_" + range.left;
			dbMgr.setRowLockEnsureInSYSLock(lock);

			List<DictTreeNode> itemorder = rebuildLeftRight(context, dbMgr, metaTable, parentOID);
			// 刷新树编码缓存
			for (int i = 0; i < itemorder.size(); i++) {
				DictTreeNode node = itemorder.get(i);
				// The cache key comes from the context document's data object.
				context.getVE().getDictCache().updateCache(context.getDocument().getMetaDataObject().getKey(), node.oid);
			}

			// 再次查询TLeft和Right值
			range = findLeftRightRange(dbMgr, metaTable, OID, parentOID, nodeType, code);
		}

		// 在范围内分配左右值对
		int Left, Right;
		if (nodeType == INT_NodeType_Leaf) // 叶子节点生成一个
		{
			// Example: gap 120001..299999 is 179998 wide, above 20000, so Left =
			// roundToHundred(130001) = 130000. A gap of 1000..5000 gives the midpoint 3000
			// instead.
			if (range.right - range.left > INT_Leaf_MaxStep * 2) {
				// 充裕 则初始
				Left = roundToHundred(range.left + INT_Leaf_MaxStep);
			} else {
				// 有范围空
				Left = range.left + (range.right - range.left) / 2;
			}
			Right = Left + 1;

		} else // nodeType == INT_NodeType_Branch)
		{
			// 枝
			if (range.right - range.left > INT_Branch_MaxStep * 3) {
				Left = roundToHundred(range.left + INT_Branch_MaxStep);
				Right = roundToHundred(range.left + 2 * INT_Branch_MaxStep);
			} else {
				Left = range.left + (range.right - range.left) / 3;
				Right = range.right - (range.right - range.left) / 3;
			}
		}

		String oidKey = metaTable.get("OID").getBindingDBColumnName();
		String tLeftKey = metaTable.get("TLeft").getBindingDBColumnName();
		String tRightKey = metaTable.get("TRight").getBindingDBColumnName();
		String upSql = new StringBuilder(128).append("UPDATE ").append(tableKey).append(" SET ").append(tLeftKey)
				.append("=?, ").append(tRightKey).append("=?").append(" WHERE ").append(oidKey).append("=?")
				.toString(); //
		// Reads the node's pair before overwriting it, for updateNodeLeftRight's subtree move.
		DataTable cur = dbMgr.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(tLeftKey).append(", ")
				.append(tRightKey).append(" FROM ").append(tableKey).append(" WHERE ").append(oidKey).append("=?")
				.toString(), OID);
		if (cur.first()) {
			curTLeft = cur.getInt(0);
			curTRight = cur.getInt(1);
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = dbMgr.preparedUpdateStatement(upSql);
			PSArgs psArgs = new PSArgs();
			psArgs.addIntArg(Left);
			psArgs.addIntArg(Right);
			psArgs.addLongArg(OID);
			dbMgr.executeUpdate(pstmt, upSql, psArgs);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		// The new TRight, which updateNodeLeftRight gives to the collapsed descendants.
		return Right;
	}

	/*
	 * 树节点重整方法:当TLeft和TRight范围不够时使用 1、找出第一个左右值范围足够的祖先节点
	 */
	private List<DictTreeNode> rebuildLeftRight(DefaultContext context, IDBManager dbMgr, MetaTable metaTable,
			long parentOID) throws Throwable {
		// 向上查找空间足够的祖先节点，作为重编号范围
		int TLeft = 0;
		// An ancestor is chosen once its span is at least 1024 × (nodes in its range + 1).
		// Example: ancestor 100000..200000 with 50 nodes needs 52224 ≤ 100000, so it is
		// renumbered. Otherwise the climb continues upward, and past the root it covers the whole
		// number space.
		int TRight = 0;

		String tableKey = metaTable.getBindingDBTableName();
		String OIDName = metaTable.get("OID").getBindingDBColumnName();
		String ParentIDName = metaTable.get("ParentID").getBindingDBColumnName();
		String TLeftName = metaTable.get("TLeft").getBindingDBColumnName();
		String TRightName = metaTable.get("TRight").getBindingDBColumnName();

		while (parentOID != 0L) {
			String sTRLR = "";
			sTRLR = new StringBuilder(128).append("SELECT ").append(TLeftName).append(", ").append(TRightName)
					.append(" FROM ").append(tableKey).append(" WHERE ").append(OIDName).append("=?").toString(); //
			DataTable rst = dbMgr.execPrepareQuery(sTRLR, parentOID);
			TLeft = rst.getInt(0, 0);
			TRight = rst.getInt(0, 1);
			if ((TRight - TLeft) >= (INT_FreeTimes
					* (dbMgr
							.execPrepareQuery(new StringBuilder(128).append("SELECT COUNT(").append(OIDName)
									.append(") COUNT FROM ").append(tableKey).append(" WHERE ").append(TLeftName)
									.append(">? AND ").append(TRightName).append("<=?").toString(), //
									TLeft, TRight)
							.getInt(0, 0) + 1))) {
				break;
			}

			// 下次范围的父更新
			sTRLR = new StringBuilder(128).append("SELECT ").append(ParentIDName).append(" FROM ").append(tableKey)
					.append(" WHERE ").append(OIDName).append("=?").toString(); //
			rst = dbMgr.execPrepareQuery(sTRLR, parentOID);
			// Moves one level up; a ParentID of 0 ends the loop at the root.
			parentOID = rst.getLong(0, 0);
		}

		if (parentOID == 0L) {
			// 到达根节点则使用整个范围
			TLeft = MIN_TREELEFT;
			TRight = MAX_TREERIGHT;
		}

		// 按CODE顺序读出范围内节点的OID、NodeType和ParentID
		String NodeTypeKey = metaTable.get("NodeType").getBindingDBColumnName();
		String CodeKey = metaTable.get("Code").getBindingDBColumnName();
		// TLeft > lower and TRight <= upper selects the nodes inside the chosen range but not the
		// range's own node. They are ordered by code, the order in which addNode receives them.
		String sql = new StringBuilder(128).append("SELECT ").append(OIDName).append(", ").append(NodeTypeKey)
				.append(", ").append(ParentIDName).append(" FROM ").append(tableKey).append(" WHERE ")
				.append(TLeftName).append(">? AND ").append(TRightName).append("<=?").append(" ORDER BY ")
				.append(CodeKey).toString();
		DataTable deptRst = dbMgr.execPrepareQuery(sql, TLeft, TRight);
		int numSonDept = deptRst.size();
		// Even the chosen range must hold 1024 numbers per node, else renumbering fails with an
		// exception.
		if (((TRight - TLeft) < (INT_FreeTimes * numSonDept))) {
			throw new RuntimeException("离散树空间不够，" + numSonDept + "。");
		}

		// Each row's ParentID is passed along so the new pairs from getNodeList follow the tree
		// shape.
		DictTreeStructDiscrete itemorder = new DictTreeStructDiscrete(parentOID, TLeft, TRight);

		for (int i = 0; i < numSonDept; i++) {
			long curOID = deptRst.getLong(i, 0);
			int nodetype = deptRst.getInt(i, 1);
			long preOID = deptRst.getLong(i, 2);
			itemorder.addNode(curOID, preOID, nodetype == INT_NodeType_Leaf);
		}

		// 真正更新
		List<DictTreeNode> ItemList = itemorder.getNodeList();

		PreparedStatement pstmt = dbMgr.preparedUpdateStatement(
				new StringBuilder(128).append("UPDATE ").append(tableKey).append(" SET ").append(TLeftName)
						.append(" = ? , ").append(TRightName).append(" = ? where ").append(OIDName).append(" = ?")
						.toString()); //
		boolean needFlash = false;
		try {
		int nStat = 0;
		// Updates go out in batches of 100, with a trailing partial batch flushed after the loop;
		// 250 nodes run as 100, 100, 50.
		for (int index = 0; index < ItemList.size(); index++) {
			DictTreeNode node = ItemList.get(index);
			pstmt.setInt(1, node.left);
			pstmt.setInt(2, node.right);
			pstmt.setLong(3, node.oid);
			pstmt.addBatch();
			nStat++;
			if (nStat == 100) {
				pstmt.executeBatch();
				needFlash = true;
				nStat = 0;
			}
		}
		if (nStat != 0) {
			pstmt.executeBatch();
			needFlash = true;
		}
		} finally {
			pstmt.close();
		}
		// Once any batch has run, the whole cache for the context's data object is dropped, since
		// many pairs changed at once.
		if (needFlash)
			// 清除字典缓存
			context.getVE().getDictCache().removeDictCache(context.getDataObject().getKey());
		// assignLeftRight uses this list to refresh cache entries node by node.
		return ItemList;
	}

	// 对齐编码
	public static int roundToHundred(int num) {
		// Integer division drops the last two digits of a non-negative number: 130001 becomes
		// 130000.
		return (num / 100) * 100; // 舍去后两位
	}

	/**
	 * Same flow for a plain Document but without the maintenance-form check, so type 3 objects are
	 * always renumbered here.
	 */
	public void updateTreeLeftRight(DefaultContext context, Document document, boolean isNewNode) throws Throwable {
		MetaDataObject _metaDataObject = document.getMetaDataObject();
		if (!(_metaDataObject.getSecondaryType() == 3
				|| _metaDataObject.getSecondaryType() == 5)) {
			return;
		}
		long OID = document.getOID();
		context.getVE().getDictCache().updateCache(_metaDataObject.getKey(), OID);

		if (_metaDataObject.getSecondaryType() == 5) {
			// 字典补充表不需要TLeft和TRight值
			return;
		}

		MetaTable metaTable = _metaDataObject.getMainTable();
		DataTable dt = document.get(metaTable.getKey());
		dt.first();
		updateNodeLeftRight(context, isNewNode, OID, metaTable, dt);
	}

}
