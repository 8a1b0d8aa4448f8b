/*
 * Row filter for a sub-detail table linked by OID: a row passes when its parent bookmark is the
 * focused bound row's bookmark, or when the table's POID equals the bound row's OID.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

/**根据oid连接时的过滤表达式*/
public final class OidLinkFilterEval implements FilterEval {
	
	private int parentBookmark;
	private DataTable table;
	private Long oid;
	
	public OidLinkFilterEval(int parentBookmark, DataTable table, Long oid){
		this.parentBookmark = parentBookmark;
		this.table = table;
		this.oid = oid;
	}

	public final boolean needCheck() throws Throwable {
		return true;
	}

	public final void init(DataTable dataTable) throws Throwable {
		
	}

	public final boolean filterCheck(FilterRow filterRow) throws Throwable {
		if(filterRow.getParentBookmark() == this.parentBookmark){
			return true;
		}
		
		// An OID of zero or below never matches through POID.
		if(oid.equals(this.table.getLong("POID")) && oid > 0){
			return true;
		}
		
		return false;
	}
	
}
