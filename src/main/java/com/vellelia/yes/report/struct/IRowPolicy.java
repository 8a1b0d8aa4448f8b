/*
 * Callback that receives each row visited by a traversal.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

public abstract interface IRowPolicy {
	public abstract void process(IDataRow dataRow);
}
