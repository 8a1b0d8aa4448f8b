/*
 * Returns the application host's current time as a Date truncated to whole seconds, unlike the
 * database-time function, which asks the database manager.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

final class NowTimeFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	NowTimeFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        // 获取当前日期和时间
        Date now = new Date();
        // 格式化后的日期和时间不会影响原先的now
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then parsing with the same pattern drops the milliseconds, so
        // 09:00:05.317 becomes 09:00:05.000.
        String dateString = sdf.format(now);
        return sdf.parse(dateString);
    }

}
