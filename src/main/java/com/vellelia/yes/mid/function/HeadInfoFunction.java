/*
 * Returns the context's head info entry for the key in the first argument, converted with
 * TypeConvertor.toString so that a non-String argument is also accepted as a key.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class HeadInfoFunction extends BaseMidFunctionImpl {
	private MidHeadInfoFunction owner;

	HeadInfoFunction(MidHeadInfoFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		String key = TypeConvertor.toString(args[0]);
		return context.getHeadInfo(key);
	}
}
