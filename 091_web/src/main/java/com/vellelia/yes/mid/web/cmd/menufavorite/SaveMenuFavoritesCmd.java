/*
 * Replaces the current user's saved favorite-menu tree with the tree sent by the client, when
 * UseMenuFavorite is active. dealArguments parses the menus JSON, prepares one batched insert and
 * one batched delete statement on BK_MenuFavoriteDtl, and reads the setting. doCmd queues a delete
 * for every existing row of the operator, then walks the submitted children depth-first. It queues
 * one insert per node, with a fresh OID and a tree index taken from the maxTreeIndex counter. The
 * delete batch is executed before the insert batch. doCmd returns null when the feature is
 * disabled and true otherwise.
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

	private Object operatorID = null;
	private JSONObject menus = null;

	private String _INSERT_SQL = " insert into BK_MenuFavoriteDtl(OID,SOID,Path,OperatorID,Menu,treeIndex,parentTreeIndex) values (?,?,?,?,?,?,?) ";
	private String _SELECT_SQL = " select OID from BK_MenuFavoriteDtl where OperatorID = ? ";
	private String _DELETE_SQL = null;

	/**
	 * Last tree index handed out. Index 1 is the parent of top-level nodes, so the first stored
	 * node receives 2.
	 */
	private int maxTreeIndex = 1;

	private IDBManager dbManager = null;

	/**
	 * Each statement is prepared once per command instance and collects batch entries; the
	 * counters record how many rows were queued so that an empty batch is never executed.
	 */
	private PreparedStatement insertPS = null;
	private int insertCount = 0;

	private PreparedStatement deletePS = null;
	private int deleteCount = 0;

	private boolean useFavorite = false;

	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		this.operatorID = TypeConvertor.toLong(args.get("userID"));
		// The menus argument must be present. Its string form is parsed as a JSON object whose
		// children array holds the top-level nodes.
		this.menus = new JSONObject(args.get("menus").toString());

		this.dbManager = _context.getDBManager();
		this.insertPS = dbManager.preparedUpdateStatement(this._INSERT_SQL);
		this._DELETE_SQL = DBUtil.getDeleteSQL(dbManager, "BK_MenuFavoriteDtl", "OID");
		this.deletePS = dbManager.preparedUpdateStatement(this._DELETE_SQL);

		MetaSimpleSetting setting = _context.getVE().getMetaFactory().getSetting()
				.getSimpleSetting("UseMenuFavorite");
		if (setting != null) {
			this.useFavorite = TypeConvertor.toBoolean(setting.get("Active"));
		}
	}

	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		if (!this.useFavorite) {
			return null;
		}
		JSONArray childArray = (JSONArray) this.menus.get("children");

		// The old-row query runs here, before any insert is queued, so only rows that existed
		// before this call are selected for deletion.
		doDelete();
		doInsert(_context, childArray, 1);

		// 执行DELETE
		if (this.deletePS != null && this.deleteCount > 0) {
			deletePS.executeBatch();
		}

		// 执行INSERT
		if (this.insertPS != null && this.insertCount > 0) {
			this.insertPS.executeBatch();
		}

		return true;
	}

	/**
	 * Selects the OID of every row owned by the operator and queues one delete per OID on the
	 * shared statement. Nothing is removed until doCmd executes the batch.
	 */
	private void doDelete() throws Throwable {
		DataTable dtOldData = dbManager.execPrepareQuery(this._SELECT_SQL, new Object[] { this.operatorID });

		for (int i = 0; i < dtOldData.size(); i++) {
			Long oldDataOID = dtOldData.getLong(i, "OID");

			// 1010/1002/1001: data type codes for long / string / int
			dbManager.setParameter(deletePS, 1, oldDataOID, 1010);

			if (SvrInfo.isNeedDebug()) {
				LogSvr.getInstance().debug(this._DELETE_SQL);
			}
			deletePS.addBatch();
			deleteCount++;
		}
	}

	/**
	 * Each node gets treeIndex = ++maxTreeIndex and the given parentTreeIndex. A node with a
	 * children key is stored as a copy holding only the listed display fields and an empty
	 * children array, after which its own children are inserted with this node's index as their
	 * parent. A node without that key is stored as sent. Example: top-level folder A holding leaf
	 * B, followed by sibling C, gives A index 2 with parent 1, B index 3 with parent 2, and C
	 * index 4 with parent 1.
	 */
	private void doInsert(DefaultContext _context, JSONArray jsonArray, int parentTreeIndex) throws Throwable {

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject newJSONObject = (JSONObject) jsonArray.get(i);

			Long oid = _context.applyNewOID();
			// Every node must carry a path; getString throws when the key is absent.
			String path = newJSONObject.getString("path");
			int treeIndex = ++maxTreeIndex;
			JSONObject newObject = null;

			if (newJSONObject.has("children")) {
				// Emptying children keeps each stored row to a single node; LoadMenuFavoritesCmd
				// rebuilds the nesting from the tree indexes.
				newObject = new JSONObject();
				newObject.put("icon", newJSONObject.get("icon"));
				newObject.put("key", newJSONObject.get("key"));
				newObject.put("zTreeId", newJSONObject.get("zTreeId"));
				newObject.put("name", newJSONObject.get("name"));
				newObject.put("open", newJSONObject.get("open"));
				newObject.put("path", newJSONObject.get("path"));
				newObject.put("pathKey", newJSONObject.get("pathKey"));
				newObject.put("visible", newJSONObject.get("visible"));
				newObject.put("children", new JSONArray());

				// insert into SQL
				dbManager.setParameter(insertPS, 1, oid, 1010);
				dbManager.setParameter(insertPS, 2, oid, 1010);
				dbManager.setParameter(insertPS, 3, path, 1002);
				dbManager.setParameter(insertPS, 4, this.operatorID, 1010);
				dbManager.setParameter(insertPS, 5, newObject.toString(), 1002);
				dbManager.setParameter(insertPS, 6, treeIndex, 1001);
				dbManager.setParameter(insertPS, 7, parentTreeIndex, 1001);

				// 执行Insert

				if (SvrInfo.isNeedDebug()) {
					LogSvr.getInstance().debug(this._INSERT_SQL);
				}
				this.insertPS.addBatch();
				insertCount++;

				// Children are read from the submitted node, not from the stored copy, so the
				// recursion walks the real subtree.
				JSONArray childArray = (JSONArray) newJSONObject.get("children");
				if (childArray.length() > 0) {
					doInsert(_context, childArray, treeIndex);
				}

			} else {
				// insert into SQL
				dbManager.setParameter(insertPS, 1, oid, 1010);
				dbManager.setParameter(insertPS, 2, oid, 1010);
				dbManager.setParameter(insertPS, 3, path, 1002);
				dbManager.setParameter(insertPS, 4, this.operatorID, 1010);
				dbManager.setParameter(insertPS, 5, newJSONObject.toString(), 1002);
				dbManager.setParameter(insertPS, 6, treeIndex, 1001);
				dbManager.setParameter(insertPS, 7, parentTreeIndex, 1001);

				// 执行Insert
				if (SvrInfo.isNeedDebug()) {
					LogSvr.getInstance().debug(this._INSERT_SQL);
				}
				this.insertPS.addBatch();
				insertCount++;
			}

		}

	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveMenuFavoritesCmd();
	}

	@Override
	public String getCmd() {
		return "SaveMenuFavorites";
	}
}
