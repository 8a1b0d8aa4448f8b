/*
 * Declares indexed access to the data rows that an implementing table holds.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

public interface ILayerTableData {
	
	public IDataRow getRow(int index);
	
}
