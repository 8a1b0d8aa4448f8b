/*
 * Merges a list of result sets into one, and returns the fallback result when the list is null or
 * empty.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;

import java.sql.SQLException;
import java.util.List;

public class ResultUnion implements IResultProcessor<ResultSetGetObjectByPos> {

	private List<ResultSetGetObjectByPos> rsList;
	private ResultSetGetObjectByPos resultIfEmpty;

	public ResultUnion(List<ResultSetGetObjectByPos> rsList, ResultSetGetObjectByPos resultIfEmpty) {
		this.rsList = rsList;
		this.resultIfEmpty = resultIfEmpty;
	}

	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		if (this.rsList == null || this.rsList.isEmpty()) {
			return this.resultIfEmpty;
		}
		// A single set is returned as it is, with no wrapper around it.
		if (this.rsList.size()==1) {
			return this.rsList.get(0);
		}
		// Each set is added to the union in list order.
		UnionResultSet result = new UnionResultSet(null);
		for (ResultSetGetObjectByPos rs : this.rsList) {
			result.addResultSet(rs);
		}
		return result;
	}

}
