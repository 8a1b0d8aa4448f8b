/*
 * Runs dictionary lookups, locates, enable changes and item loads for mobile forms, each inside a
 * DefaultContext built for that call. Each context wraps a clone of the stored VE. lookup, locate
 * and enabledDict fill in a LookupCmd, LocateCmd or EnabledDictCmd and run doCmd on the context.
 * Item loads go through the IDictIO that DictIOFactory picks for the dictionary key. Every method
 * commits on success and closes the context in finally. All methods but batchLoadItems roll back
 * and rethrow on failure, and enabledDict, loadItems and getAllItems also drop that dictionary
 * from the VE's dict cache before rethrowing.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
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
 * Dictionary service that runs each request in its own DefaultContext, built on a clone of the VE,
 * and commits or rolls back that context. The web tree's proxy gives the requests of the current
 * interface (with the form and field keys, locate2, getData); this one keeps the mobile forms.
 */
public class MidUIDictServiceProxy extends com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxy implements IDictServiceProxy {

	/**
	 * Set only in the constructor; each call clones it for its context and uses it directly for
	 * the dict cache.
	 */
	private VE ve = null;
	
	public MidUIDictServiceProxy(VE ve){
		super(ve);
		this.ve = ve;
	}

	/** The reader of the dictionary's items (chosen per dictionary). */
	private IDictIO dictIO(String itemKey) {
		return DictIOFactory.getInstance().createDictIO(ve, itemKey);
	}
	@Override
	public VE getVE() {
		return this.ve;
	}

	public List<ItemData> lookup(String tableKey, String cond, String rangeCond, IItemFilter filter, ItemData root, int stateMask, int start, int count) throws Throwable {
		// A new context is built for every call and closed in finally, so no context outlives the
		// request that made it.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			LookupCmd lookupCmd = new LookupCmd();
			lookupCmd.setItemKey(tableKey);
			lookupCmd.setFields(cond);
			lookupCmd.setValue(rangeCond);
			lookupCmd.setFilter(filter);
			lookupCmd.setRoot(root);
			lookupCmd.setStateMask(stateMask);
			lookupCmd.setStartRow(start);
			lookupCmd.setMaxRows(count);
			// The cast is unchecked, so an element of another type would only fail later, when a
			// caller reads it.
			@SuppressWarnings("unchecked")
			List<ItemData> itemDatas = (List<ItemData>) lookupCmd.doCmd(context);
			context.commit();
			return itemDatas;
		} catch (Throwable e) {
			// context is assigned before the try block, so this branch always has a context to
			// roll back.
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

	public ItemData locate(String tableKey, String cond, Object rangeCond, IItemFilter filter, ItemData root, int stateMask) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			LocateCmd locateCmd = new LocateCmd();
			locateCmd.setItemKey(tableKey);
			locateCmd.setField(cond);
			locateCmd.setValue(rangeCond);
			locateCmd.setFilter(filter);
			locateCmd.setRoot(root);
			locateCmd.setStateMask(stateMask);
			BaseItem item = (BaseItem) locateCmd.doCmd(context);
			// A null result from LocateCmd is returned as null rather than raised; a found
			// BaseItem is converted to ItemData before the commit.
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
	public List<Long> enabledDict(String itemKey, long oid, int enable, boolean autoSetChildEnable) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			EnabledDictCmd enabledDictCmd = new EnabledDictCmd();
			enabledDictCmd.setItemKey(itemKey);
			enabledDictCmd.setOID(oid);
			enabledDictCmd.setEnable(enable);
			enabledDictCmd.setAllChildren(autoSetChildEnable);
			@SuppressWarnings("unchecked")
			List<Long> oids = (List<Long>) enabledDictCmd.doCmd(context);
			context.commit();
			return oids;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			// On failure the cached copy of this dictionary is discarded after the rollback and
			// before the exception is rethrown.
			ve.getDictCache().removeDictCache(itemKey);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public List<Item> loadItems(String tableKey, List<Long> oids) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			List<Item> items = dictIO(tableKey).loadItems(context, tableKey, oids);
			context.commit();
			return items;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			ve.getDictCache().removeDictCache(tableKey);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public List<Item> getAllItems(String key, IItemFilter filter, int stateMask) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			List<Item> items = dictIO(key).getAllItems(context, key, filter, stateMask);
			context.commit();
			return items;
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			ve.getDictCache().removeDictCache(key);
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void batchLoadItems(Map<String, List<Long>> dictItemOidsMap, Callback<String, ICache> callBack) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) this.ve.clone());
		try {
			if (dictItemOidsMap != null && dictItemOidsMap.size() > 0) {
				List<Long> oids = null;
				List<Item> items = null;
				String tableKey = null;
				ICache itemCache = null;
				for (String key : dictItemOidsMap.keySet()) {
					oids = dictItemOidsMap.get(key);
					tableKey = key;
					// The map key serves as the table key, and its OID list is passed to loadItems
					// as it is.
					items = this.dictIO(tableKey).loadItems(context, tableKey, oids);
					if (items != null && items.size() > 0) {
						// The callback is asked for a cache only when items came back, and a null
						// cache skips that key. For example, with key A loading 3 items and key B
						// loading none, callBack runs once, for A.
						itemCache = callBack.call(key);
						if (itemCache != null) {
							itemCache.addItems(items);
						}
					}
				}
			}
			// One commit covers every dictionary loaded in the loop.
			context.commit();
		}
		finally {
			if (null != context) {
				context.close();
			}
		}
		
	}
}
