/*
 * Contract that expression evaluation uses to read column values of the current row, the rows of
 * the current group, and query parameters; setResultSetPos selects the row.
 */
package com.vellelia.yes.mid.mysqls.result.eval.context;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.schema.Column;

public interface ISQLEvalContext {
	
	public void setResultSetPos(ResultSetAndPos rsAndPos);
	
	public Object getValue(Column column) throws SQLException;
	
	//获得所有明细
	public List<ResultSetAndPos>  getCurGroupDetails() throws SQLException;
	
	public Parameters getParameters();
}
