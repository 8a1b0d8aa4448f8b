/*
 * Finds the target documents produced from one source document by a given map. It queries the
 * map's primary target table for the SOID and map key columns where the source SOID column equals
 * the given OID. It then keeps the SOIDs whose stored map key equals this map key. Results come
 * back in a TreeSet, sorted and without duplicates.
 */
package com.vellelia.yigo.mid.query;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;

public class MapedDataQuery {
	private Long OID = null;
	private String mapKey = "";

	public MapedDataQuery(Long OID, String mapKey) {
		this.OID = OID;
		this.mapKey = mapKey;
	}

	public TreeSet<Long> query(BaseContext context) throws Throwable {
		TreeSet<Long> OIDs = new TreeSet();

		IDBManager dbManager = context.getDBManager();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaMap metaMap = metaFactory.getDataMap(this.mapKey);

		MetaMapParas paras = metaMap.getDataMapParas(metaFactory);
		// The built SQL has the shape select <SOID>,<MAPKEY> from <table> where <SrcSOID> =?, with
		// each name passed through keyWordEscape; the OID is the only bound value.
		StringBuilder sb = new StringBuilder("select ");
		MetaTable tgtTable = metaFactory.getDataObject(metaMap.getTgtDataObjectKey()).getTable(
				paras.getPrimaryTgtTableKey());

		sb.append(dbManager.keyWordEscape(tgtTable.getSOIDColumn().getBindingDBColumnName()));
		sb.append(",");
		sb.append(dbManager.keyWordEscape(tgtTable.getMAPKEYColumn().getBindingDBColumnName()));
		sb.append(" from ");
		sb.append(dbManager.keyWordEscape(tgtTable.getBindingDBTableName()));
		sb.append(" where ");
		sb.append(dbManager.keyWordEscape(tgtTable.getSrcSOIDColumn().getBindingDBColumnName()));
		sb.append(" =? ");
		String sql = sb.toString();

		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			statement = dbManager.preparedQueryStatement(sql);
			// The OID is bound on the statement and also passed in PSArgs to executeQuery.
			statement.setLong(1, this.OID.longValue());
			PSArgs args = new PSArgs();
			args.addLongArg(this.OID);
			rs = dbManager.executeQuery(statement, sql, args);
			// Rows are filtered by map key here rather than in SQL, so rows that other maps
			// produced from the same source are skipped; an empty set means no row matched.
			while (rs.next()) {
				String mapKey = rs.getString(2);
				if (mapKey.equals(this.mapKey)) {
					OIDs.add(Long.valueOf(rs.getLong(1)));
				}
			}
		} finally {
			// The result set is closed before the statement inside finally, so both are released
			// even when execution or reading throws.
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return OIDs;
	}
}
