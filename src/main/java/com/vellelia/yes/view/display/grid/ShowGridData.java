/*
 * Loads a grid's data by handing it to the report loader for report forms (form type 5) or to the
 * normal loader otherwise, passing fillData through unchanged.
 */
package com.vellelia.yes.view.display.grid;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.normal.ShowNormalGridData;
import com.vellelia.yes.view.display.grid.report.ShowReportGridData;

public class ShowGridData {

	private IImplForm form = null;	
	private IImplGrid grid = null;
	
	public ShowGridData(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}
	
	public void load(boolean fillData) throws Throwable {
		int formType = this.form.getMetaForm().getFormType();
		if(formType == 5) { // 报表
			new ShowReportGridData(this.form, this.grid).load(fillData);
		}else { // 普通
			new ShowNormalGridData(this.form, this.grid).load(fillData);
		}
	}
}
