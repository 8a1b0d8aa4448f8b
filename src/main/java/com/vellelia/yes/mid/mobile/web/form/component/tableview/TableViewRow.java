/*
 * Models one row panel of a table view, identified by TAGNAME. Each row carries its own row type,
 * group column keys, table key, String style and column count, plus an optional MetaTableRow and
 * separate detail and group components. Every field is set and read through simple accessors with
 * no validation or cross-checking between fields, and the row reports no old value or string
 * value.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tableview;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class TableViewRow extends BasePanel {
	
	/**
	 * Stays null until setDetailRow is called, so callers of getDetailRow must handle null.
	 */
	private MetaTableRow detailRow = null;
	private BaseComponent detailComp;
	private BaseComponent groupComp;

	public BaseComponent getGroupComp() {
		return this.groupComp;
	}

	public void setGroupComp(BaseComponent groupComp) {
		this.groupComp = groupComp;
	}

	public BaseComponent getDetailComp() {
		return this.detailComp;
	}

	public void setDetailComp(BaseComponent detailComp) {
		this.detailComp = detailComp;
	}

	/**
	 * Defaults to 0 until setRowType assigns another value.
	 */
	private int rowType = 0;
	private String groupColumnKeys;
	private String tableKey;
	private String style;
	private int columnCount;
	/**
	 * Public so other code can match this tag without creating a row; getTagName returns this same
	 * constant.
	 */
	public static final String TAGNAME = "TableViewRow";

	public String getGroupColumnKeys() {
		return this.groupColumnKeys;
	}

	public void setGroupColumnKeys(String groupColumnKeys) {
		this.groupColumnKeys = groupColumnKeys;
	}

	@Override
	public String getTableKey() {
		return this.tableKey;
	}

	@Override
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowType() {
		return this.rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	public TableViewRow(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public Object getOldValue() {
		return null;
	}

	public MetaTableRow getDetailRow() {
		return detailRow;
	}

	public void setDetailRow(MetaTableRow detailRow) {
		this.detailRow = detailRow;
	}

	public String getStringValue() {
		return null;
	}
}
