/*
 * Filter that accepts a detail row when its parent bookmark matches the given bookmark. For forms
 * with a data source, it also accepts a row whose POID column equals the given positive OID.
 */
package com.vellelia.yes.view.process;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.IForm;

public class ParentDetailFilter implements FilterEval {

	private IForm form = null;
	private long OID = -1;
	private int bookmark = -1;

	public ParentDetailFilter(IForm form, long OID, int bookmark){
		this.form = form;
		this.OID = OID;
		this.bookmark = bookmark;
	}
	
	public boolean needCheck() throws Throwable{
		return true;
	}

	public void init(DataTable dt) throws Throwable{}

	public boolean filterCheck(FilterRow fr) throws Throwable{
		if (fr.getParentBookmark() == this.bookmark){
			return true;
		}
		if ((this.form.getMetaForm().getDataSource() != null)){
			Long poid = (Long) fr.getObject("POID");
			// A missing POID becomes -1, which the OID > 0 test below never matches; an OID of 0
			// or less disables this path.
			long curPOID = (poid == null)? -1 : poid.longValue();
			/*
			 * poid相同并且poid大于0
			 */
			if (curPOID == this.OID && this.OID > 0){
				return true;
			}
		}
		return false;
	}
}
