/*
 * Startup listener that, when enabled, re-registers background tasks. The flag comes from the
 * static setter, or from the system property "reInitERPTasks" when the setter was never called.
 * Scheduled tasks are handled first, one per qualifying BK_ScheduledTask row, each under its own
 * operator's Env. Single tasks are then delegated in one call.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class ReInitERPTasks implements IStartListener {
	

	/**
	 * Static settings; a null flag means the system property is consulted, and ServiceLocale is
	 * empty until set.
	 */
	private static String isReInitERPTasks;
	private static String ServiceLocale = "";

	public static void setIsReInitERPTasks(String isReInitERPTasks) {
		ReInitERPTasks.isReInitERPTasks = isReInitERPTasks;
	}

	public static void setServiceLocale(String locale) {
		ReInitERPTasks.ServiceLocale = locale;
	}

	@Override
	public void invoke(DefaultContext context) throws Throwable {

		String isReInitERPTasks = ReInitERPTasks.isReInitERPTasks;
		if (isReInitERPTasks == null)
			isReInitERPTasks = System.getProperty("reInitERPTasks");

		// Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
		// skips both steps.
		if (Boolean.parseBoolean(isReInitERPTasks)) {
			reInitScheduledTasks(context);
			reInitSingleTasks(context);
		}

	}

	private void reInitScheduledTasks(DefaultContext dc) throws Throwable {
		// Selects rows whose ScheduledTaskStatus is 10 and whose PeriodType is not "during", with
		// both values bound as parameters.
		SqlString sql = new SqlString()
				.append("SELECT * FROM BK_ScheduledTask WHERE ScheduledTaskStatus = ").appendPara("10")
				.append(" AND PeriodType !=").appendPara("during");
		DataTable table = dc.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		table.batchUpdate();
		if (table != null && table.size() > 0) {
			for (int i = 0; i < table.size(); i++) {
				// The same context is reused, so its VE and Env are rebuilt for each row's
				// operator before that row is saved.
				dc.setVE((prepareOperatorContext(dc, table.getLong(i, "TaskOperatorID"))));
				ERPTaskScheduledExecutorService.SaveScheduledTask(dc, table, i);
			}
		}
	}

	private void reInitSingleTasks(DefaultContext dc) throws Throwable {
		ERPTaskScheduledExecutorService.saveSingleTask(dc);
	}

	/**
	 * Sets the user, the ClientID from the first SYS_Operator row, the locale, the language and
	 * the role list on the shared Env. A ServiceLocale of "zh-CN" yields language "zh".
	 */
	private MidVE prepareOperatorContext(DefaultContext dc, Long opt) throws Throwable {
		IDBManager dbManager = dc.getDBManager();
		DataTable opTable = dbManager.execPrepareQuery("select * from SYS_Operator where OID=?",
				new Object[]{opt});
		dc.getEnv().setUserID(opt);
		dc.getEnv().put("ClientID", opTable.getLong(0, "ClientID"));
		DataTable table = dbManager.execPrepareQuery("select Role from SYS_OperatorRole where SOID=?",
				new Object[]{opt});
		List<Long> roles = new ArrayList<Long>();
		dc.getEnv().setLocale(ServiceLocale);
		int index = ServiceLocale.indexOf('-');
		// a locale without a region part is used as the language itself
		dc.getEnv().setLanguage(index >= 0 ? ServiceLocale.substring(0, index) : ServiceLocale);
		for (int i = 0; i < table.size(); i++)
			roles.add(table.getLong(i, "Role"));
		dc.getEnv().setRoleIDList(roles);
		return dc.getVE();
	}
}
