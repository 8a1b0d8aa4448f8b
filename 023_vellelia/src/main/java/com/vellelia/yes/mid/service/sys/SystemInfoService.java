/*
 * Answers two license commands for a service whose context only wraps a VE. "GetLicenseInfo"
 * returns a JSON object with a localized "licenseTo" line and the license's module info.
 * "CheckExpired" returns "willExpired" and, when that is true, a localized "warning". Any other
 * command gets a null result. Every lifecycle hook is empty, the service id is empty and no
 * service right is required.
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

/**
 * 系统信息服务
 */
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
		// The VE from the factory is the only thing the context carries; process reads its Env to
		// pick the localized templates.
		return new NullContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public void preProcess(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public void prepare(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public Object process(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		JSONObject result = null;
		// Commands are matched ignoring case, so "getlicenseinfo" also lands here.
		if ("GetLicenseInfo".equalsIgnoreCase(cmd)) {
			JSONObject jsLice = new JSONObject();
			Env env = context.getVE().getEnv();
			try {
				LicenseInfo licenseInfo = LicenseReader.read();
				String customerName = licenseInfo.getCustomerName();
				String formatStr = StringTable.getString(env, "Mid", "LicenseInfo");
				// The literal text "null" stands in when the license has no expiry date, so the
				// format call still gets two arguments.
				String expiredTime = "null";
				Date dateExpired = licenseInfo.getExpiredDate();
				if (dateExpired != null) {
					expiredTime = DateUtil.getDateFormatText(dateExpired, "yyyy-MM-dd");
				}
				jsLice.put("licenseTo", SimpleStringFormat.format(formatStr, customerName, expiredTime));
				jsLice.put("moduleInfo", licenseInfo.getModuleInfo());
				result = jsLice;
			} catch (Throwable e) {
				jsLice.put("licenseTo", SimpleStringFormat.format("LicenseInfo", "", ""));
				result = jsLice;
			}
		} else if ("CheckExpired".equalsIgnoreCase(cmd)) {
			// Unlike GetLicenseInfo, a failure to read the license here is not caught and reaches
			// the caller.
			LicenseInfo licenseInfo = LicenseReader.read();
			Env env = context.getVE().getEnv();
			JSONObject metaData = new JSONObject();
			if (licenseInfo.isNeverExpired()) {
				metaData.put("willExpired", false);
			} else {
				Date dateNow = new Date();
				Date dateExpired = licenseInfo.getExpiredDate();
				long diff = dateExpired.getTime() - dateNow.getTime();
				// The day count is integer division by 86,400,000 ms, truncated toward zero: 10.9
				// days left gives 10 and warns, 11.2 days gives 11 and does not, and an expiry
				// already past gives a negative count and warns.
				if (diff / (24 * 3600 * 1000) <= 10) {
					metaData.put("willExpired", true);
					String expiredTime = DateUtil.getDateFormatText(dateExpired, "yyyy-MM-dd");
					String warning = StringTable.getString(env, "Mid", "ExpiredWarning");
					metaData.put("warning", SimpleStringFormat.format(warning, expiredTime));
				} else {
					metaData.put("willExpired", false);
				}
			}
			result = metaData;
		}
		return result;
	}

	@Override
	public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {
	}

	@Override
	public void postProcess(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public String getServiceId(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		// An empty id; the service right check calls this before it skips NullContext services.
		return "";
	}

	@Override
	public boolean needServiceRight(NullContext context, String cmd) throws Throwable {
		return false;
	}
}
