/*
 * Pluggable dictionary search. lookup returns a page of BaseItem results for a text, bounded by
 * startRow and maxRows. locate returns one BaseItem for a given value. Both narrow their results
 * by filter, root and stateMask.
 */
package com.vellelia.yigo.mid.search;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public abstract interface ISearchPolicy {
  public abstract List<BaseItem> lookup(DefaultContext context, String itemKey, String fieldKey, String text, IItemFilter filter, ItemData root, int stateMask, int startRow, int maxRows) throws Throwable;
  
  public abstract BaseItem locate(DefaultContext context, String itemKey, String fieldKey, Object value, IItemFilter filter, ItemData root, int stateMask) throws Throwable;
}
