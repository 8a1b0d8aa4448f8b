/*
 * Computes the shards a SELECT must reach by delegating unchanged to DeleteDSNTableNameCalc.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * 根据分库部署信息和分表特征信息，取得查询SQL语句涉及的所有数据库单机名称<br/>
 */
public class SelectDSNTableNameCalc {

	/**
	 * Any change to the delete-side rules also changes which shards a SELECT reaches.
	 */
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp table, SelectSqlInfo selectSqlInfo, Parameters params, OIDPool oidPool, IDBManager dbManager) throws Throwable {
		// 与DeleteDSNTableNameCalc的计算方式相同
		return DeleteDSNTableNameCalc.calcDSNTableName(table, selectSqlInfo, params, oidPool, dbManager);
	}

}
