/*
 * Answers two license-related commands, matched case-insensitively. GetLicenseInfo returns a
 * localized line naming the licensee and the expiry date. CheckExpired tells whether the license
 * ends within ten days and adds a localized warning when it does. Both read the license through
 * LicenseReader and take the environment from the context's VE for message lookup. Any other
 * command returns null.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.auth.lic.LicenseReader;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;

import java.util.Date;

import org.json.JSONObject;

public class SystemInfoService implements IServiceProvider<NullContext> {

	public SystemInfoService() {

	}

	@Override
	public String getServiceName() {
		return "SystemInfo";
	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new SystemInfoService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new NullContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object process(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		JSONObject result = null;
		if ("GetLicenseInfo".equalsIgnoreCase(cmd)) {
			result = new JSONObject();
			Env env = context.getVE().getEnv();
			// Any failure in reading or formatting is caught, so GetLicenseInfo still returns a
			// licenseTo entry, built from the bare key LicenseInfo with empty arguments.
			try {
				LicenseReader.read();
				String customerName = LicenseReader.getCustomerName();
				
				String fmt = StringTable.getString(env, "Mid", "LicenseInfo");
				// Without an expiry date, the literal text null is placed in the message.
				String expiredDateStr = "null";
				Date expiredDate = LicenseReader.getExpiredDate();
				if (expiredDate != null) {
					expiredDateStr = DateUtil.getDateFormatText(expiredDate, "yyyy-MM-dd");
				}
				
				result.put("licenseTo", SimpleStringFormat.format(fmt, customerName, expiredDateStr));
			} catch (Throwable e) {
				result.put("licenseTo", SimpleStringFormat.format("LicenseInfo", "", ""));
			}			
		} else if ("CheckExpired".equalsIgnoreCase(cmd)) {
			// Unlike in GetLicenseInfo, failures here are not caught and propagate out of process.
			LicenseReader.read();
			Env env = context.getVE().getEnv();
			result = new JSONObject();
			if (LicenseReader.isNeverExpired()) {
				result.put("willExpired", false);
			} else {
				Date currentDate = new Date();
				Date expiredDate = LicenseReader.getExpiredDate();
				long diff = expiredDate.getTime() - currentDate.getTime();
				// A day is 86,400,000 ms, and the division truncates toward zero. So 10.9 days
				// left gives 10 and warns, while 11.5 days gives 11 and does not. A date already
				// past gives a negative count and warns too.
				long days = diff / (1000 * 60 * 60 * 24);
				if (days <= 10) {
					result.put("willExpired", true);
					
					String dateStr = DateUtil.getDateFormatText(expiredDate, "yyyy-MM-dd");
					// The warning text is the ExpiredWarning string with the expiry date,
					// formatted as yyyy-MM-dd, filled in.
					result.put("warning", SimpleStringFormat.format(StringTable.getString(env, "Mid", "ExpiredWarning"), dateStr));
				} else {
					result.put("willExpired", false);
				}
			}
		}

		return result;
	}

	@Override
	public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {
	}

	@Override
	public void preProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
	}

	@Override
	public String getServiceId(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		return "";
	}

}
