/*
 * Builds a table of current login sessions for an administrator. Non-admins are rejected with
 * exception code 49. An empty DataTable is created from the table named by the tableKey parameter
 * in the current form's data object. Sessions come from the session provider for the requested
 * mode, or for modes 1 and 2 when no mode parameter is given. Each session becomes one row, and
 * the filled table is the process result.
 */
package com.vellelia.yigo.mid.process;

import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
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
		// The rights check runs before any metadata or session data is read, so other callers get
		// nothing.
		if (!OperatorRightsUtil.isAdmin(context)) {
			throw MidCoreException.createException(context.getEnv(), 49);
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm formMeta = metaFactory.getMetaForm(context.getFormKey());
		MetaDataObject metaDataObj = formMeta.getDataSource().getDataObject();
		String tableKey = (String) context.getPara("tableKey");
		MetaTable metaTable = metaDataObj.getTable(tableKey);
		DataTable dt = DataTableUtil.newEmptyDataTable(metaTable);

		// 未指定模式时加载模式1和模式2的会话
		Object tmp = context.getPara("mode");
		if (tmp == null) {
			loadUser(dt, 1);
			loadUser(dt, 2);
		}
		else {
			int mode = TypeConvertor.toInteger(tmp);
			loadUser(dt, mode);
		}

		return dt;
	}

	/**
	 * Appends one row per session held by the given mode's provider. A null or empty key set adds
	 * nothing, and a key whose info is null is skipped.
	 */
	private void loadUser(DataTable dt, int mode) {
		ISessionInfoMap map = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();
		Set<String> keys = map.getKeys();
		if (keys == null || keys.isEmpty()) {
			return;
		}
		for (String key : keys) {
			ISessionInfo info = map.get(key);
			if (info == null) {
				continue;
			}
			// 跳过类型为2的会话
			if (info.getType() == 2) {
				continue;
			}

			// Each setObject below writes into the row just appended, so these column keys must
			// exist in the meta table named by tableKey.
			dt.append();
			dt.setObject("Mode", Integer.valueOf(info.getMode()));
			dt.setObject("ClientID", info.getClientID());
			dt.setObject("OperatorID", info.getOperatorID());
			dt.setObject("IP", info.getIP());
			dt.setObject("LoginTime", info.getLoginTime());
			dt.setObject("LastActiveTime", info.getLastActiveTime());
			dt.setObject("ClusterID", info.getClusterID());
		}
	}
}
