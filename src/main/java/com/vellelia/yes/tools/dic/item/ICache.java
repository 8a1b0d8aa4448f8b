/*
 * Defines the per-dictionary item cache that IDictItemCacheFactory creates and that DictCacheProxy
 * reads, fills, clears and marks as updated.
 */
package com.vellelia.yes.tools.dic.item;

import com.vellelia.yigo.struct.dict.Item;

import java.util.List;

/**
 * 一个字典的字典项缓存，按字典项ID存取。
 */
public interface ICache {

	/**
	 * 按ID取字典项
	 * @return 缓存中没有时为null
	 */
	public Item getItemByID(long itemID) throws Throwable;

	/**
	 * 按ID取多个字典项
	 */
	public List<Item> getItems(List<Long> itemIDs) throws Throwable;

	public void addItem(Item item) throws Throwable;

	public void addItems(List<Item> items) throws Throwable;

	/**
	 * DictCacheProxy calls this for removeItem, and in refreshItems to drop each item before
	 * reloading it.
	 */
	public void reomveItem(long itemID) throws Throwable;

	public boolean existItem(long itemID) throws Throwable;

	/**
	 * 按某个字段的值定位字典项
	 */
	public Item locate(String fieldKey, Object value) throws Throwable;

	/**
	 * 获取某个表的排序字段
	 */
	public String[] getSortColumns(String tableKey);

	/**
	 * 获取某个字段的层级
	 */
	public int getLayerLevel(String fieldKey);

	/**
	 * DictCacheProxy calls this from removeDictCache to empty one dictionary's cache.
	 */
	public void clear();

	/**
	 * 标记字典项已变化
	 * @return 新的版本
	 */
	public long update(Long itemID);
}
