/*
 * Lists the data clusters linked to an operator as value and caption pairs. It finds the
 * operator's OID by a case-insensitive match of paraCode against the operator Code column. Then,
 * when the settings define a cluster, it selects the OID and Name of each row in the cluster's
 * referenced main table whose OID appears in the SYS_DataCluster rows for that operator. Physical
 * table and column names are read from metadata rather than written into the SQL.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ClusterSessionParaItemProvider implements ISessionParaItemsProvider {
	
	@Override
	public PairItemList loadItems(DefaultContext context, String paraCode) throws Throwable {
		PairItemList pairItems = new PairItemList();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject("Operator");
		MetaTable operatorTable = dataObject.getTable("SYS_Operator");
		MetaColumn codeField = operatorTable.get("Code");
		// Both sides are lower-cased, so a paraCode of ADMIN matches a stored code of admin.
		String sql = StringUtil.strcat(new Object[] {
				"select ", operatorTable.getOIDColumn().getBindingDBColumnName(), " from ", operatorTable.getBindingDBTableName(), " where "
				, "lower(", codeField.getBindingDBColumnName(), ")", "=?"});
		IDBManager dbManager = context.getDBManager();
		DataTable dt = dbManager.execPrepareQuery(sql, new Object[] {paraCode.toLowerCase()});
		// Only the first matching operator is used; with no match the list comes back empty.
		if (dt.first()) {
			Long oid = TypeConvertor.toLong(dt.getObject(0));
			MetaSetting setting = metaFactory.getSetting();
			// Missing settings or a missing cluster definition also yield an empty list rather
			// than an error.
			if (setting != null) {
				MetaCluster cluster = setting.getCluster();
				if (cluster != null) {
					MetaTable clusterTable = dataObject.getTable("SYS_DataCluster");
					// A cluster definition without the SYS_DataCluster table or its OwnerClusterID
					// column is a metadata error and throws.
					if (clusterTable == null) {
						throw new MetaException(MetaException.DATA_CLUSTER_TABLE_UNDEFINED, StringTable.getString(context.getEnv(), "",
								"DataClusterTableUndefined"));
					}
					MetaColumn clusterOIDCol = clusterTable.get("OwnerClusterID");
					if (clusterOIDCol == null) {
						throw new MetaException(MetaException.OWNER_CLUSTERID_NOT_DEFINED, StringTable.getString(context.getEnv(), "",
								"OwnerClusterIDNotDefined"));
					}
					MetaColumn operatorCol = clusterTable.get("SOID");
					String operatorColName = operatorCol.getBindingDBColumnName();
					MetaDataObject refDataObject = metaFactory.getDataObject(cluster.getRefItemKey());
					MetaTable mainTable = refDataObject.getMainTable();
					MetaColumn rowIDCol = mainTable.getOIDColumn();
					MetaColumn nameColumn = mainTable.get("Name");
					sql = StringUtil.strcat(new Object[] {
							"select ", rowIDCol.getBindingDBColumnName(), ",", nameColumn.getBindingDBColumnName(), " from ", mainTable.getBindingDBTableName(), " where ",
							rowIDCol.getBindingDBColumnName(), " in (select ", clusterOIDCol.getBindingDBColumnName(), " from ", clusterTable.getBindingDBTableName(), " where "
							, operatorColName, "=?)"});
					dt = dbManager.execPrepareQuery(sql, new Object[] {oid});
					// Rewinds the cursor so the loop's first next call lands on the first row.
					dt.beforeFirst();
					while (dt.next()) {
						PairItem pairItem = new PairItem();
						// The value is the referenced row's OID and the caption is its Name.
						pairItem.setValue(dt.getObject(0));
						pairItem.setCaption(dt.getString(1));
						pairItems.add(pairItem);
					}
				}
			}
		}
		return pairItems;
	}
}
