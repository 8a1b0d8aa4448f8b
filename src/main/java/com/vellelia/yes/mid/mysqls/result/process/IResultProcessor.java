package com.vellelia.yes.mid.mysqls.result.process;

import java.sql.SQLException;

/**
 * 处理一些对结果的处理类，如distinct、group by、order by等语句对结果集的处理过程<br />
 */
public interface IResultProcessor<R> {
	
	/**
	 * 处理后的结果
	 * @return
	 */
	public R process() throws SQLException;

}
