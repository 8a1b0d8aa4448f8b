/*
 * Hands every lookup and locate call, with all arguments unchanged, to the shared SearchProxy
 * instance after printing the operation name to standard output.
 */
package com.vellelia.yes.es.policy;

import com.vellelia.yes.es.SearchProxy;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.search.ISearchPolicy;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

public class ESSearchPolicy implements ISearchPolicy{
	@Override
	public List<BaseItem> lookup(DefaultContext context, String itemKey, String fuzzyFields, String fuzzyValue, IItemFilter filter,
								 ItemData root, int stateMask, int startRow, int maxRows) throws Throwable {
		System.out.println("lookup");
		// startRow and maxRows are forwarded untouched, so any paging is left to the proxy rather
		// than applied here.
		return SearchProxy.getInstance().lookup(context,itemKey,fuzzyFields,fuzzyValue,filter,root,stateMask,startRow,maxRows);
	}

	@Override
	public BaseItem locate(DefaultContext context, String itemKey, String field, Object value, IItemFilter filter,
						   ItemData root, int stateMask) throws Throwable {
		System.out.println("locate");
		// Anything the proxy throws propagates unchanged through the declared Throwable.
		return SearchProxy.getInstance().locate(context,itemKey,field,value,filter,root,stateMask);
	}
}
