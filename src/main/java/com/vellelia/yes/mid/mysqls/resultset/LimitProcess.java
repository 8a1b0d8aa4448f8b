/*
 * Applies a select statement's LIMIT and offset to an already merged DataTable by deleting rows in
 * place. Limit values given as JDBC parameters are taken from the query arguments at the
 * placeholder's position among all parameters of the statement.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.statement.select.Limit;

public class LimitProcess {

	public static void process(String sql, DataTable dataTable, QueryArguments queryArguments) throws SQLException {
		if (dataTable.size() <= 0) {
			return;
		}
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		Limit limit = sqlInfo.getLimit();
		if (limit == null) {
			return;
		}
		long rowCount = limit.getRowCount();
		long offset = limit.getOffset();
		List params = FindJdbcParameter.getAllJdbcParameters(sqlInfo.getStatement());
		if (limit.isRowCountJdbcParameter()) {
			int index = params.indexOf(limit.getRowCountJdbcParameterValue());
			rowCount = TypeConvertor.toLong(queryArguments.get(index));
		}
		if (limit.isOffsetJdbcParameter()) {
			int index = params.indexOf(limit.getOffsetJdbcParameterValue());
			offset = TypeConvertor.toLong(queryArguments.get(index));
		}

		// Already small enough: nothing is trimmed. For example, rowCount 10 and no offset leave a
		// table of 5 rows untouched.
		if (offset <= 0 && dataTable.size() <= rowCount) {
			return;
		}
		
		// 去除前面可能的数据
		for (int i = (int) Math.min(offset, dataTable.size()) - 1;i >= 0 && dataTable.size() > i;i--) {
			dataTable.delete(i);
		}
		// 去除多余的数据
		for (int i = dataTable.size() - 1;i >= 0 && dataTable.size() > rowCount;i--) {
			dataTable.delete(i);
		}
	}
}
