/*
 * Returns the current date as produced by DateUtil.getNowDate; it takes no arguments and uses
 * nothing from the context.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class NowDateFunction extends BaseMidFunctionImpl {
	
	NowDateFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        return DateUtil.getNowDate();
    }
}
