/*
 * Serves "ServerTimezone", which returns the JVM default time zone's standard offset from UTC in
 * whole hours.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Calendar;
import java.util.TimeZone;

public class ServerTimezoneOffsetCmd extends DefaultServiceCmd {
	public String getCmd() {
		return "ServerTimezone";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map)
			throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		// getRawOffset ignores daylight saving, and integer division truncates toward zero. So
		// +05:30 gives 19800000 / 3600000 = 5, and -03:30 gives -3.
		return Integer.valueOf(timeZone.getRawOffset() / 3600000);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ServerTimezoneOffsetCmd();
	}
}
