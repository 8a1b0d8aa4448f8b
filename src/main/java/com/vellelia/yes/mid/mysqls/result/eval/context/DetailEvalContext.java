/*
 * Supplies column values, detail rows and parameters to expression evaluation over one or more
 * position-addressable result sets. Column reads use the position given to setResultSetPos, while
 * the detail list rescans every held result set from its start.
 */
package com.vellelia.yes.mid.mysqls.result.eval.context;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.schema.Column;

public class DetailEvalContext implements ISQLEvalContext {
	
	private List<ResultSetGetObjectByPos> orgRsList;
	
	private ResultSetAndPos rsAndPos;
	
	private Parameters parameters;
	
	public DetailEvalContext(ResultSetGetObjectByPos rs,Parameters parameters) {
		this.orgRsList = Collections.singletonList(rs);
		
		this.parameters = parameters;
	}
	
	/**
	 * Parameters stay null here, and getParameters then hands out an empty one instead.
	 */
	public DetailEvalContext(List<ResultSetGetObjectByPos> rsList) {
		this.orgRsList = rsList;
	}

	@Override
	public void setResultSetPos(ResultSetAndPos rsAndPos) {
		this.rsAndPos = rsAndPos;
	}

	@Override
	public Object getValue(Column column) throws SQLException {
		// Needs setResultSetPos to have run first, because rsAndPos starts out null.
		int pos = rsAndPos.pos;
		ResultSetGetObjectByPos rs = rsAndPos.resultSet;
		
		return rs.getObject(pos, column.getColumnName());
	}

	@Override
	public List<ResultSetAndPos> getCurGroupDetails() throws SQLException {
		ArrayList<ResultSetAndPos> list = new ArrayList<ResultSetAndPos>();
		
		int count = this.orgRsList.size();
		
		for(int rsIndex=0; rsIndex<count; rsIndex++) {
			ResultSetGetObjectByPos rs = this.orgRsList.get(rsIndex);
			// Rewinds each set before walking it, so rows are gathered from the start whatever
			// earlier reads did to the cursor.
			rs.beforeFirst();
			
			while(rs.next()) {
				list.add(new ResultSetAndPos(rs,rs.getRow()));
			}
		}
		
		return list;
	}
	
	@Override
	public Parameters getParameters() {
		if (this.parameters == null) {
			// A new Parameters built with 0 is made on each call when none were given, so callers
			// never receive null.
			return new Parameters(0);
		} else {
			return this.parameters;
		}
	}
}
