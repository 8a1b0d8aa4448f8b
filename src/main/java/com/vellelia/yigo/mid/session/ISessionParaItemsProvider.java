/*
 * Loads value and caption pairs for a session parameter code within the given context.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface ISessionParaItemsProvider {
	PairItemList loadItems(DefaultContext context, String paraCode) throws Throwable;
}
