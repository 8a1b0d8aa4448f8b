/*
 * Returns the current time reported by the database manager as a java.util.Date truncated to whole
 * seconds.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.text.SimpleDateFormat;

final class DbCurTimeFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	DbCurTimeFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        // Epoch milliseconds come from the database manager, not from the local clock.
        long currentTimestamp = context.getDBManager().getCurTime();
        final java.sql.Date now = new java.sql.Date(currentTimestamp);
        // Formatting and parsing back with the same pattern drops the milliseconds, so
        // 10:15:30.842 becomes 10:15:30.000. Both steps use the JVM default time zone, and a new
        // SimpleDateFormat is built per call because that class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(now);
        return sdf.parse(dateString);
    }

}
