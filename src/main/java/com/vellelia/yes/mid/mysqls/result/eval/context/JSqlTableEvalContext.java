/*
 * Adapts a DataTable to the evaluation contract by moving the table's own cursor to the requested
 * position and reading columns by name there.
 */
package com.vellelia.yes.mid.mysqls.result.eval.context;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.schema.Column;

public class JSqlTableEvalContext implements ISQLEvalContext {
	
	private DataTable table;
	
	public JSqlTableEvalContext(DataTable table) {
		this.table = table;
	}

	@Override
	public void setResultSetPos(ResultSetAndPos rsAndPos) {
		// Only the position is used; the result set carried in rsAndPos is ignored.
		table.setPos(rsAndPos.pos);
	}

	@Override
	public Object getValue(Column column) throws SQLException {
		return table.getObject(column.getColumnName());
	}

	@Override
	public List<ResultSetAndPos> getCurGroupDetails() throws SQLException {
		// Offers neither group details nor parameters; callers get null from both.
		return null;
	}

	@Override
	public Parameters getParameters() {
		return null;
	}
}
