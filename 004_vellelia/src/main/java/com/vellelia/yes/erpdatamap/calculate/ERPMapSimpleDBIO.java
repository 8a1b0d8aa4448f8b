/*
 * Holds database-side entry points for mapping. calculatePushValue delegates to a new
 * ERPBatchPushValue on each call, and getSrcDocOID4Feedback reads a row's source document OID with
 * a single prepared query.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.erpdatamap.PushedFocusStru;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class ERPMapSimpleDBIO {
	public TreeMap<Long, ArrayList<PushedFocusStru>> calculatePushValue(DefaultContext context, String mapKey, ArrayList<Long> docOIDs, ArrayList<Long> srcDocOIDs, ArrayList<String> mapKeys) throws Throwable {
		TreeMap<Long, ArrayList<PushedFocusStru>> results = new TreeMap<Long, ArrayList<PushedFocusStru>>();
		// An empty target list returns an empty map without touching the database.
		if (docOIDs.size() == 0) {
			return results;
		}

		// A fresh batch per call keeps its caches and accumulated results from carrying over
		// between calls.
		return new ERPBatchPushValue().calculate(context, mapKey, docOIDs, srcDocOIDs, mapKeys);
	}

	/**
	 * Selects the table's SOID column for the row whose OID equals docOID and returns the first
	 * row's value, or null when none matches. By JDBC getLong, a NULL SOID comes back as 0.
	 */
	public Long getSrcDocOID4Feedback(DefaultContext context, Long docOID, MetaTable metaTable) throws Throwable {
		ArrayList<String> colList = new ArrayList<String>();
		colList.add(metaTable.getSOIDColumn().getBindingDBColumnName());
		String sql = DBUtil.getQuerySQL(context.getDBManager(), colList, metaTable, metaTable.getOIDColumn().getBindingDBColumnName());

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(docOID);

			rs = context.getDBManager().executeQuery(ps, sql, args);
			if (rs.next()) {
				return rs.getLong(1);
			}
		}
		finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}

		return null;
	}

	public void maxPushValueCheck(DefaultContext context, MetaDataObject dataObject, Document document) throws Throwable {
	}
}
