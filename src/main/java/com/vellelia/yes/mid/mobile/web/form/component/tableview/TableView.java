/*
 * Models a panel component tagged TableView, with component type 264, that carries a replaceable
 * collection of rows; it reports no old value or string value.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tableview;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class TableView extends BasePanel {

	/**
	 * Starts as an empty collection, so getRows returns a non-null value until setRows replaces
	 * it.
	 */
	private TableViewRowCollection rows = new TableViewRowCollection();

	@Override
	public String getTagName() {
		return "TableView";
	}

	public TableViewRowCollection getRows() {
		return rows;
	}

	public void setRows(TableViewRowCollection rows) {
		this.rows = rows;
	}

	@Override
	public int getComponentType() {
		return 264;
	}

	public TableView(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}
}
