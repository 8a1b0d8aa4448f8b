/*
 * Models a panel with table layout that holds references to its row and column collections and a
 * default cell width and height. Unlike the grid panel, it creates no collections, so both stay
 * null until their setters are called. The value, text, focus and behavior overrides return null
 * or false or do nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel.table;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class TableLayoutPanel extends BasePanel{
	public static final String TAGNAME = "TableLayoutPanel";
	
	private TableRowCollection rowCollectionModel = null;
	private TableColumnCollection columnCollectionModel = null;
	
	/**
	 * The defaults of 200 for width and 30 for height apply until the setters change them. Within
	 * this class, only the getters read them.
	 */
	private int defaultWidth = 200;
	private int defaultHeight = 30;
	
	public TableLayoutPanel(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		this.layout = "TableLayout";
	}

	@Override
	public String getTagName() {

		return TAGNAME;
	}

	@Override
	public int getComponentType() {
		
		return 10;
	}

	public String getStringValue() {

		return null;
	}

	@Override
	public String getText() {

		return null;
	}

	@Override
	public void setRequiredMark(boolean value) {


	}

	@Override
	public boolean isNullValue() {

		return false;
	}

	@Override
	public Object getValue() {

		return null;
	}

	/**
	 * Returns null until setColumnCollectionModel has been called.
	 */
	public TableColumnCollection getColumnCollectionModel() {
		return columnCollectionModel;
	}

	public void setColumnCollectionModel(TableColumnCollection columnCollectionModel) {
		this.columnCollectionModel = columnCollectionModel;
	}
	
	public TableRowCollection getRowCollectionModel() {
		return rowCollectionModel;
	}

	public void setRowCollectionModel(TableRowCollection rowCollectionModel) {
		this.rowCollectionModel = rowCollectionModel;
	}
	
	public int getDefaultWidth() {
		return defaultWidth;
	}

	public void setDefaultWidth(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;
	}

	@Override
	public void requestFocus() {

	}

	@Override
	public IUnitBehavior createBehavior() {

		return null;
	}

	public Object getOldValue() {

		return null;
	}
	
}
