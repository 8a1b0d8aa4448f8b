/*
 * Builds a table of locked accounts for the current form. An empty DataTable is created from the
 * form's "LockAccounts" table meta, then one row is appended per lockout entry with its operator,
 * mode and lock time, and the table is returned.
 */
package com.vellelia.yigo.mid.process;

import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfo;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.Set;

public class GetLockAccountsProcess implements IMidProcess<DefaultContext> {
	private static final String tableKey = "LockAccounts";

	@Override
	public Object process(DefaultContext context) throws Throwable {

		DataTable dt = DataTableUtil.newEmptyDataTable(context.getVE().getMetaFactory()
				.getMetaForm(context.getFormKey()).getDataSource().getDataObject().getTable(tableKey));
		loadUser(dt, context);
		return dt;
	}

	private void loadUser(DataTable dt, DefaultContext context) {
		IAccountLockoutInfoMap accountLockoutInfoMap = AccountLockoutInfoProvider.getInstance()
				.getAccountLockoutInfoMap();
		// updateAccountLockMap refreshes the lock map for this context and only its keys are used
		// here; each entry is then re-read through get, so a key whose info comes back null adds
		// no row.
		Set<String> lockedKeys = (Set<String>) (Set) accountLockoutInfoMap.updateAccountLockMap(context).keySet();
		for (String key : lockedKeys) {
			IAccountLockoutInfo info = accountLockoutInfoMap.get(key);
			if (info != null) {
				// key format: <operatorID>_<mode>
				String[] keyTemp = key.split("_");
				// For key "1001_1", split gives ["1001","1"], so OperatorID becomes "1001" and
				// Mode "1"; the setObject calls below write into the row just appended.
				dt.append();
				dt.setObject("OperatorID", keyTemp[0]);
				dt.setObject("Mode", keyTemp[1]);
				dt.setObject("LockTime", info.getLockDate());
			}
		}
	}
}
