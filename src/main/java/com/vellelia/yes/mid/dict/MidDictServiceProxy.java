/*
 * Runs lookup, locate and enable commands in the one DefaultContext passed to the constructor, and
 * hands item loading to an IDictIO built from that context's VE. The context is never committed or
 * closed here, so the caller owns its lifecycle. When a command fails, lookup, locate and
 * enabledDict roll the context back, drop the dictionary's cache and rethrow. The loading methods
 * pass errors through with no rollback. batchLoadItems loads items per dictionary key and stores
 * them in a cache obtained through the callback.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.mid.cmd.dict.LocateCmd;
import com.vellelia.yes.mid.cmd.dict.LookupCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.Map;

public class MidDictServiceProxy implements IDictServiceProxy {

	/**
	 * Shared by every call on this proxy; a rollback in one failed command affects all work done
	 * in it.
	 */
	private DefaultContext context = null;
	/**
	 * Created once in the constructor from the context's VE and reused by all the loading methods.
	 */
	private IDictIO dictIO = null;

	public MidDictServiceProxy(DefaultContext _context) {
		context = _context;
		dictIO = DictIOFactory.getInstance().createDictIO((VE) _context.getVE(), null);
	}

	public IDictPolicy getDictPolicy(String dictCaption) throws Throwable {
		return DictPolicyFactory.INSTANCE.createDictPolicy(this.getVE(), dictCaption);
	}

	public VE getVE() {
		return (VE) context.getVE();
	}

	@Override
	public List<ItemData> lookup(String itemKey, String field, String value, IItemFilter filter, ItemData root,
			int stateMask, int startRow, int maxRows, String formKey, String editVField) throws Throwable {

		try {
			LookupCmd cmd = new LookupCmd();
			cmd.setItemKey(itemKey);
			cmd.setFields(field);
			cmd.setValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
			cmd.setStartRow(startRow);
			cmd.setMaxRows(maxRows);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(editVField);
			return (List<ItemData>) cmd.doCmd(context);
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			// After the rollback, the cached entries for itemKey are removed, then the original
			// error is rethrown unchanged.
			context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public ItemData locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask,
			String formKey, String editVField) throws Throwable {

		try {
			LocateCmd cmd = new LocateCmd();
			cmd.setItemKey(itemKey);
			cmd.setField(field);
			cmd.setValue(value);
			cmd.setFilter(filter);
			cmd.setRoot(root);
			cmd.setStateMask(stateMask);
			cmd.setFormKey(formKey);
			cmd.setFieldKey(editVField);
			ItemData itemData = (ItemData) cmd.doCmd(context);
			if (itemData != null) {
				return itemData;
			} else {
				return null;
			}
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	/**
	 * The updateChilds flag is passed to the command as setAllChildren, and the command's result
	 * is returned as a list of OIDs.
	 */
	public List<Long> enabledDict(String itemKey, long itemOID, int status, boolean updateChilds) throws Throwable {

		try {
			EnabledDictCmd cmd = new EnabledDictCmd();
			cmd.setItemKey(itemKey);
			cmd.setOID(itemOID);
			cmd.setEnable(status);
			cmd.setAllChildren(updateChilds);
			return (List<Long>) cmd.doCmd(context);
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			context.getVE().getDictCache().removeDictCache(itemKey);
			throw e;
		}
	}

	@Override
	public List<Item> loadItems(String itemKey, List<Long> oids) throws Throwable {
		// Returns items in whatever order dictIO yields them; unlike getAllItems, no sort is
		// applied.
		return this.dictIO.loadItems(this.context, itemKey, oids);
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		List<Item> itemList = dictIO.getAllItems(context, itemKey, filter, stateMask);
		// Sorts the list in place through the VE's dictionary cache before returning it.
		context.getVE().getDictCache().sortDictItem(itemKey, itemList);
		return itemList;
	}

	@Override
	public void batchLoadItems(Map<String, List<Long>> batchLoadMap, Callback<String, ICache> callback)
			throws Throwable {

		// A null or empty map does nothing, and the callback is never invoked.
		if (batchLoadMap != null && batchLoadMap.size() > 0) {

			for (String itemKey : batchLoadMap.keySet()) {

				List<Long> oidList = batchLoadMap.get(itemKey);
				List<Item> items = dictIO.loadItems(context, itemKey, oidList);
				// The callback is asked for a cache only when a key loaded at least one item; if
				// it returns null, that key's items are discarded.
				if (items != null && items.size() > 0) {
					ICache cache = callback.call(itemKey);
					if (cache != null) {
						cache.addItems(items);
					}
				}
			}
		}
	}

}
