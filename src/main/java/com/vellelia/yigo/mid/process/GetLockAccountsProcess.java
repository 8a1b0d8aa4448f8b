/*
 * Lists locked accounts. process builds an empty table shaped by the LockAccounts table of the
 * current form's data object. loadUser then adds one row per key of the lockout map refreshed
 * through updateAccountLockMap, splitting each key into operator ID and mode.
 */
package com.vellelia.yigo.mid.process;

import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfo;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.Set;

/**
 * 获取锁定用户
 * 
 *
 */
public class GetLockAccountsProcess implements IMidProcess<DefaultContext> {
	
	/**
	 * The current form's data object must define a table with this key.
	 */
	private static final String tableKey = "LockAccounts";

	@Override
	public Object process(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(context.getFormKey());
		
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaForm.getDataSource().getDataObject().getTable(tableKey));
		loadUser(context, dataTable);
		return dataTable;
	}
	
	private void loadUser(DefaultContext context, DataTable dataTable) {
		IAccountLockoutInfoMap map = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();
		
		Set<String> keySet = map.updateAccountLockMap(context).keySet();
		for (String key: keySet) {
			// The refreshed key set drives the loop, but info comes from the map itself, and a
			// null entry adds no row.
			IAccountLockoutInfo info = map.get(key);
			if (info != null) {
				// Keys must contain at least one underscore: "1001_1" gives OperatorID 1001 and
				// Mode 1, and any part after a second underscore is dropped.
				String[] splits = key.split("_");
				dataTable.append();
				dataTable.setObject("OperatorID", splits[0]);
				dataTable.setObject("Mode", splits[1]);
				dataTable.setObject("LockTime", info.getLockDate());
			}
		}
	}

}
