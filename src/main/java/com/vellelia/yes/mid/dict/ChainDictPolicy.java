/*
 * A DefaultDictPolicy with an empty processParentItem override, so that step appends no SQL text
 * and no parameter values for the parent item.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

public class ChainDictPolicy extends DefaultDictPolicy {

	public ChainDictPolicy(DefaultContext context, ItemTableMetaDatas metaDatas) {
		super(context, metaDatas);
	}

	@Override
	protected void processParentItem(DefaultContext context, StringBuilder itemSQL, List<Object> values, ItemData parentData) {
	}

}
