/*
 * Renumbers the TLeft/TRight nested-interval columns of a tree-shaped dictionary table, spacing
 * the values apart. For each changed row, updateTreeLeftRight climbs the database tree from that
 * row's parent. It stops at the first ancestor whose interval has at least 1024 slots per node
 * inside it, or takes the whole 0..Integer.MAX_VALUE range once it reaches the top. Each chosen
 * subtree is loaded into a DictListTreeStructDiscrete, which computes evenly stepped bounds. These
 * are written back in JDBC batches, and then the dictionary cache entry is dropped.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.common.util.TypeConvertor;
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

/**
 * 离散后序遍历算法维护树状数据字典列表
 */
public class DictListMaintainDiscreteTree {
	/**
	 * Bounds used when the search reaches parent 0, the top of the tree: the whole non-negative
	 * int range.
	 */
	public static final int MIN_TREELEFT = 0;

	public static final int MAX_TREERIGHT = Integer.MAX_VALUE;

	/**
	 * Minimum room per node: an interval holding n nodes needs a width of at least n*1024, or the
	 * search climbs one more level.
	 */
	public static final int INT_FreeTimes = 1024;

	public static final int INT_Leaf_MaxStep = 10000;

	public static final int INT_Branch_MaxStep = 100000;

	public static final int INT_Rebuild_MaxStep = 100000;

	public static final int INT_NodeType_Leaf = 0;

	public static final int INT_NodeType_Branch = 1;

	/** Key of the thread's pending batch of tree rows (form key to OIDs) to renumber at the end. */
	public static final String BATCH_UPDATE = "BATCH_UPDATE";

	/**
	 * As below, for the tree of the given form.
	 */
	public void updateTreeLeftRight(String formKey, DefaultContext c, MetaTable mth, DataTable dt, List<Integer> pRowIndexes) throws Throwable {
		updateTreeLeftRight(c, mth, dt, pRowIndexes);
	}

	/**
	 * pRowIndexes are row indexes into dt; only their ParentID values are read, and column and
	 * table names come from the MetaTable fields ParentID, Code, NodeType, TLeft, TRight and OID.
	 */
	public void updateTreeLeftRight(DefaultContext c, MetaTable mth, DataTable dt, List<Integer> pRowIndexes) throws Throwable {
		String str_ColCode_ParentId = mth.get("ParentID").getBindingDBColumnName();
		String str_ColCode_Code = mth.get("Code").getBindingDBColumnName();
		String str_ColCode_NodeType = mth.get("NodeType").getBindingDBColumnName();
		String str_ColCode_TLeft = mth.get("TLeft").getBindingDBColumnName();
		String str_ColCode_TRight = mth.get("TRight").getBindingDBColumnName();
		String str_ColCode_Oid = mth.get("OID").getBindingDBColumnName();
		String str_TableName = mth.getBindingDBTableName();

		IDBManager dbMan = c.getDBManager();
		Long long_ParentId;
		Long long_ParentId0;
		// map holds the subtree to rebuild per chosen ancestor OID; boundsMap holds that subtree's
		// [left, right] so nested choices can be merged.
		Map<Long, DictListTreeStructDiscrete> map = new HashMap<Long, DictListTreeStructDiscrete>();
		Map<Long, int[]> boundsMap = new HashMap<Long, int[]>();

		for (Integer row : pRowIndexes) {
			long_ParentId = dt.getLong(row, str_ColCode_ParentId);

			// This skips a row only when its parent is itself a chosen subtree root; rows under a
			// higher chosen root are caught later by the covered check.
			if (map.get(long_ParentId) != null) {
				continue;
			}

			int i_LeftTreeLeft = MIN_TREELEFT; // 最左可以是0
			int i_LeftTreeRight = MAX_TREERIGHT; // 最右可以是INT最大值

			long_ParentId0 = long_ParentId;
			// Climbs one level per pass: the update clause reads the current node's ParentID, so
			// the loop ends at 0 or at the first node with enough room.
			for (; long_ParentId0.compareTo(0L) > 0; long_ParentId0 = dbMan.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(str_ColCode_ParentId).append(" FROM ").append(str_TableName).append(" WHERE ").append(str_ColCode_Oid).append("=?").toString(), new Object[] { long_ParentId0 }).getLong(0, 0)) {
				DataTable dt_Range = dbMan.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(str_ColCode_TLeft).append(", ").append(str_ColCode_TRight).append(" FROM ").append(str_TableName).append(" WHERE ").append(str_ColCode_Oid).append("=?").toString(), new Object[] { long_ParentId0 });

				i_LeftTreeLeft = dt_Range.getInt(0, 0);
				i_LeftTreeRight = dt_Range.getInt(0, 1);

				DataTable dt_Count = dbMan.execPrepareQuery(new StringBuilder(128).append("SELECT COUNT(").append(str_ColCode_Oid).append(") COUNT FROM ").append(str_TableName).append(" WHERE ").append(str_ColCode_TLeft).append(">? AND ").append(str_ColCode_TRight).append("<=?").toString(), new Object[] { i_LeftTreeLeft, i_LeftTreeRight });

				// Descendants plus the node itself. Example: TLeft 1000, TRight 50000 and 40
				// descendants give 41*1024 = 41984, which the width 49000 covers, so this ancestor
				// is chosen.
				int i_LeftNodeCount = dt_Count.getInt(0, 0) + 1;

				if ((i_LeftTreeRight - i_LeftTreeLeft) >= (i_LeftNodeCount * INT_FreeTimes)) {// 向父辈搜索，直到找到空隙足够的left-right范围
					break;
				}
			}
			if (long_ParentId0.equals(0L)) {// 如果已经搜索到最顶层了，那么就0与最大INT
				i_LeftTreeLeft = MIN_TREELEFT;
				i_LeftTreeRight = MAX_TREERIGHT;
			}

			// Skip a range already covered by a chosen subtree; drop chosen subtrees this range covers.
			boolean covered = false;
			for (int[] bounds : boundsMap.values()) {
				if (bounds[0] <= i_LeftTreeLeft && i_LeftTreeRight <= bounds[1]) {
					covered = true;
				}
			}
			if (covered) {
				continue;
			}
			for (Iterator<Map.Entry<Long, int[]>> it = boundsMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, int[]> entry = it.next();
				if (i_LeftTreeLeft <= entry.getValue()[0] && entry.getValue()[1] <= i_LeftTreeRight) {
					map.remove(entry.getKey());
					it.remove();
				}
			}

			// Loads the nodes strictly inside the range; the chosen root's row has TLeft equal to
			// the left bound, so it is excluded and keeps its bounds. Ordering by Code gives
			// siblings increasing bounds in Code order.
			DataTable dt_Nodes = dbMan.execPrepareQuery(new StringBuilder(128).append("SELECT ").append(str_ColCode_Oid).append(", ").append(str_ColCode_NodeType).append(", ").append(str_ColCode_ParentId).append(" FROM ").append(str_TableName).append(" WHERE ").append(str_ColCode_TLeft).append(">? AND ").append(str_ColCode_TRight).append("<=? ORDER BY ").append(str_ColCode_Code).toString(), new Object[] { i_LeftTreeLeft, i_LeftTreeRight });

			int i_NodeCount = dt_Nodes.size();
			// Checked again with the real node count, because at the top level the range was taken
			// without counting.
			if ((i_LeftTreeRight - i_LeftTreeLeft) < (i_NodeCount * INT_FreeTimes)) {// 空间不够重新排列树结构
				throw new RuntimeException("离散树空间不够，" + i_NodeCount + "。");
			}

			DictListTreeStructDiscrete treeStruct_Selected = new DictListTreeStructDiscrete(long_ParentId0, i_LeftTreeLeft, i_LeftTreeRight);

			for (int i = 0; i < i_NodeCount; i++) {// 构造树结构
				long i_Oid = dt_Nodes.getLong(i, 0);
				int i_TreeNodeType = dt_Nodes.getInt(i, 1);
				long i_ParentId = dt_Nodes.getLong(i, 2);

				// Any NodeType other than 0 is treated as a branch.
				treeStruct_Selected.addNode(i_Oid, i_ParentId, i_TreeNodeType == INT_NodeType_Leaf);
			}
			map.put(long_ParentId0, treeStruct_Selected);
			boundsMap.put(long_ParentId0, new int[] { i_LeftTreeLeft, i_LeftTreeRight });

			// A rebuild from the top covers every node, so other chosen subtrees are dropped and
			// no more rows need checking.
			if (long_ParentId0.equals(0L)) {// 节点为树的头
				map.clear();
				map.put(long_ParentId0, treeStruct_Selected);
				break;
			}
		}
		List<DictListTreeNode> list = new ArrayList<DictListTreeNode>();

		for (Long selectedtreelistid : map.keySet()) {
			list.addAll(map.get(selectedtreelistid).rebuild());
		}

		String item_Sql = new StringBuilder(128).append("UPDATE ").append(str_TableName).append(" SET ").append(str_ColCode_TLeft).append(" = ? , ").append(str_ColCode_TRight).append(" = ? where OID  = ?").toString();
		PreparedStatement item_Stmt = dbMan.preparedUpdateStatement(item_Sql);

		int i_count = 0;
		boolean b_update = false;
		// Flushes every 100 rows to keep batches bounded; the remainder is sent after the loop.
		for (int i = 0; i < list.size(); i++) {
			DictListTreeNode e = list.get(i);

			item_Stmt.setInt(1, e.treeLeft);
			item_Stmt.setInt(2, e.treeRight);
			item_Stmt.setLong(3, e.nodeId);

			item_Stmt.addBatch();
			i_count++;
			if (i_count == 100) {
				item_Stmt.executeBatch();
				b_update = true;
				i_count = 0;
			}
		}
		if (i_count != 0) {
			item_Stmt.executeBatch();
			b_update = true;
		}
		// When nothing was written, neither the DictItemKey parameter nor the cache is touched; a
		// missing key throws only after the updates have run.
		if (b_update) {// 如果更新了则更新缓存
			String dictItemKey = TypeConvertor.toString(c.getPara("DictItemKey"));
			if (dictItemKey.isEmpty()) {
				throw new Exception("没有获取到指定参数DictItemKey，请设置");
			}
			c.getVE().getDictCache().removeDictCache(dictItemKey);
		}
	}
}
