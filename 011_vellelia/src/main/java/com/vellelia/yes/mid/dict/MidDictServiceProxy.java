/*
 * Carries out dictionary reads and changes for one context. It either runs lookup, locate and
 * enable commands against that context, or loads items through an IDictIO made from the context's
 * VE. The three command methods share one failure path: roll back the context, clear the cache for
 * the affected dictionary key in the VE's dictionary cache, then rethrow the original throwable.
 * Item loading and full listings call the IDictIO directly, with no rollback. batchLoadItems loads
 * each key's OIDs and hands the results to whichever cache a callback supplies.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.mid.cmd.dict.LocateCmd;
import com.vellelia.yes.mid.cmd.dict.LookupCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.Map;

public class MidDictServiceProxy implements IDictServiceProxy {
	private DefaultContext context = null;
	private IDictIO dictIO = null;

	public MidDictServiceProxy(DefaultContext context) {
		this.context = context;
		this.dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), null);
	}

	public IDictPolicy getDictPolicy(String itemKey) throws Throwable {
		// A new policy is requested from the factory on every call; nothing is kept here.
		return DictPolicyFactory.INSTANCE.createDictPolicy(getVE(), itemKey);
	}

	public VE getVE() {
		return this.context.getVE();
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fields, String value, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows) throws Throwable {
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
			@SuppressWarnings("unchecked")
			List<ItemData> ret = (List<ItemData>) cmd.doCmd(this.context);
			return ret;
		} catch (Throwable e) {
			// Rolls back the context and clears the cache for itemKey before rethrowing the same
			// throwable.
			if (this.context != null) {
				this.context.rollback();
			}
			this.context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public ItemData locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask) throws Throwable {
		try {
			LocateCmd cmd = new LocateCmd();
			cmd.setItemKey(itemKey);
			cmd.setField(field);
			cmd.setValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
			BaseItem item = (BaseItem) cmd.doCmd(this.context);
			// A null result means no match and returns null; otherwise the BaseItem is converted
			// to ItemData.
			if (item == null) {
				return null;
			}
			return item.toItemData();
		} catch (Throwable e) {
			if (this.context != null) {
				this.context.rollback();
			}
			this.context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	public List<Long> enabledDict(String itemKey, long oid, int enable, boolean allChildren) throws Throwable {
		try {
			EnabledDictCmd cmd = new EnabledDictCmd();
			cmd.setItemKey(itemKey);
			cmd.setOID(oid);
			cmd.setEnable(enable);
			cmd.setAllChildren(allChildren);
			@SuppressWarnings("unchecked")
			List<Long> oids = (List<Long>) cmd.doCmd(this.context);
			return oids;
		} catch (Throwable e) {
			if (this.context != null) {
				this.context.rollback();
			}
			this.context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public List<Item> loadItems(String itemKey, List<Long> oids) throws Throwable {
		// Loads directly through the IDictIO; storing the items in a cache is left to the caller.
		return dictIO.loadItems(this.context, itemKey, oids);
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		return dictIO.getAllItems(this.context, itemKey, filter, stateMask);
	}

	@Override
	public void batchLoadItems(Map<String, List<Long>> loadItemByIDs, Callback<String, ICache> callback) throws Throwable {
		// A null or empty map returns without any IO.
		if (null == loadItemByIDs || loadItemByIDs.size() <= 0) {
			return;
		}
		for (String strItemKey : loadItemByIDs.keySet()) {
			List<Long> oids = loadItemByIDs.get(strItemKey);
			// One IO call is made per dictionary key.
			List<Item> items = dictIO.loadItems(this.context, strItemKey, oids);
			// Empty results skip the callback. A null cache from the callback means the loaded
			// items are not stored.
			if (null != items && items.size() > 0) {
				ICache itemCache = callback.call(strItemKey);
				if (null != itemCache) {
					itemCache.addItems(items);
				}
			}
		}
	}
}
