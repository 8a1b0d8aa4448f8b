/*
 * Row filter that keeps only rows whose Hidden column converts to the integer 1, the value
 * calcRowDataByLayer in ShowNormalGridData sets on rows to show.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class HiddenFilterEval implements FilterEval {

	public final boolean needCheck() throws Throwable {
		return true;
	}

	public final void init(DataTable table) throws Throwable {
		
	}

	public final boolean filterCheck(FilterRow filterRow) throws Throwable {
		Object obj = filterRow.getObject("Hidden");
		// A row with no Hidden value is dropped.
		if(obj == null){
			return false;
		}
		Integer hidden = TypeConvertor.toInteger(obj);
		if(hidden.compareTo(1) == 0){
			return true;
		}else{
			return false;
		}
	}

}
