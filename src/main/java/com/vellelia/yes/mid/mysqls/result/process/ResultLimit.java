/*
 * Applies LIMIT and OFFSET to a result by deleting rows from the wrapped table. Row count and
 * offset come from the Limit literals unless a ? placeholder is used, in which case the bound
 * parameter value is read instead. Leading offset rows are deleted first, then rows from the end
 * until no more than rowCount remain.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;

import net.dallatro.jsqlparser.statement.select.Limit;

/**
 * Limit操作
 */
public class ResultLimit implements IResultProcessor<ResultSetGetObjectByPos> {

	private ResultSetGetObjectByPos rs;
	private Limit limit;
	private Parameters parameters;
	
	public ResultLimit(ResultSetGetObjectByPos rs,Limit limit,Parameters parameters){
		this.rs = rs;
		this.limit = limit;
		this.parameters = parameters;
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		long rowCount = limit.getRowCount();
		long offset = limit.getOffset();
		
		// A placeholder overrides the literal; its value is read from parameters at its position
		// in the SQL plus one.
		if (limit.isRowCountJdbcParameter()) {
			int index = limit.getRowCountJdbcParameterValue().getIndexInSql();
			rowCount = TypeConvertor.toLong(parameters.getValue(index + 1));
		}
		if (limit.isOffsetJdbcParameter()) {
			int index = limit.getOffsetJdbcParameterValue().getIndexInSql();
			offset = TypeConvertor.toLong(parameters.getValue(index + 1));
		}
		
		DataTableResultSet result = DataTableResultSet.wrap(this.rs); 
		DataTable dt = result.getDataTable();
		
		// For example, no offset and 8 rows under a limit of 10 returns the result as it stands.
		if (offset <= 0 && dt.size() <= rowCount) {
			return result;// 无偏移且实际行数不超过最大行数，无须进行处理
		}
		
		// Deleting from index offset-1 down to 0 removes the first offset rows; with offset 3 that
		// is rows 2, 1 and 0, and it removes every row if the table is shorter.
		for (int i = (int) Math.min(offset, dt.size())-1; i >= 0 && dt.size() > i; i--) {
			dt.delete(i);
		}
		// Trims from the end. With 10 rows, offset 3 and row count 5, the first loop leaves 7
		// rows, then indices 6 and 5 go, leaving 5.
		for (int i = dt.size() - 1; i >= 0 && dt.size() > rowCount; i--) {
			dt.delete(i);
		}
		
		return result;
	}

}
