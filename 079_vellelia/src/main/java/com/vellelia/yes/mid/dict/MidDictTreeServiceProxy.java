/*
 * Every method except getParentItem runs one dictionary command in a fresh DefaultContext built
 * from a clone of the held VE. It commits on success, rolls back and rethrows on any Throwable,
 * and always closes the context in finally. getQueryData turns the command's JSON rows into
 * BaseItems, hands them to the callback and returns the total row count. getChildren fetches child
 * IDs, then loads and sorts the matching items from the VE's dictionary cache. getParentPath and
 * getTreePath turn each non-empty path of ItemData into a string array.
 */
package com.vellelia.yes.mid.dict;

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

	/**
	 * Cloned on every call so that each command gets its own context; getChildren reads the
	 * dictionary cache from this shared instance rather than from the clone.
	 */
	private VE ve = null;

	public MidDictTreeServiceProxy(VE ve) {
		this.ve = ve;
	}

	public int getQueryData(String key, int start, int limit, int pageIndicator, String value, IItemFilter filter,
			ItemData current, int getType, String formKey, String target, Callback<List<BaseItem>, Boolean> callback)
			throws Throwable {

		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetQueryDataCmd cmd = new GetQueryDataCmd();
			cmd.setItemKey(key);
			cmd.setFilter(filter);
			cmd.setRoot(current);
			cmd.setStartRow(start);
			cmd.setMaxRows(limit);
			cmd.setValue(value);
			cmd.setStateMask(getType);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(target);
			cmd.setPageIndicatorCount(pageIndicator);
			
			// The command must return a JSON object with a "data" array and an integer
			// "totalRowCount"; if either is missing the JSON call throws, and the work is rolled
			// back.
			JSONObject rs = (JSONObject) cmd.doCmd(newContext);
			JSONArray datas = rs.getJSONArray("data");
			int totalRowCount = rs.getInt("totalRowCount");
			List<BaseItem> items = new ArrayList<BaseItem>();

			int len = datas.length();
			for (int i = 0; i < len; i++) {
				items.add(new BaseItem(datas.getJSONObject(i)));
			}
			// The callback runs before commit, so an exception thrown inside it also rolls the
			// context back.
			callback.call(items);
			newContext.commit();
			// Returns the count of all matching rows, not the page size; with limit 20 and 95
			// matching rows, the callback gets up to 20 items and this returns 95.
			return totalRowCount;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	public List<Item> getChildren(String dictKey, ItemData itemData, IItemFilter filter, int getType, String formKey,
			String target) throws Throwable {
		List<Item> items = new ArrayList<Item>();
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetChildrenIDCmd cmd = new GetChildrenIDCmd();
			cmd.setItemKey(dictKey);
			cmd.setItemData(itemData);
			cmd.setStateMask(getType);
			cmd.setFilter(filter);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(target);
			List<ItemData> oids = (List<ItemData>) cmd.doCmd(newContext);

			// group child OIDs by dictionary key so each dictionary is loaded in one call
			Map<String, List<Long>> batchLoadMap = new HashMap<String, List<Long>>();
			for (ItemData id : oids) {
				String itemKey = id.getItemKey();
				long oid = id.getOID();
				if (!batchLoadMap.containsKey(itemKey)) {
					batchLoadMap.put(itemKey, new ArrayList<Long>());
				}
				batchLoadMap.get(itemKey).add(oid);
			}
			// Items come out grouped by dictionary key in HashMap iteration order, and only each
			// group is sorted, so there is no overall order across keys.
			for (String key : batchLoadMap.keySet()) {
				List<Long> oidList = batchLoadMap.get(key);
				// Items are loaded and sorted through this.ve's cache, outside the cloned context
				// used by the command.
				List<Item> loadItems = this.ve.getDictCache().getItems(key, oidList);
				this.ve.getDictCache().sortDictItem(key, loadItems);
				items.addAll(loadItems);
			}
			newContext.commit();
			return items;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	public ItemData getParentItem(String dictKey, ItemData itemData) throws Throwable {
		return null;
	}

	public void rebuildDictTree(String key) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			RebuildDictTreeCmd cmd = new RebuildDictTreeCmd();
			cmd.setItemKey(key);
			cmd.doCmd(newContext);
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	public List<String[]> getParentPath(String key, ItemData itemData) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(key);
			cmd.setItemData(itemData);
			List<List<ItemData>> paths = (List<List<ItemData>>) cmd.doCmd(newContext);
			List<String[]> sPaths = new ArrayList<String[]>();
			for (int i = 0; i < paths.size(); i++) {
				List<ItemData> path = paths.get(i);
				// Empty paths are dropped, so the result may hold fewer arrays than the command
				// returned paths.
				if (path.size() > 0) {
					List<String> sPath = new ArrayList<String>();
					for (ItemData item : path) {
						// Each step on the path is stored as its ItemData.toString() form.
						sPath.add(item.toString());
					}
					sPaths.add(sPath.toArray(new String[sPath.size()]));
				}
			}
			newContext.commit();
			return sPaths;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * Runs the same command as getParentPath, but each array also ends with the requested item;
	 * for example, a parent path [A, B] becomes [A, B, item].
	 */
	public List<String[]> getTreePath(String key, ItemData itemData) throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(key);
			cmd.setItemData(itemData);
			List<List<ItemData>> paths = (List<List<ItemData>>) cmd.doCmd(newContext);
			List<String[]> sPaths = new ArrayList<String[]>();
			for (int i = 0; i < paths.size(); i++) {
				List<ItemData> path = paths.get(i);
				if (path.size() > 0) {
					List<String> sPath = new ArrayList<String>();
					for (ItemData item : path) {
						sPath.add(item.toString());
					}
					// each non-empty path ends with the item itself
					sPath.add(itemData.toString());
					sPaths.add(sPath.toArray(new String[sPath.size()]));
				}
			}
			newContext.commit();
			return sPaths;
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

}
