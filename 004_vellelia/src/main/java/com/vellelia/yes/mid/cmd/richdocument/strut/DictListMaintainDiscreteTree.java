/*
 * Recomputes the TLeft/TRight interval bounds of a dictionary tree after some of its rows change.
 * For each changed row it climbs from the row's parent toward the top until it reaches an ancestor
 * whose interval has room for (descendants + 1) * INT_FreeTimes, using the full range
 * [MIN_TREELEFT, MAX_TREERIGHT] when it reaches parent 0. It loads every node in each chosen
 * interval, ordered by code, into a DictListTreeStructDiscrete, which assigns the new bounds. It
 * then writes the bounds back in batches of 100 and evicts the form's dictionary cache.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DictListMaintainDiscreteTree {

	public static final int MIN_TREELEFT = 0;
	public static final int MAX_TREERIGHT = Integer.MAX_VALUE;

	/**
	 * Spacing reserved per node: an interval must span at least this many units for each node it
	 * holds.
	 */
	public static final int INT_FreeTimes = 1024; 
	public static final int INT_Leaf_MaxStep = 10000;
	public static final int INT_Branch_MaxStep = 100000;

	public static final int INT_Rebuild_MaxStep = 100000;

	/**
	 * NodeType column values; only a value of 0 is passed to the tree as a leaf.
	 */
	public static final int INT_NodeType_Leaf = 0;
	public static final int INT_NodeType_Branch = 1;

	/**
	 * Thread-local key under which BatchUpdateTLeftTRight finds the pending form keys and OIDs.
	 */
	public static final String BATCH_UPDATE = "BATCH_UPDATE";

	/**
	 * Only the ParentID values of the rows listed in updatedRowIndexs are read; all other bounds
	 * come from the database.
	 */
	public void updateTreeLeftRight(String formKey, DefaultContext nodeDocCtx, MetaTable table, DataTable rows, List<Integer> updatedRowIndexs) throws Throwable {
		String parentID = ((MetaColumn) table.get( "ParentID")).getBindingDBColumnName();
		String code = ((MetaColumn) table.get( "Code")).getBindingDBColumnName();
		String fieldNodeType = ((MetaColumn) table.get("NodeType")).getBindingDBColumnName();
		String fieldTLeft = ((MetaColumn) table.get("TLeft")).getBindingDBColumnName();
		String fieldTRight = ((MetaColumn) table.get("TRight")).getBindingDBColumnName();
		String fieldOID = ((MetaColumn) table.get( "OID")).getBindingDBColumnName();

		String tableName = table.getBindingDBTableName();

		IDBManager dbManager = nodeDocCtx.getDBManager();

		Map<Long, DictListTreeStructDiscrete> discretedTreesMap = new HashMap<Long, DictListTreeStructDiscrete>();
		Map<Long, int[]> discretedBoundsMap = new HashMap<Long, int[]>();

		// 按根节点重新构造内存结构
		for (Integer j : updatedRowIndexs) {
			int i = j.intValue();

			Long rootOID = rows.getLong(i, parentID);

			// A row whose parent is already a key of the chosen trees is skipped.
			if (discretedTreesMap.get(rootOID) != null) {

				continue;
			}

			int treeLeft = MIN_TREELEFT;
			int treeRight = MAX_TREERIGHT;

			// Id为父节点，求ParentIndex对应的树
			Long pid = rootOID;

			// The loop climbs while pid is positive; each pass costs three queries against the
			// table.
			for (; pid.compareTo(0L) > 0;) {
				StringBuilder queryParentNodeTLeftTRightBuilder = new StringBuilder(128);
				DataTable parentRows = dbManager.execPrepareQuery(queryParentNodeTLeftTRightBuilder.append("SELECT ").append(fieldTLeft).append(", ")
						.append(fieldTRight).append(" FROM ").append(tableName).append(" WHERE ").append(fieldOID).append("=?").toString(),
						new Object[] { pid });

				// 如果父节点TreeLeft、TreeRight之间的空间小于(结点数+1)*INT_FreeTimes则该父节点不合格，找上级节点
				treeLeft = parentRows.getInt(0, 0);
				treeRight = parentRows.getInt(0, 1);

				StringBuilder queryNodeCountBuilder = new StringBuilder(128);
				DataTable nodeCountRows = dbManager.execPrepareQuery(queryNodeCountBuilder.append("SELECT COUNT(").append(fieldOID).append(") COUNT FROM ").append(tableName)
						.append(" WHERE ").append(fieldTLeft).append(">? AND ").append(fieldTRight).append("<=?").toString(), new Object[] { treeLeft, treeRight });

				// For example, an interval 0..10240 holding 9 descendants is accepted, because
				// 10240 >= (9 + 1) * 1024.
				if ((treeRight - treeLeft) >= (nodeCountRows.getInt(0, 0) + 1) * INT_FreeTimes) {
					break;
				}

				StringBuilder queryNodeBuilder = new StringBuilder(128);
				DataTable parentPidRows = dbManager.execPrepareQuery(queryNodeBuilder.append("SELECT ").append(parentID).append(" FROM ").append(tableName)
						.append(" WHERE ").append(fieldOID).append("=?").toString(), new Object[] { pid });

				// The interval is too tight, so the loop moves up to this node's own parent.
				pid = parentPidRows.getLong(0, 0);
			}

			// 如果Id为0而计算得到的size仍不够则该字典缓存不合格需要定位到该节点重新生成(正常情况下发生概率=0)
			if (pid.equals(0L)) {
				treeLeft = MIN_TREELEFT;
				treeRight = MAX_TREERIGHT;
			}

			// Skip a range already covered by a chosen subtree; drop chosen subtrees this range covers.
			boolean covered = false;
			// If an already chosen interval contains this one, those nodes will be rebuilt anyway.
			for (int[] bounds : discretedBoundsMap.values()) {
				if (bounds[0] <= treeLeft && treeRight <= bounds[1]) {
					covered = true;
				}
			}
			if (covered) {
				continue;
			}
			// Chosen intervals nested inside the new wider one are dropped, so no node is rebuilt
			// twice.
			for (Iterator<Map.Entry<Long, int[]>> it = discretedBoundsMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, int[]> entry = it.next();
				if (treeLeft <= entry.getValue()[0] && entry.getValue()[1] <= treeRight) {
					discretedTreesMap.remove(entry.getKey());
					it.remove();
				}
			}

			// 按根结点把需要构建的树取出来
			DataTable rootRows = dbManager.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(fieldOID).append(", ").append(fieldNodeType)
					.append(", ").append(parentID).append(" FROM ").append(tableName).append(" WHERE ").append(fieldTLeft)
					.append(">? AND ").append(fieldTRight).append("<=? ORDER BY ").append(code).toString(), new Object[] { treeLeft, treeRight });

			long oid;
			int nodeType;

			int oidCount = rootRows.size();

			// For the full range this allows at most about Integer.MAX_VALUE / 1024, roughly
			// 2,097,151 nodes.
			if ((treeRight - treeLeft) < (oidCount * INT_FreeTimes)) {
				throw new RuntimeException("离散树空间不够，" + oidCount + "。");
			}

			DictListTreeStructDiscrete newTree = new DictListTreeStructDiscrete(pid, treeLeft, treeRight);

			for (int k = 0; k < oidCount; ++k) {
				oid = rootRows.getLong(k, 0);
				nodeType = rootRows.getInt(k, 1);

				// The third column is the node's parent ID; only NodeType 0 counts as a leaf.
				newTree.addNode(oid, rootRows.getLong(k, 2).longValue(), nodeType == INT_NodeType_Leaf);
			}

			discretedTreesMap.put(pid, newTree);
			discretedBoundsMap.put(pid, new int[] { treeLeft, treeRight });

			if (pid.equals(0L)) {
				// Id为0(无父节点)已对应生成正确的内存结构后，不用再对其他节点进行相关的操作
				discretedTreesMap.clear();

				// Rebuilding from 0 covers the whole table, so only this tree is kept and the loop
				// stops.
				discretedTreesMap.put(pid, newTree);

				break;
			}
		}

		// The nodes of all remaining trees are gathered with the bounds the tree structures
		// computed.
		List<DictListTreeNode> nodes = new ArrayList<DictListTreeNode>();

		for (Long oidOfRoot : discretedTreesMap.keySet()) {
			DictListTreeStructDiscrete treeDiscrete = discretedTreesMap.get(oidOfRoot);
			nodes.addAll(treeDiscrete.getTreeNodes());
		}

		// For example, 250 nodes are sent as batches of 100 and 100 here, then the last 50 after
		// the loop.
		int batchSize = 100;
		int sum = 0;
		String updateSql = new StringBuilder(128).append("UPDATE ").append(tableName).append(" SET ").append(fieldTLeft).append(" = ? , ").append(fieldTRight)
				.append(" = ? where OID  = ?").toString();

		PreparedStatement pstmt = dbManager.preparedUpdateStatement(updateSql);
		boolean executed = false;

		for (int i = 0; i < nodes.size(); ++i) {
			DictListTreeNode node = nodes.get(i);

			pstmt.setInt(1, node.treeLeft);
			pstmt.setInt(2, node.treeRight);
			pstmt.setLong(3, node.oid);

			pstmt.addBatch();

			if (++sum == batchSize) {
				pstmt.executeBatch();
				executed = true;

				sum = 0;
			}
		}

		if (sum != 0) {
			pstmt.executeBatch();
			executed = true;
		}

		// The cache is evicted only when at least one batch ran, that is, when there was at least
		// one node to write.
		if (executed) {
			nodeDocCtx.getVE().getDictCache().removeDictCache(formKey);
		}
	}
}
