/*
 * Lists logged-in sessions for administrators. A non-admin caller gets a MidCoreException with
 * code 49. Otherwise an empty DataTable is built from the current form's table named by the
 * "tableKey" parameter and filled with one row per session. With no environment mode, session
 * providers 1 and 2 are both read; otherwise only the provider for the current mode is read.
 */
package com.vellelia.yigo.mid.process;

import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.Set;

public class GetLoginOperatorsProcess implements IMidProcess<DefaultContext> {

	@Override
	public Object process(DefaultContext context) throws Throwable {
		// The rights check comes first, so no table is built and no session is read for a
		// non-admin caller.
		if (!OperatorRightsUtil.isAdmin(context)) {
			throw MidCoreException.createException(context.getEnv(), 49, new Object[0]);
		}

		DataTable dataTable = DataTableUtil.newEmptyDataTable(context.getVE().getMetaFactory()
				.getMetaForm(context.getFormKey()).getDataSource().getDataObject()
				.getTable((String) context.getPara("tableKey")));

		Integer mode = context.getEnv().getMode();
		if (mode == null || mode.equals("")) {
			loadUser(dataTable, 1);
			loadUser(dataTable, 2);
		} else {
			loadUser(dataTable, TypeConvertor.toInteger(mode));
		}

		return dataTable;
	}

	/**
	 * Each mode has its own session provider; a null or empty key set adds no rows for that mode.
	 */
	private void loadUser(DataTable dataTable, int mode) {
		ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();

		Set<String> keys = sessionInfoMap.getKeys();
		if (keys == null || keys.isEmpty()) {
			return;
		}
		for (String key : keys) {
			ISessionInfo sessionInfo = sessionInfoMap.get(key);
			// Keys whose session is no longer in the map and sessions of type 2 are left out;
			// every other session adds one row with its mode, client, operator, IP, login and
			// last-active times and cluster.
			if (sessionInfo == null || sessionInfo.getType() == 2) {
				continue;
			}
			dataTable.append();
			dataTable.setObject("Mode", sessionInfo.getMode());
			dataTable.setObject("ClientID", sessionInfo.getClientID());
			dataTable.setObject("OperatorID", sessionInfo.getOperatorID());
			dataTable.setObject("IP", sessionInfo.getIP());
			dataTable.setObject("LoginTime", sessionInfo.getLoginTime());
			dataTable.setObject("LastActiveTime", sessionInfo.getLastActiveTime());
			dataTable.setObject("ClusterID", sessionInfo.getClusterID());
		}
	}
}
