/*
 * Declares the tree-shaped dictionary queries: children of a parent item, parent and full tree
 * paths as lists of string arrays, the parent item itself, a filtered query over the tree, and a
 * rebuild of one dictionary's tree.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public interface IDictTreeServiceProxy {

	/**
	 * Found items go to callback as List<BaseItem> values instead of being returned; the
	 * ignore-case option arrives as a string.
	 */
	public int getQueryData(String itemKey, int mode, int oid, int level, String orderByKey, IItemFilter itemFilter, ItemData whereObject, int length, String regex, String ignoreCaseBooleanstr, Callback<List<BaseItem>, Boolean> callback) throws Throwable;

	public List<Item> getChildren(String key, ItemData parent, IItemFilter itemFilter, int flag, String orderByKey, String orderByKeyType) throws Throwable;

	public List<String[]> getParentPath(String key, ItemData itemData) throws Throwable;

	public List<String[]> getTreePath(String key, ItemData itemData) throws Throwable;

	public ItemData getParentItem(String key, ItemData itemData) throws Throwable;

	public void rebuildDictTree(String key) throws Throwable;
	
}
