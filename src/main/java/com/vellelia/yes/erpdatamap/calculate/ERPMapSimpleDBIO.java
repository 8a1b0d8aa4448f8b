/*
 * Thin helpers for mapping work. calculatePushValue returns an empty map for no OIDs and otherwise
 * hands the lists to a new ERPBatchPushValue. getSrcDocOID4Feedback looks up the document OID
 * (SOID) stored for one source row.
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

	public TreeMap<Long, ArrayList<PushedFocusStru>> calculatePushValue(DefaultContext context, String mapKey, ArrayList<Long> oids, ArrayList<Long> srcDocOIDs, ArrayList<String> mapKeys) throws Throwable {
		TreeMap<Long, ArrayList<PushedFocusStru>> result  = new TreeMap<Long, ArrayList<PushedFocusStru>>();
		// Empty oids return an empty map without building a calculator.
		if(oids.size() == 0){
			return result;
		}
		// A new calculator per call means each call gets its own cache and group state.
		result = new ERPBatchPushValue().calculate(context, mapKey, oids, srcDocOIDs, mapKeys);
		return result;
	}
	
	public void maxPushValueCheck(DefaultContext context,MetaDataObject dataObject,Document doc) throws Throwable{
		
	}
	
	public Long getSrcDocOID4Feedback(DefaultContext context,Long feedbackSrcOID,MetaTable srcTable) throws Throwable{
		ArrayList <String> columnKeyList = new ArrayList<String>();
		// Selects only the SOID column, with the OID column as the single WHERE column, bound to
		// feedbackSrcOID.
		columnKeyList.add(srcTable.getSOIDColumn().getBindingDBColumnName());
		String whereColumns = srcTable.getOIDColumn().getBindingDBColumnName();
		String sql = DBUtil.getQuerySQL(context.getDBManager(), columnKeyList, srcTable.getBindingDBTableName(), whereColumns);
		PreparedStatement psm = null;
		ResultSet rs = null;
		try{
			psm = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(feedbackSrcOID);
			rs = context.getDBManager().executeQuery(psm, sql, args);
			// Only the first row is read, and no row gives null; a SQL NULL SOID comes back as 0,
			// because ResultSet.getLong maps NULL to 0.
			if(rs.next()){
				return rs.getLong(1);
			}else{
				return null;
			}
		}finally {
			// Closes the statement and result set in finally, whether the query succeeds or
			// throws.
			if (psm != null)
				psm.close();
			if (rs != null)
				rs.close();
		}
	}
}
