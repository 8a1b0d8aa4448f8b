/*
 * Implements MapDBIO for data-map pushes using plain database queries. Push values are computed in
 * batch by BatchPushValue, and a target row's source document OID is looked up for feedback.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.io.proxy.MapDBIO;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public class MapSimpleDBIO implements MapDBIO {

	@Override
	public TreeMap<Long, BigDecimal> calculatePushValue(DefaultContext context, String MapKey, ArrayList<Long> srcOIDList, ArrayList<Long> tgtOIDList, ArrayList<String> feildKeys) throws Throwable {
		TreeMap<Long, BigDecimal> tmpMap = new TreeMap<Long, BigDecimal>();
		// An empty source list returns an empty map without creating a BatchPushValue.
		if (srcOIDList.size() == 0) {
			return tmpMap;
		}
		return new BatchPushValue().calculate(context, MapKey, srcOIDList, tgtOIDList, feildKeys);
	}

	public Long getSrcDocOID4Feedback(DefaultContext context, Long locateOID, MetaTable primaryTgtTable) throws Throwable {
		ArrayList<String> srcOIDFields = new ArrayList<String>();
		srcOIDFields.add(primaryTgtTable.getSOIDColumn().getBindingDBColumnName());

		// Selects the primary target table's SOID column, with the OID column name passed as the
		// lookup column. The single argument bound below is locateOID.
		String sql = DBUtil.getQuerySQL(context.getDBManager(), srcOIDFields, primaryTgtTable.getBindingDBTableName(), primaryTgtTable.getOIDColumn().getBindingDBColumnName());

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = context.getDBManager().preparedQueryStatement(sql);

			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(locateOID);
			rs = context.getDBManager().executeQuery(pstmt, sql, psArgs);
			// Only the first matching row is read. When no row matches, the method returns null,
			// while a SQL NULL SOID comes back as 0 from getLong.
			if (rs.next()) {
				Long srcOID = rs.getLong(1);
				return srcOID;
			} else {
				return null;
			}
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	public void maxPushValueCheck(DefaultContext context, MetaDataObject srcSrcdObj, Document srcDoc) throws Throwable {

	}

}
