/*
 * Serves dictionary tree queries for a stored VE. Each method that reads or rebuilds clones the VE
 * into a new DefaultContext and runs one dictionary command (query, children, rebuild or parent
 * path) against it. It converts the command's raw result and commits, rolling back and rethrowing
 * on failure and closing the context in a finally block. getChildren also reads items from the
 * stored VE's dictionary cache, and getParentItem returns null without running anything.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.RebuildDictTreeCmd;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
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
		this.ve = ve;
	}

	
	public int getQueryData(String itemKey, int startRow, int maxRows, int pageIndicatorCount, String value, IItemFilter filter,
			ItemData root, int stateMask, String formKey, String fieldKey, Callback<List<BaseItem>, Boolean> callback) throws Throwable {
		// The VE must be a MidVE, as in every method here, or the cast throws.
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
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
			cmd.setPageIndicatorCount(pageIndicatorCount);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(fieldKey);
			// The command's JSON object carries the rows in a data array and a separate
			// totalRowCount, which is what this method returns.
			JSONObject jsonObj = (JSONObject)cmd.doCmd(context);
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			totalRowCount = jsonObj.getInt("totalRowCount");
			List<BaseItem> list = new ArrayList<BaseItem>();
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				list.add(new BaseItem(jsonArray.getJSONObject(i)));
			}
			
			// Rows reach the caller through the callback before commit, so an exception the
			// callback throws rolls the context back.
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

	
	public List<Item> getChildren(String itemKey, ItemData itemData, IItemFilter filter, int stateMask, String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		List<Item> items = new ArrayList<Item>();
		try {
			GetChildrenIDCmd cmd = new GetChildrenIDCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(itemData);
			cmd.setStateMask(stateMask);
			cmd.setFilter(filter);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(fieldKey);
			// Children come back as IDs only, and they are grouped by item key so each dictionary
			// is fetched from the cache in one call; for example (A,1),(B,5),(A,3) gives A to
			// [1,3] and B to [5].
			List<ItemData> children = (List<ItemData>)cmd.doCmd(context);
			Map<String, List<Long>> map = new HashMap<String, List<Long>>();
			
			String key = null;
			long oid = 0;
			for (ItemData child : children) {
				key = child.getItemKey();
				oid = child.getOID();
				if(!map.containsKey(key)){
					map.put(key, new ArrayList<Long>());
				}
				map.get(key).add(oid);
			}

			List<Item> list = null;
			
			// Items are sorted within each key, but the keys follow HashMap order, so the order of
			// groups in the result is not fixed.
			for(String k : map.keySet()){
				// The cache is read from the stored VE rather than through the command's context.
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

	
	public ItemData getParentItem(String itemKey, ItemData itemData) throws Throwable {
		
		return null;
	}

	
	public void rebuildDictTree(String itemKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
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
	
	
	public List<String[]> getParentPath(String itemKey, ItemData child)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(child);
			// Each inner list is one path of ItemData; empty paths are dropped and each remaining
			// one becomes an array of the items' toString values.
			List<List<ItemData>> paths = (List<List<ItemData>>)cmd.doCmd(context);
			List<String[]> list = new ArrayList<String[]>();
			List<String> s = null;
			for(int i=0; i<paths.size(); i++){
				List<ItemData> itemDatas = paths.get(i);
				
				if(itemDatas.size()>0){
					s = new ArrayList<String>();
					for(ItemData item : itemDatas){
						s.add(item.toString());
					}
					list.add(s.toArray(new String[s.size()]));
				}
			}
			
			context.commit();
			// The list is returned from inside the try after commit, and the finally block still
			// closes the context.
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

	
	public List<String[]> getTreePath(String itemKey, ItemData child)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			GetParentPathCmd cmd = new GetParentPathCmd();
			cmd.setItemKey(itemKey);
			cmd.setItemData(child);
			List<List<ItemData>> paths = (List<List<ItemData>>)cmd.doCmd(context);
			List<String[]> list = new ArrayList<String[]>();
			List<String> s = null;
			for(int i=0; i<paths.size(); i++){
				List<ItemData> itemDatas = paths.get(i);
				
				if(itemDatas.size()>0){
					s = new ArrayList<String>();
					for(ItemData item : itemDatas){
						s.add(item.toString());
					}
					// The child's own string closes each path, so a path p1, p2 yields {p1, p2,
					// child} as strings, while an empty path still yields nothing.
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
