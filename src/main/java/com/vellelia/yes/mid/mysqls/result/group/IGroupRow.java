/*
 * Extends the detail-row contract for summary rows, which also list the positions of the detail
 * rows they were built from.
 */
package com.vellelia.yes.mid.mysqls.result.group;

import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;

import java.util.List;

public interface IGroupRow extends IDetailRow {

	/**
	 * 返回汇总行下面的明细行
	 * 
	 * @return
	 */
	public List<ResultSetAndPos> getDetailRows();
	
}
