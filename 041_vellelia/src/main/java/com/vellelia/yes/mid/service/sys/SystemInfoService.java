/*
 * Answers license queries chosen by the service key, matched without regard to case.
 * GetLicenseInfo returns a localized "licensed to" text and the module info. CheckExpired first
 * compares enabled operators with the license's notice count, then warns when expiry is ten days
 * away or less. Any other key returns null. The NullContext supplies the Env used for the run mode
 * and localized strings.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.auth.lic.LicenseInfo;
import com.vellelia.yes.mid.auth.lic.LicenseReader;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.json.JSONObject;

public class SystemInfoService implements IServiceProvider<NullContext> {

	public String getServiceName() {
		return "SystemInfo";
	}

	public IServiceProvider<NullContext> newInstance() {
		return new SystemInfoService();
	}

	public IServiceContext newServiceContext(IMidVEFactory p) throws Throwable {
		return new NullContext(p.createVE());
	}

	public void dealWithEnv(NullContext context, String key, IServiceEnvData envData) throws Throwable {

	}

	public void checkSecurity(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	public Object process(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
		Object obj = null;
		if ("GetLicenseInfo".equalsIgnoreCase(key)) {
			JSONObject returnJson = new JSONObject();
			// The Env is read before the try, so a failure to get it propagates; failures while
			// reading the license fall to the catch instead.
			Env env = context.getVE().getEnv();
			try {
				LicenseInfo info = LicenseReader.read();
				String name = info.getCustomerName();
				String licenseInfo = StringTable.getString(env, "Mid", "LicenseInfo");
				// A license without an expiry date is shown with the literal text "null" in place
				// of the date.
				String exp = "null";
				Date expDate = info.getExpiredDate();
				if (expDate != null) {
					exp = DateUtil.getDateFormatText(expDate, "yyyy-MM-dd");
				}
				String licenseTo = SimpleStringFormat.format(licenseInfo, new Object[] { name, exp });
				returnJson.put("licenseTo", licenseTo);
				returnJson.put("moduleInfo", info.getModuleInfo());
			} catch (Throwable e) {
				// On any failure the text is formatted from the literal template "LicenseInfo"
				// with two empty arguments, and moduleInfo is left out of the result.
				String licenseTo = SimpleStringFormat.format("LicenseInfo", new Object[] { "", "" });
				returnJson.put("licenseTo", licenseTo);
			}
			obj = returnJson;
		} else if ("CheckExpired".equalsIgnoreCase(key)) {
			// Unlike GetLicenseInfo, a failure to read the license here is not caught and reaches
			// the caller.
			LicenseInfo lic = LicenseReader.read();
			Env env = context.getVE().getEnv();
			JSONObject returnJson = new JSONObject();
			int runMode = env.getMode();
			/*
			 * 注册用户数校验
			 */
			if (lic.isRegUser(runMode)) {
				DefaultContext ctx = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					// A separate context is opened for the count query; the finally block closes
					// it together with the statement and result set.
					ctx = ContextBuilder.create();
					IDBManager dbManager = ctx.getDBManager();

					MetaTable table = (MetaTable) ctx
							.getVE()
							.getMetaFactory()
							.getDataObject("Operator")
							.getTableCollection()
							.get("SYS_Operator");
					// 取出表名和字段名
					String tableName = table.getBindingDBTableName();
					// Table and column names come from the Operator data object's SYS_Operator
					// metadata, so the query follows whatever database names they are bound to.
					String colName = ((MetaColumn) table.get("Enable")).getBindingDBColumnName();
					// build SQL
					String regSQL = new StringBuilder("select count(*) from ").append(dbManager.keyWordEscape(tableName))
							.append(" where ").append(dbManager.keyWordEscape(colName)).append(" = ?").toString();

					// 参数
					PSArgs args = new PSArgs();
					// Binds the Enable placeholder to 1, so only operators whose Enable column
					// equals 1 are counted.
					args.addIntArg(1);

					pstmt = dbManager.preparedQueryStatement(regSQL);
					rs = dbManager.executeQuery(pstmt, regSQL, args);
					Object userObj;
					long regUser = 0;
					// count(*) returns one row; if several rows came back, the last value read
					// would win.
					while (rs.next()) {
						userObj = rs.getObject(1);
						regUser = TypeConvertor.toLong((Object) userObj);
					}

					// 按运行模式取注册用户提醒数量
					Long noticeRegCount = -1L;
					// Run mode 2 uses the "mobile" notice count, and every other mode uses "base".
					if (runMode == 2) {
						noticeRegCount = lic.getNoticeCount("mobile");
					} else {
						noticeRegCount = lic.getNoticeCount("base");
					}

					if (noticeRegCount != null) {
						// A count of zero or below turns the check off. With a notice count of 50,
						// 51 enabled users trigger the warning, while 50 do not.
						if (noticeRegCount > 0 && noticeRegCount < regUser) {
							String regCountExceed = StringTable.getString(env, "Mid", "RegCountExceed");
							String msg = SimpleStringFormat.format(regCountExceed, new Object[] {});

							returnJson.put("regUser", true);
							returnJson.put("warning", msg);
							// Returning here skips the expiry check below, so a result with this
							// warning never carries willExpired.
							return returnJson;
						}
					}

				} finally {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (ctx != null) {
						ctx.close();
						ctx = null;
					}
				}
			}
			/*
			 * 如果license never-expired，直接返回false，不提醒
			 */
			if (lic.isNeverExpired()) {
				returnJson.put("willExpired", false);
				obj = returnJson;
			} else {
				/*
				 * 检查到过期时间小于等于10，进行提醒
				 */
				Date currentDate = new Date();
				Date expDate = lic.getExpiredDate();
				long diff = expDate.getTime() - currentDate.getTime();
				// Integer division truncates toward zero: 10 days and 23 hours left gives 10 and
				// warns, exactly 11 days gives 11 and does not. An expiry already passed gives
				// zero or less and also warns.
				long days = diff / (1000 * 60 * 60 * 24);
				if (days <= 10) {
					returnJson.put("willExpired", true);
					String exp = DateUtil.getDateFormatText(expDate, "yyyy-MM-dd");
					String warningMsg = StringTable.getString(env, "Mid", "ExpiredWarning");
					returnJson.put("warning", SimpleStringFormat.format(warningMsg, new Object[] { exp }));
					obj = returnJson;
				} else {
					returnJson.put("willExpired", false);
					obj = returnJson;
				}
			}
		}

		return obj;
	}

	public void dealWithResult(NullContext context, String key, Object result) throws Throwable {

	}

	public void preProcess(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	public void postProcess(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	public String getServiceId(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
		return getServiceName() + "/" + key;
	}

	public void prepare(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	public boolean needServiceRight(NullContext context, String key) throws Throwable {
		// Both license queries run without a service right check.
		return false;
	}

}
