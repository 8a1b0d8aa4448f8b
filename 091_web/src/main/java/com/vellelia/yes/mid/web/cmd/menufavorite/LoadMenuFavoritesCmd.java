/*
 * Builds the current user's favorite-menu tree as JSON when the UseMenuFavorite setting is active.
 * dealArguments records the operator ID and the setting's Active flag, leaving the flag false when
 * the setting is absent. toJson creates a fixed root node that acts as tree index 1. It then
 * recursively attaches children read from BK_MenuFavoriteDtl, where each row holds one menu node
 * as JSON text plus its own and its parent's tree index. When the feature is off, doCmd returns
 * null.
 */
package com.vellelia.yes.mid.web.cmd.menufavorite;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMenuFavoritesCmd extends DefaultServiceCmd {

	private Long operatorID = null;

	/**
	 * Matches on parent index and operator, so each query returns one level of one user's tree.
	 */
	private String _SELECT_SQL = " select menu,treeIndex,ParentTreeIndex from BK_MenuFavoriteDtl where parentTreeIndex = ? and OperatorID = ? ";

	private boolean useFavorite = false;

	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		this.operatorID = TypeConvertor.toLong(args.get("userID"));

		MetaSimpleSetting setting = _context.getVE().getMetaFactory().getSetting()
				.getSimpleSetting("UseMenuFavorite");
		if (setting != null) {
			this.useFavorite = TypeConvertor.toBoolean(setting.get("Active"));
		}
	}

	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		return toJson(_context);
	}

	private Object toJson(DefaultContext _context) throws Throwable {

		if (!this.useFavorite) {
			return null;
		}
		JSONObject rootJson = new JSONObject();
		rootJson.put("icon", "");
		rootJson.put("key", "PFC1");
		rootJson.put("zTreeId", 1);
		rootJson.put("name",
				MetaUtil.getString(_context.getVE().getMetaFactory(), _context.getEnv().getLocale(), null, "我的收藏夹"));
		rootJson.put("open", false);
		rootJson.put("path", "BKVirtualMenu/PFC1");
		rootJson.put("pathKey", "PFC1");
		rootJson.put("visible", "true");
		rootJson.put("calcedVisible", true);
		rootJson.put("children", new JSONArray());

		getChildJSON(_context, rootJson, 1);
		return rootJson;

	}

	// 递归
	private void getChildJSON(DefaultContext _context, JSONObject parentJson, int parentTreeIndex) throws Throwable {
		DataTable childTable = null;
		childTable = _context.getDBManager().execPrepareQuery(this._SELECT_SQL,
				new Object[] { parentTreeIndex, this.operatorID });
		if (childTable.size() > 0) {
			for (int i = 0; i < childTable.size(); i++) {
				int treeIndex = childTable.getInt(i, "treeIndex");
				String menuStr = childTable.getString(i, "menu");
				JSONObject newObjs = new JSONObject(menuStr);

				getChildJSON(_context, newObjs, treeIndex);

				((JSONArray) parentJson.get("children")).put(newObjs);
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadMenuFavoritesCmd();
	}

	@Override
	public String getCmd() {
		return "LoadMenuFavorites";
	}
}
