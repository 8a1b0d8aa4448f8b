/*
 * Lists logged-in sessions as rows of a data table. process builds an empty table from the table
 * named by the tableKey parameter in the current form's data object. loadUser then appends one row
 * per session read from the session provider for a mode. The optional mode parameter picks a
 * single provider; without it, providers 1 and 2 are both read into the same table.
 */
package com.vellelia.yigo.mid.process;

import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.List;

public class GetLoginOperatorsProcess implements IMidProcess<DefaultContext> {
	
	@Override
	public Object process(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(context.getFormKey());
		
		String tableKey = (String) context.getPara("tableKey");
		
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaForm.getDataSource().getDataObject().getTable(tableKey));
		Object mode = context.getPara("mode");
		
		// With no mode parameter, rows from provider 1 come first and rows from provider 2 follow.
		if (mode == null) {
			loadUser(dataTable, 1);
			loadUser(dataTable, 2);
		}
		else {
			int intMode = TypeConvertor.toInteger(mode);
			loadUser(dataTable, intMode);
		}
		return dataTable;
	}

	private void loadUser(DataTable dataTable, int mode) {
		ISessionInfoMap sesMap = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();
		
		List<String> list = sesMap.getKeys();
		// A provider whose key list is null or empty adds nothing.
		if (list == null || list.isEmpty()) {
			return;
		}
		for (String str : list) {
			ISessionInfo info = sesMap.get(str);
			// A key for which get returns null is skipped.
			if (info != null) {
				// 跳过类型为2的会话
				if (info.getType() != 2) {
					// append adds a new row and the setObject calls below fill it, so the target
					// table needs all six columns they name.
					dataTable.append();
					dataTable.setObject("Mode", info.getMode());
					dataTable.setObject("OperatorID", info.getOperatorID());
					dataTable.setObject("IP", info.getIP());
					dataTable.setObject("LoginTime", info.getLoginTime());
					dataTable.setObject("LastActiveTime", info.getLastActiveTime());
					dataTable.setObject("ClusterID", info.getClusterID());
				}		
			}
		}
	}

}
