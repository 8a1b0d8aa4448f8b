/*
 * Serves dictionary tree requests on the middle tier: paged item lookup, child listing, tree
 * rebuild, and parent or full paths. Each method that runs a command opens a DefaultContext from a
 * clone of the stored VE and executes one command. It converts the result (JSON for queries,
 * ItemData lists for children and paths), then commits. On any Throwable it rolls back and
 * rethrows, and the context is closed in finally. getChildren additionally resolves items through
 * the dictionary cache of the stored VE.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.RebuildDictTreeCmd;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidDictTreeServiceProxy implements IDictTreeServiceProxy {

	private VE ve = null;

	public MidDictTreeServiceProxy(VE ve) {
		super();
		this.ve = ve;
	}

	/**
	 * The items of the response's "data" array go to the callback, while the return value is the
	 * response's "totalRowCount", read independently of how many items were delivered. The
	 * callback runs before commit, so an exception it throws rolls the context back.
	 */
	@Override
	public int getQueryData(String itemKey, int startRow, int maxRows, int pageIndicatorCount, String value, IItemFilter filter, ItemData root, int stateMask, String formKey, String fieldKey, Callback<List<BaseItem>, Boolean> callback) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		int totalRowCount = 0;
		try {
			GetQueryDataCmd cmd = new GetQueryDataCmd();
			cmd.setItemKey(itemKey);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStartRow(startRow);
			cmd.setMaxRows(maxRows);
			cmd.setValue(value);
			cmd.setStateMask(stateMask);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(fieldKey);
			cmd.setPageIndicatorCount(pageIndicatorCount);
			// A response lacking "data" or "totalRowCount" makes org.json throw JSONException,
			// which is rolled back and rethrown.
			JSONObject jsonObj = (JSONObject) cmd.doCmd(context);
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			totalRowCount = jsonObj.getInt("totalRowCount");
			List<BaseItem> list = new ArrayList<>();
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				list.add(new BaseItem(jsonArray.getJSONObject(i)));
			}
			callback.call(list);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return totalRowCount;
	}

	/**
	 * Groups the child ItemData by item key, keeping OIDs in command order within each group, then
	 * fetches and sorts each group through the dictionary cache. For example, children (A,1),
	 * (B,7), (A,3) give A:[1,3] and B:[7]. Groups are appended in HashMap order, so their order in
	 * the result is not fixed.
	 */
	@Override
	public List<Item> getChildren(String itemKey, ItemData itemData, IItemFilter filter, int stateMask, String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		List<Item> items = new ArrayList<>();
		try {
			GetChildrenIDCmd cmd = new GetChildrenIDCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(itemData);
			cmd.setStateMask(stateMask);
			cmd.setFilter(filter);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(fieldKey);
			List<ItemData> children = (List<ItemData>) cmd.doCmd(context);
			Map<String, List<Long>> map = new HashMap<>();
			String key = null;
			long oid = 0;
			for (ItemData child : children) {
				key = child.getItemKey();
				oid = child.getOID();
				if (!map.containsKey(key)) {
					map.put(key, new ArrayList<Long>());
				}
				map.get(key).add(oid);
			}
			List<Item> list = null;
			for (String k : map.keySet()) {
				// The cache is read from the stored VE, not from the per-call context.
				list = ve.getDictCache().getItems(k, map.get(k));
				ve.getDictCache().sortDictItem(k, list);
				items.addAll(list);
			}
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return items;
	}

	@Override
	public ItemData getParentItem(String itemKey, ItemData itemData) throws Throwable {
		return null;
	}

	/**
	 * Runs RebuildDictTreeCmd for the key in its own transaction; nothing is returned.
	 */
	@Override
	public void rebuildDictTree(String itemKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			RebuildDictTreeCmd cmd = new RebuildDictTreeCmd();
			cmd.setItemKey(itemKey);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * Each non-empty path becomes an array of the items' toString values in command order; empty
	 * paths are dropped. Returning inside try still commits first, and finally closes the context.
	 */
	@Override
	public List<String[]> getParentPath(String itemKey, ItemData child) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(child);
			List<List<ItemData>> paths = (List<List<ItemData>>) cmd.doCmd(context);
			List<String[]> list = new ArrayList<String[]>();
			List<String> s = null;
			for (int i = 0; i < paths.size(); i++) {
				List<ItemData> itemDatas = paths.get(i);
				if (itemDatas.size() > 0) {
					s = new ArrayList<String>();
					for (ItemData item : itemDatas) {
						s.add(item.toString());
					}
					list.add(s.toArray(new String[s.size()]));
				}
			}
			context.commit();
			return list;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * Works like getParentPath but appends the child's own string to each array, so a path [P1,
	 * P2] yields [P1, P2, child]. Because empty paths are skipped, no array ever holds the child
	 * alone.
	 */
	@Override
	public List<String[]> getTreePath(String itemKey, ItemData child) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(child);
			List<List<ItemData>> paths = (List<List<ItemData>>) cmd.doCmd(context);
			List<String[]> list = new ArrayList<String[]>();
			List<String> s = null;
			for (int i = 0; i < paths.size(); i++) {
				List<ItemData> itemDatas = paths.get(i);
				if (itemDatas.size() > 0) {
					s = new ArrayList<String>();
					for (ItemData item : itemDatas) {
						s.add(item.toString());
					}
					s.add(child.toString());
					list.add(s.toArray(new String[s.size()]));
				}
			}
			context.commit();
			return list;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
}
