/*
 * Keeps the ordered list of TableColumn entries for a table layout, along with the name it goes by
 * in its parent.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel.table;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.ArrayList;
import java.util.LinkedList;

public class TableColumnCollection extends AbstractModelObject{
	public static final String TAGNAME = "TableColumnCollection";
	/**
	 * Starts as an empty list. setColumns puts the caller's list object itself in its place, and
	 * getColumns hands out that same list, so the caller and the collection share changes.
	 */
	private ArrayList<TableColumn> columns = new ArrayList<TableColumn>();
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public void addColumn(TableColumn column) {
		this.columns.add(column);
	}
	public ArrayList<TableColumn> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<TableColumn> columns) {
		this.columns = columns;
	}

	@Override
	public String getTagName() {

		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
