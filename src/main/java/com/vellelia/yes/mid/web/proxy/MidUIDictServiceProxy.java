/*
 * Answers dictionary requests such as lookup, locate, enabling and item loading by running
 * dictionary commands or a dictionary IO reader in the mid tier. Each dictionary method builds a
 * DefaultContext from a clone of the held VE, runs one command or reader call, commits, and closes
 * the context in a finally block. On failure the context is rolled back, and enabledDict,
 * loadItems and getAllItems also remove the VE's cached dictionary for the item key;
 * batchLoadItems has no catch and only closes. The IDictIO is asked of DictIOFactory afresh on
 * every dictIO call rather than kept in a field.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.mid.cmd.dict.GetItemDatasCmd;
import com.vellelia.yes.mid.cmd.dict.Locate2Cmd;
import com.vellelia.yes.mid.cmd.dict.LocateCmd;
import com.vellelia.yes.mid.cmd.dict.LookupCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.Map;

/**
 * Dictionary service proxy for the mid tier. Each call runs in its own context from a cloned VE;
 * item I/O goes through the IDictIO created once for this VE.
 */
public class MidUIDictServiceProxy implements IDictServiceProxy {

	/**
	 * Shared with callers through getVE, and used both as the template for each call's context and
	 * as the holder of the dictionary cache.
	 */
	private VE ve = null;

	public MidUIDictServiceProxy(VE ve) {
		this.ve = ve;
	}

	public VE getVE() {
		return this.ve;
	}

	/** The reader of the dictionary's items (chosen per dictionary). */
	private IDictIO dictIO(String itemKey) {
		// Requested from the factory on every call, with the held VE and the item key as inputs;
		// nothing is cached here.
		return DictIOFactory.getInstance().createDictIO(ve, itemKey);
	}

	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root,
			int stateMask, int startRow, int maxRows, String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			LookupCmd cmd = new LookupCmd();
			cmd.setItemKey(itemKey);
			cmd.setFields(fields);
			cmd.setValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
			cmd.setStartRow(startRow);
			cmd.setMaxRows(maxRows);
            cmd.setFormKey(formKey);
            cmd.setFieldKey(fieldKey);
			@SuppressWarnings("unchecked")
			List<ItemData> itemDatas = (List<ItemData>) cmd.doCmd(context);
			context.commit();
			return itemDatas;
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

	public ItemData locate(String itemKey, String fields, Object value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			LocateCmd cmd = new LocateCmd();
			cmd.setItemKey(itemKey);
			// For locate the fields string goes to setField, unlike lookup, which uses setFields.
			cmd.setField(fields);
			cmd.setValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
            cmd.setFormKey(formKey);
            cmd.setFieldKey(fieldKey);
			BaseItem item = (BaseItem) cmd.doCmd(context);
			// A missing item gives null rather than an exception.
			ItemData itemData = item == null ? null : item.toItemData();
			context.commit();
			return itemData;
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

	@Override
	public List<Long> enabledDict(String itemKey, long oid, int enable, boolean allChildren) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			EnabledDictCmd cmd = new EnabledDictCmd();
			cmd.setItemKey(itemKey);
			cmd.setOID(oid);
			cmd.setEnable(enable);
			cmd.setAllChildren(allChildren);
			
			@SuppressWarnings("unchecked")
			List<Long> oids = (List<Long>) cmd.doCmd(context);
			context.commit();
			return oids;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			// On failure the cached dictionary for itemKey is discarded, so later reads reload it
			// instead of trusting a possibly stale cache.
			this.ve.getDictCache().removeDictCache(itemKey);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public List<Item> loadItems(String itemKey, List<Long> oids) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			
			// Items are read through the dictionary's IDictIO rather than a command, still inside
			// this call's context.
			List<Item> items = dictIO(itemKey).loadItems(context, itemKey, oids);
			context.commit();
			return items;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			// As in enabledDict, a failed load also removes the cached dictionary for itemKey.
			this.ve.getDictCache().removeDictCache(itemKey);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			List<Item> items = dictIO(itemKey).getAllItems(context, itemKey, filter, stateMask);
			// Items are sorted through the dictionary cache before being returned.
			ve.getDictCache().sortDictItem(itemKey, items);
			context.commit();
			return items;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			this.ve.getDictCache().removeDictCache(itemKey);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * Loads items for each dictionary key and adds them to the cache returned by the callback.
	 * Keys with no items, or with no cache, are skipped, and an empty or null map only commits.
	 */
	public void batchLoadItems(Map<String, List<Long>> map, Callback<String, ICache> callBack) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			if (map != null && map.size() > 0) {
				List<Long> oids = null;
				List<Item> items = null;
				ICache cache = null;
				// Every key is loaded in the one shared context, so all keys' loads commit
				// together after the loop.
				for (String key : map.keySet()) {
					oids = map.get(key);
					// A null OID list for a key is passed to loadItems unchanged.
					items = dictIO(key).loadItems(context, key, oids);
					if (items != null && items.size() > 0) {
						// The callback is asked for a cache only when items were loaded, so keys
						// with no items never reach it.
						cache = callBack.call(key);
						if (cache != null) {
							cache.addItems(items);
						}
					}
				}
			}
			context.commit();
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/** The item whose queryField has the value (e.g. its code); null when none matches. */
	public ItemData locate2(String itemKey, String queryField, String value, IItemFilter filter, ItemData root,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			Locate2Cmd cmd = new Locate2Cmd();
			cmd.setItemKey(itemKey);
			cmd.setQueryField(queryField);
			cmd.setFieldValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(fieldKey);
			BaseItem item = (BaseItem) cmd.doCmd(context);
			context.commit();
			// Conversion to ItemData happens after commit; a null command result gives null.
			return item == null ? null : item.toItemData();
		} catch (Throwable e) {
			// No null check is needed on context here, since the constructor call above either
			// returns an object or throws.
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/** The items a display text names (several, comma-separated, for a multi-select field). */
	@SuppressWarnings("unchecked")
	public List<ItemData> getData(String itemKey, String display, IItemFilter filter, ItemData root, int stateMask,
			String formKey, String fieldKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("itemKey", itemKey);
			args.put("display", display);
			// The filter is sent as its JSON text, and a null filter as null.
			args.put("filter", filter == null ? null : filter.toJSON().toString());
			// root is passed as the ItemData object itself, not as JSON.
			args.put("root", root);
			args.put("stateMask", stateMask);
			args.put("formKey", formKey);
			args.put("fieldKey", fieldKey);
			GetItemDatasCmd cmd = new GetItemDatasCmd();
			// The command reads these named entries from the map before doCmd runs.
			cmd.dealArguments(context, args);
			List<ItemData> itemDatas = (List<ItemData>) cmd.doCmd(context);
			context.commit();
			return itemDatas;
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}
}
