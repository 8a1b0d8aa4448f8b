/*
 * Narrows detail evaluation to one group at a time. setCurGroupRow points column reads at the
 * group's own row and makes getCurGroupDetails return only that group's detail rows, so it must be
 * called for each group before evaluating anything that reads columns or details.
 */
package com.vellelia.yes.mid.mysqls.result.eval.context;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.result.group.IGroupRow;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;

import java.sql.SQLException;
import java.util.List;

public class GroupEvalContext extends DetailEvalContext {
	
	private IGroupRow curGroupRow;
	
	public GroupEvalContext(ResultSetGetObjectByPos rsList) {
		this(rsList, null);
	}
	
	public GroupEvalContext(ResultSetGetObjectByPos rsList,Parameters parameters) {
		super(rsList,parameters);
	}
	
	//每次重新分组时设置
	public void setCurGroupRow(IGroupRow groupRow) {
		super.setResultSetPos(groupRow.getResultSetAndPos());
		
		this.curGroupRow = groupRow;
	}
	
	@Override
	public List<ResultSetAndPos> getCurGroupDetails() throws SQLException{
		// Does not rescan the parent's result sets; only the current group's rows are returned.
		return this.curGroupRow.getDetailRows();
	}
}
