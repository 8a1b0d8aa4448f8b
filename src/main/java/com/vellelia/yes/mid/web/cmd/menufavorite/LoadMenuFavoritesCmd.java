/*
 * Builds the favorites menu tree of one operator as JSON, or returns null when the UseMenuFavorite
 * setting is not active. dealArguments reads the operator id and the setting. doCmd then builds a
 * fixed root node with tree index 1 and fills it depth first from BK_MenuFavoriteDtl. Each row
 * stores one node's JSON and points to its parent through parentTreeIndex, in the flat layout that
 * SaveMenuFavoritesCmd writes.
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
	 * Selects the direct children of one parent index for one operator, so there is one query for
	 * each node that is visited.
	 */
	private String _SELECT_SQL = " select menus,treeIndex,ParentTreeIndex from BK_MenuFavoriteDtl where parentTreeIndex = ? and OperatorID = ? ";
	private boolean useFavorite = false;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The userID argument is converted to Long and bound as the OperatorID parameter of every
		// query.
		this.operatorID = TypeConvertor.toLong(args.get("userID"));
		MetaSimpleSetting metaSimpleSetting = context.getVE().getMetaFactory().getSetting().getSimpleSetting("UseMenuFavorite");
		if (metaSimpleSetting != null) {
			// useFavorite stays false when the setting is missing, which makes toJson return null.
			useFavorite = TypeConvertor.toBoolean(metaSimpleSetting.get("Active"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return toJson(context);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadMenuFavoritesCmd();
	}

	@Override
	public String getCmd() {
		return "LoadMenuFavorites";
	}

	private Object toJson(DefaultContext context) throws Throwable {
		if(!useFavorite) {//当未启用 我的最爱 的时候，直接返回 null
			return null;
		}
		// Index 1 is the same parent index that SaveMenuFavoritesCmd passes for top-level nodes,
		// so the first query finds the root's direct children.
		int rootTreeIndex = 1;
		JSONObject json = new JSONObject();//root节点，名字：我的收藏夹，key:PFC1
		json.put("icon", "");
		json.put("key", "PFC1");
		json.put("zTreeId", rootTreeIndex);//固定为1
		// The root name is looked up through MetaUtil for the context locale, with the given text
		// as the fallback.
		json.put("name", MetaUtil.getString(context.getVE().getMetaFactory(), context.getEnv().getLocale(),null,"我的收藏夹"));
		json.put("open", false);
		json.put("path", "BKVirtualMenu/PFC1");//key是否应该改成 999999，而不是 PFC1
		json.put("pathKey", "PFC1");//key是否应该改成 999999，而不是 PFC1
		json.put("visible", "true");
		json.put("calcedVisible", true);
		
		// getChildJSON appends to this array, so it has to exist before the recursive call.
		json.put("children", new JSONArray());//放children
		this.getChildJSON(context, json, rootTreeIndex);//递归填充内容
		return json;
	}
	
	
	private void getChildJSON(DefaultContext context, JSONObject parentJson, int parentTreeIndex) throws Throwable {
		
		// With N stored nodes the recursion issues N+1 queries: one for the root and one for each
		// row that is found.
		DataTable rst = context.getDBManager().execPrepareQuery(_SELECT_SQL, new Object[] { parentTreeIndex, operatorID });
		if (rst.size() > 0) {
			for (int i = 0; i < rst.size(); i++) {
				int currentTreeIndex = rst.getInt(i, "treeIndex");

				// The menus column holds the node's JSON; nodes saved with children carry an empty
				// children array, which the recursive call below fills.
				JSONObject tmpJson = new JSONObject(rst.getString(i, "menus"));// innerJSON
				
				// 以当前节点的treeIndex作为父索引递归填充孩子
				this.getChildJSON(context, tmpJson, currentTreeIndex);

				((JSONArray) parentJson.get("children")).put(tmpJson);
			}
		}
	}

}
