/*
 * Sorts a result by passing the ORDER BY items and select info to SelectExecute.reOrderBy, then
 * returns the very object it was given.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.execute.SelectExecute;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * 对明细行进行排序，直接在原结果上排序<br />
 */
public class ResultOrderBy implements	IResultProcessor<ResultSetGetObjectByPos> {

	private ResultSetGetObjectByPos rs;
	private List<OrderBy> orderByObjects;
	private SelectSqlInfo selectInfo;
	
	public ResultOrderBy(ResultSetGetObjectByPos rs,List<OrderBy> orderByObjects,SelectSqlInfo selectInfo){
		this.rs = rs;
		this.orderByObjects = orderByObjects;
		this.selectInfo = selectInfo;
	}
	
	@Override
	public ResultSetGetObjectByPos process() throws SQLException {
		// No new result is created here; callers get back the same instance they passed in.
		SelectExecute.reOrderBy(this.rs, this.selectInfo, this.orderByObjects);
		return this.rs;
	}

}
