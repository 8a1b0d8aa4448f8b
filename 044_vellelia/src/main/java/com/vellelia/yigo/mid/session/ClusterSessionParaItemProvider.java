/*
 * Builds value/caption pairs for an operator identified by code. It first reads the operator's OID
 * from the operator table. If the settings define a cluster, it then lists the ID and Name of
 * items from the cluster's referenced data object that are linked to that OID in the data cluster
 * table. All table and column names come from metadata bindings, while the code and OID are passed
 * as query parameters. The list is empty when no operator row matches, or when there are no
 * settings or no cluster.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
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
	public PairItemList loadItems(DefaultContext context, String operatorCode) throws Throwable {
		PairItemList itemList = new PairItemList();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		// 获取用户id，该id是数字key
		MetaDataObject operatorMeta = metaFactory.getDataObject("Operator");
		MetaTable operatorTable = operatorMeta.getTable("SYS_Operator");
		MetaColumn codeColumn = (MetaColumn) operatorTable.get("Code");

		// The query is built as select <OID column> from <operator table> where <Code column>=?,
		// using bound database names.
		String selectCluster = StringUtil.strcat("select ", operatorTable.getOIDColumn().getBindingDBColumnName(), " from ",
				operatorTable.getBindingDBTableName(), " where ", codeColumn.getBindingDBColumnName(), "=?");

		IDBManager dbMgr = context.getDBManager();
		DataTable operatorData = dbMgr.execPrepareQuery(selectCluster, operatorCode);
		// If the code matches no row, nothing is added. If it matches several rows, only the first
		// row's OID is used.
		if (operatorData.first()) {
			// The cast requires the OID column to be read back as a Long.
			Long operatorOID = (Long) operatorData.getObject(0);

			// 获取数据集群
			MetaSetting metaSetting = metaFactory.getSetting();
			if (metaSetting != null) {
				MetaCluster cluster = metaSetting.getCluster();
				if (cluster != null) {
					MetaTable clusterTable = operatorMeta.getTable("SYS_DataCluster");
					String dataClusterTableName = clusterTable.getBindingDBTableName();
					String dbClusterCode = ((MetaColumn) clusterTable.get("OwnerClusterID")).getBindingDBColumnName();
					String dbUserID = ((MetaColumn) clusterTable.get("SOID")).getBindingDBColumnName();

					MetaDataObject itemMeta = metaFactory.getDataObject(cluster.getRefItemKey());
					MetaTable itemMainTable = itemMeta.getMainTable();
					MetaColumn idColumn = itemMainTable.getOIDColumn();
					MetaColumn nameColumn = (MetaColumn) itemMainTable.get("Name");
					// The subquery keeps only item IDs that appear as OwnerClusterID in data
					// cluster rows whose SOID equals the operator OID.
					String selectList = StringUtil.strcat("select ", idColumn.getBindingDBColumnName(), ",",
							nameColumn.getBindingDBColumnName(), " from ", itemMainTable.getBindingDBTableName(), " where ",
							idColumn.getBindingDBColumnName(), " in (select ", dbClusterCode, " from ", dataClusterTableName,
							" where ", dbUserID, "=?)");
					DataTable itemData = dbMgr.execPrepareQuery(selectList, operatorOID);
					// The cursor is reset first so the loop visits every row. Column 0 becomes the
					// pair value and column 1 the caption.
					itemData.beforeFirst();
					while (itemData.next()) {
						PairItem item = new PairItem();
						item.setValue(itemData.getObject(0));
						item.setCaption(itemData.getString(1));
						itemList.add(item);
					}
				}
			}
		}
		return itemList;
	}
}
