/*
 * Declares how a row, whether detail or summary, exposes the result set and position where it
 * sits.
 */
package com.vellelia.yes.mid.mysqls.result.group;

import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;

public interface IDetailRow {

	/**
	 * 如果是明细行，则返回其本身；<br />
	 * 如果是汇总行，则返回汇总行自身所在的行。
	 * @return
	 */
	public ResultSetAndPos getResultSetAndPos();
	
}
