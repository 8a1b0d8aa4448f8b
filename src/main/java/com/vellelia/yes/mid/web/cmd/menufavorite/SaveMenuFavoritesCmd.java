/*
 * Replaces an operator's stored favorites tree with the tree sent by the client. dealArguments
 * parses the menus JSON and prepares an insert statement and a delete statement on the same
 * IDBManager. doCmd queues a delete for every existing row of the operator, then walks the tree
 * depth first and queues one insert per node. The delete batch runs before the insert batch. The
 * tree is stored flat: each node gets a new treeIndex and records its parent's index, and
 * top-level nodes use parent index 1.
 */
package com.vellelia.yes.mid.web.cmd.menufavorite;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveMenuFavoritesCmd extends DefaultServiceCmd {

	/**
	 * Holds the Long produced by TypeConvertor and is bound as the OperatorID in both the select
	 * and the inserts.
	 */
	private Object operatorID = null;
	private JSONObject menus = null;
	// 静态插入语句
	private String _INSERT_SQL = " insert into BK_MenuFavoriteDtl(OID,SOID,Path,OperatorID,Menus,treeIndex,parentTreeIndex) values (?,?,?,?,?,?,?) ";
	// 静态查询语句
	private String _SELECT_SQL = " select OID from BK_MenuFavoriteDtl where OperatorID = ? ";
	// 静态删除语句
	private String _DELETE_SQL = null;
	// 当前已经有的最大treeIndex，可以基于此 +1 分配新TreeID
	private int maxTreeIndex = 1;
	/**
	 * Set in dealArguments; doDelete and doInsert use it, so dealArguments must run first.
	 */
	private IDBManager dbManager = null;
	// 插入语句
	private PreparedStatement insertPS = null;
	// 插入的条数
	private int insertCount = 0;
	// 删除语句
	private PreparedStatement deletePS = null;
	// 删除的条数
	private int deleteCount = 0;
	private boolean useFavorite = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("userID"));
		// The menus argument must be present, since toString is called on it; its text is parsed
		// as the client's root node.
		menus = new JSONObject(args.get("menus").toString());
		// 初始化数据库连接
		dbManager = context.getDBManager();
		// 完成插入语句的准备工作
		insertPS = dbManager.preparedUpdateStatement(_INSERT_SQL);
		// The delete statement comes from DBUtil, keyed on OID, and doDelete binds a single OID
		// parameter to it.
		_DELETE_SQL = DBUtil.getDeleteSQL(dbManager, "BK_MenuFavoriteDtl", "OID");
		deletePS = dbManager.preparedUpdateStatement(_DELETE_SQL);
		MetaSimpleSetting metaSimpleSetting = context.getVE().getMetaFactory().getSetting().getSimpleSetting("UseMenuFavorite");
		if (metaSimpleSetting != null) {
			useFavorite = TypeConvertor.toBoolean(metaSimpleSetting.get("Active"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (!useFavorite) {// 当未启用 我的最爱 功能时，直接返回 null
			return null;
		}
		// Only the root's children are stored; the root node itself is rebuilt by
		// LoadMenuFavoritesCmd and is not saved.
		JSONArray children = (JSONArray) menus.get("children");
		// doDelete selects the existing OIDs before anything is inserted, so the delete batch
		// holds only rows that existed before this call.
		doDelete();// 先删后加
		doInsert(context, children, 1);
		// Each batch runs only if something was queued; an operator with no saved rows, or an
		// empty children array, leaves the matching count at 0.
		if (deletePS != null && deleteCount > 0) {
			deletePS.executeBatch();
		}
		if (insertPS != null && insertCount > 0) {
			insertPS.executeBatch();
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveMenuFavoritesCmd();
	}

	@Override
	public String getCmd() {
		return "SaveMenuFavorites";
	}

	/**
	 * 完成删除工作
	 * 
	 * @throws Throwable
	 */
	private void doDelete() throws Throwable {
		// Every row of the operator is selected, whatever its place in the tree, so the whole tree
		// is replaced.
		DataTable rst = dbManager.execPrepareQuery(_SELECT_SQL, new Object[] { operatorID });
		for (int i = 0; i < rst.size(); i++) {
			Long oID = rst.getLong(i, "OID");
			// 注意循环过程中，添加到队列和设置参数，设置是这个批次的
			dbManager.setParameter(deletePS, 1, oID, 1010);
			if (SvrInfo.isNeedDebug())
				LogSvr.getInstance().debug(_DELETE_SQL);
			// addBatch records the OID bound just above, so the same statement can be rebound for
			// the next row.
			deletePS.addBatch();
			deleteCount++;
		}
	}

	/**
	 * 递归树结构，完成插入操作
	 * 
	 * @param context
	 * @param childrenJSON
	 * @param parentTreeIndex
	 * @throws Throwable
	 */
	private void doInsert(DefaultContext context, JSONArray childrenJSON, int parentTreeIndex) throws Throwable {
		// Nodes are visited depth first in pre-order. Example: with maxTreeIndex at 1 and
		// top-level nodes [A with children [A1], B], A gets index 2 with parent 1, A1 gets 3 with
		// parent 2, and B gets 4 with parent 1.
		for (int i = 0; i < childrenJSON.length(); i++) {
			JSONObject tmpJSON = (JSONObject) childrenJSON.get(i);
			// The same new OID is bound as both OID and SOID.
			Long oID = context.applyNewOID();
			String path = tmpJSON.getString("path");
			// maxTreeIndex is an instance field, and newInstance creates a fresh command, so
			// indices are unique within one save.
			int currentTreeIndex = ++maxTreeIndex;
			// For a node with a children key, only the listed fields are kept and children is
			// emptied; each child is stored as its own row instead.
			if (tmpJSON.has("children")) {// 含有孩子子树的节点，持久化时候不持久化其孩子，孩子单独存储
				JSONObject tmp = new JSONObject();
				// 提取必要信息，缩减持久化字段大小
				tmp.put("icon", tmpJSON.get("icon"));
				tmp.put("key", tmpJSON.get("key"));
				tmp.put("zTreeId", tmpJSON.get("zTreeId"));
				tmp.put("name", tmpJSON.get("name"));
				tmp.put("open", tmpJSON.get("open"));// 点开状态
				tmp.put("path", tmpJSON.get("path"));
				tmp.put("pathKey", tmpJSON.get("pathKey"));
				tmp.put("visible", tmpJSON.get("visible"));
				tmp.put("children", new JSONArray());// 放children
				// 完成实际插入
				dbManager.setParameter(insertPS, 1, oID, 1010);
				dbManager.setParameter(insertPS, 2, oID, 1010);
				dbManager.setParameter(insertPS, 3, path, 1002);
				dbManager.setParameter(insertPS, 4, operatorID, 1010);
				dbManager.setParameter(insertPS, 5, tmp.toString(), 1002);
				dbManager.setParameter(insertPS, 6, currentTreeIndex, 1001);
				dbManager.setParameter(insertPS, 7, parentTreeIndex, 1001);
				if (SvrInfo.isNeedDebug())
					LogSvr.getInstance().debug(_INSERT_SQL);
				// addBatch records the seven parameters bound above before recursion rebinds the
				// statement for child nodes.
				insertPS.addBatch();
				insertCount++;
				JSONArray children = (JSONArray) tmpJSON.get("children");
				if (children.length() > 0) {// 递归其孩子
					// The current node's index becomes the parent index of its children.
					this.doInsert(context, children, currentTreeIndex);
				}
			} else {
				// 完成实际插入
				dbManager.setParameter(insertPS, 1, oID, 1010);
				dbManager.setParameter(insertPS, 2, oID, 1010);
				dbManager.setParameter(insertPS, 3, path, 1002);
				dbManager.setParameter(insertPS, 4, operatorID, 1010);
				// A leaf node is stored as its full JSON text.
				dbManager.setParameter(insertPS, 5, tmpJSON.toString(), 1002);
				dbManager.setParameter(insertPS, 6, currentTreeIndex, 1001);
				dbManager.setParameter(insertPS, 7, parentTreeIndex, 1001);
				if (SvrInfo.isNeedDebug())
					LogSvr.getInstance().debug(_INSERT_SQL);
				insertPS.addBatch();
				insertCount++;
			}
		}
	}

}
