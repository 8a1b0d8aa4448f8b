/*
 * Builds an SQL filter that limits rows to the subtree of a tree-structured data object.
 * getCondition finds the referenced object's main table and its TLeft and TRight columns, then
 * emits a "cluster id in (select OID ... where left >= ? and right <= ?)" clause. initArgs
 * supplies the two bound values, either read from the VE environment or looked up from the current
 * cluster's row and then cached there. getParsValues returns those values, so it is only
 * meaningful after getCondition has returned a non-null string.
 */
package com.vellelia.yigo.mid.cluster;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TreeCluster implements Cluster {
	public static final String TAG_LEFT = "PARA_LEFT";
	public static final String TAG_RIGHT = "PARA_RIGHT";
	/**
	 * Bound values in placeholder order, left then right; each getCondition call that reaches
	 * initArgs appends two more, so reusing one instance adds to the earlier values.
	 */
	private List<Object> args = new ArrayList<>(2);
	private MetaTable table;
	private MetaColumn leftC;
	private MetaColumn rightC;

	@Override
	public String getCondition(VE ve, IDBManager dbManager, MetaCluster clusterMeta, MetaTable clusterTable)
			throws Throwable {
		String importDocumentKey = null;
		importDocumentKey = clusterMeta.getRefItemKey();

		// Any missing piece (no ref key, data object, main table, or TLeft/TRight column) returns
		// null, meaning no filter and no arguments.
		if (importDocumentKey == null || importDocumentKey.length() == 0) {
			return null;
		}

		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(importDocumentKey);
		if (dataObject == null) {
			return null;
		}

		this.table = dataObject.getMainTable();

		if (table == null) {
			return null;
		}

		MetaColumn columnClusterid = clusterTable.getCLUSTERIDColumn();

		leftC = table.get("TLeft");
		rightC = table.get("TRight");
		if (leftC == null || rightC == null) {
			return null;
		}

		StringBuilder sql = new StringBuilder();
		// A row qualifies when its cluster id names a node whose left value is at least the
		// current node's left and whose right value is at most its right; for a current node (2,
		// 9), the nodes (3, 4), (5, 8) and the node itself all pass.
		sql.append(dbManager.keyWordEscape(columnClusterid.getBindingDBColumnName())).append(" in ( select ");
		sql.append(dbManager.keyWordEscape(table.getOIDColumn().getBindingDBColumnName())).append(" from ");
		sql.append(dbManager.keyWordEscape(table.getBindingDBTableName())).append(" where ");
		sql.append(dbManager.keyWordEscape(leftC.getBindingDBColumnName()));
		sql.append(" >=? and ").append(dbManager.keyWordEscape(rightC.getBindingDBColumnName()))
				.append(" <=? )");
		initArgs(ve, dbManager);
		return sql.toString();
	}

	private void initArgs(VE ve, IDBManager dbManager) throws Throwable {
		Long left = (Long) ve.getEnv().get(TAG_LEFT);
		Long right = (Long) ve.getEnv().get(TAG_RIGHT);

		// Only left is tested for a cached value, because both values are always written to the
		// environment together below.
		if (left == null) {
			StringBuilder sql = new StringBuilder();
			sql.append(" select ");
			sql.append(dbManager.keyWordEscape(leftC.getBindingDBColumnName())).append(" , ")
					.append(dbManager.keyWordEscape(rightC.getBindingDBColumnName()));
			sql.append(" from ").append(dbManager.keyWordEscape(table.getBindingDBTableName()));
			sql.append(" where ").append(dbManager.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()))
					.append(" =? ");
			// Looks up the current cluster's own row by OID to get its bounds; getLong yields 0
			// for a NULL column.
			Long clusterId = ve.getEnv().getClusterid();
			PSArgs args = new PSArgs();
			args.addLongArg(clusterId);

			String sqlEx = sql.toString();

			PreparedStatement preStmt = null;
			ResultSet rs = null;
			try {
				preStmt = dbManager.preparedQueryStatement(sqlEx);
				rs = dbManager.executeQuery(preStmt, sqlEx, args);

				if (rs.next()) {
					left = rs.getLong(1);
					right = rs.getLong(2);
					ve.getEnv().put(TAG_LEFT, left);
					ve.getEnv().put(TAG_RIGHT, right);
				} else {
					// A cluster id with no matching row is an error rather than an empty filter.
					throw new MidCoreException(MidCoreException.CLUSTERID_NOT_EXIST,
							MidCoreException.formatMessage(ve.getEnv(), MidCoreException.CLUSTERID_NOT_EXIST, clusterId));
				}

			} finally {
				// The finally block closes the result set and then the statement, so both are
				// released even when the lookup throws.
				if (rs != null) {
					rs.close();
				}
				if (preStmt != null) {
					preStmt.close();
				}
			}
		}

		args.add(left);
		args.add(right);
	}

	@Override
	public List<Object> getParsValues() {
		return this.args;
	}

}
