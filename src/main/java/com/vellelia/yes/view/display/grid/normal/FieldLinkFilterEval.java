/*
 * Row filter for a sub-detail table linked by fields: it compares field values from a bound
 * table's current row with the target table's values, pair by pair. ShowNormalGridData builds it
 * after positioning the bound table on the focused row.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.List;

 final class FieldLinkFilterEval implements FilterEval {
	
	private DataTable sourceTable;
	private int parentBookmark;
	private List sourceFields;
	private List targetFields;
	private DataTable targetTable;
	
	FieldLinkFilterEval(DataTable sourceTable, int parentBookmark, List sourceFields, List targetFields, DataTable targetTable){
		this.sourceTable = sourceTable;
		this.parentBookmark = parentBookmark;
		this.sourceFields = sourceFields;
		this.targetFields = targetFields;
		this.targetTable = targetTable;
	}
	
	public final boolean needCheck() throws Throwable {
		return true;
	}
	
	public final void init(DataTable table) throws Throwable {
	
	}

	public final boolean filterCheck(FilterRow filterRow) throws Throwable {
		// A matching parent bookmark accepts at once. Otherwise every field pair must compare
		// equal, with values read from each table's current row rather than from filterRow.
		if(this.sourceTable.getParentBookmark() == this.parentBookmark){
			return true;
		}
		
		DataTableMetaData tableMeta = this.sourceTable.getMetaData();
		for(int i=0;i<this.sourceFields.size();i++){
			String sourceField = (String)this.sourceFields.get(i);
			String targetField = (String)this.targetFields.get(i);
			
			Object sourceObj = this.sourceTable.getObject(sourceField);
			Object targetObj = this.targetTable.getObject(targetField);
			// The source column's data type decides equality, and targetFields needs at least as
			// many entries as sourceFields.
			if(tableMeta.getColumnInfo(sourceField).getDataTypeAction().compare(sourceObj , targetObj) != 0){
				return false;
			}
		}
		return true;
	}
	
}
