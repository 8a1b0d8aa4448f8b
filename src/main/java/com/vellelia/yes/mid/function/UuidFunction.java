/*
 * Returns a fresh random version 4 UUID on each call, as a java.util.UUID object rather than a
 * string.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.util.UUID;

final class UuidFunction extends BaseMidFunctionImpl {
	
	UuidFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        UUID uuid = UUID.randomUUID();
        return uuid;
    }

}
