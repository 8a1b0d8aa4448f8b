/*
 * Data access a dictionary needs, each call keyed by the context and the dictionary item key. It
 * covers enabling items by OID, loading items, listing all items under a filter and state mask,
 * paged text lookup with a matching count, and locating one item by a field value. It also walks
 * children and parent IDs from an ItemData.
 */
package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public abstract interface IDictIO {
  public abstract void enabledDict(DefaultContext context, String itemKey, List<Long> oids, int enable) throws Throwable;

  public abstract List<Item> loadItems(DefaultContext context, String itemKey, List<Long> oids) throws Throwable;

  public abstract List<Item> getAllItems(DefaultContext context, String itemKey, IItemFilter filter, int stateMask) throws Throwable;

  /**
   * Same as the overload above, with the extra loadAll flag.
   */
  public abstract List<Item> getAllItems(DefaultContext context, String itemKey, IItemFilter filter, int stateMask, boolean loadAll)
    throws Throwable;

  public abstract List<ItemData> lookup(DefaultContext context, String itemKey, String fieldKeys, String text, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows, boolean fuzzy, int queryMode) throws Throwable;

  /**
   * Takes the arguments of lookup minus startRow and maxRows, so it can give the total that the
   * paged lookup slices.
   */
  public abstract long getLookupCount(DefaultContext context, String itemKey, String fieldKeys, String text, IItemFilter filter, ItemData root, int stateMask, boolean fuzzy, int queryMode) throws Throwable;

  public abstract ItemData locate(DefaultContext context, String itemKey, String fieldKey, Object value, IItemFilter filter, ItemData root, int stateMask, boolean fuzzy) throws Throwable;
  
  /**
   * Differs from locate in taking the value as a String rather than an Object.
   */
  public abstract ItemData locate2(DefaultContext context, String itemKey, String fieldKey, String value, IItemFilter filter, ItemData root, int stateMask, boolean fuzzy) throws Throwable;

  public abstract List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int stateMask, IItemFilter filter) throws Throwable;

  /**
   * Same as the getChildren above, with the extra loadAll flag.
   */
  public abstract List<ItemData> getChildren(DefaultContext context, String itemKey, ItemData parent, int stateMask, IItemFilter filter,
                                             boolean loadAll) throws Throwable;

  public abstract List<ItemData> getParentID(DefaultContext context, String itemKey, ItemData item) throws Throwable;
}
