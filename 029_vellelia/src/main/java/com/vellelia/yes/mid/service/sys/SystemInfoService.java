/*
 * Answers two operations, matched without regard to case, with license details read through
 * LicenseReader. GetLicenseInfo returns a localized line naming the licensee and expiry date, and
 * CheckExpired reports whether the license ends within ten days. Any other operation name gets
 * null. The context's VE supplies the Env used to pick message templates from StringTable.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.auth.lic.LicenseInfo;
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

	@Override
	public String getServiceName() {
		return "SystemInfo";
	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new SystemInfoService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		return new NullContext(veFactory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String key, IServiceEnvData data) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public String getServiceId(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		return "";
	}

	@Override
	public Object process(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		Object returnObject = null;
		if ("GetLicenseInfo".equalsIgnoreCase(operationName)) {
			JSONObject objectLicense = new JSONObject();
			Env env = context.getVE().getEnv();
			String licenseTo = "";
			try {
				LicenseInfo current = LicenseReader.read();
				licenseTo = current.getCustomerName();
				String formatLicenseInfo = StringTable.getString(env, "Mid", "LicenseInfo");
				String licenseInfo = null;
				// The literal text null is shown when the license has no expiry date.
				String expiredDate = "null";
				Date ExpiredDate = current.getExpiredDate();
				if (ExpiredDate != null) {
					// Formatted as a four-digit year, month and day joined by hyphens.
					expiredDate = DateUtil.getDateFormatText(ExpiredDate, "yyyy-MM-dd");
				}
				// The Mid string-table template receives the licensee first and the expiry text
				// second.
				licenseInfo = SimpleStringFormat.format(formatLicenseInfo, licenseTo, expiredDate);
				objectLicense.put("licenseTo", licenseInfo);
			} catch (Throwable ex) {
				String formatLicenseInfo = SimpleStringFormat.format("LicenseInfo", "", "");
				objectLicense.put("licenseTo", formatLicenseInfo);
			}
			returnObject = objectLicense;
		} else if ("CheckExpired".equalsIgnoreCase(operationName)) {
			// Unlike GetLicenseInfo, a failure here is not caught and propagates out of process.
			LicenseInfo current = LicenseReader.read();
			Env env = context.getVE().getEnv();
			JSONObject expiredJsonObj = new JSONObject();

			boolean neverExpired = current.isNeverExpired();
			if (neverExpired) {
				expiredJsonObj.put("willExpired", false);
			} else {
				Date current1 = new Date();
				Date date = current.getExpiredDate();
				long timeMillis = date.getTime() - current1.getTime();
				// Integer division counts whole days left, truncating toward zero. For example,
				// 864,000,000 ms is 10 days and triggers the warning, while 950,400,000 ms (11
				// days) does not. A past expiry date gives a zero or negative count, which also
				// warns.
				long number = timeMillis / (1000 * 3600 * 24);
				if (number <= 10) {
					expiredJsonObj.put("willExpired", true);
					String dateText = DateUtil.getDateFormatText(date, "yyyy-MM-dd");
					// The warning text is the ExpiredWarning template with the formatted expiry
					// date filled in.
					expiredJsonObj.put("warning", SimpleStringFormat.format(StringTable.getString(env, "Mid", "ExpiredWarning"), dateText));
				} else {
					expiredJsonObj.put("willExpired", false);
				}
			}
			returnObject = expiredJsonObj;
		}
		return returnObject;
	}

	@Override
	public void dealWithResult(NullContext context, String key, Object result) throws Throwable {

	}

	@Override
	public void preProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}
}
