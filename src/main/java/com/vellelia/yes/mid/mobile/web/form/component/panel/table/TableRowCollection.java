/*
 * Keeps the ordered list of TableRow entries for a table layout, along with the name it goes by in
 * its parent.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel.table;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.ArrayList;
import java.util.LinkedList;

public class TableRowCollection extends AbstractModelObject{

	public static final String TAGNAME = "TableRowCollection";
	private ArrayList<TableRow> rows = null;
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

	public TableRowCollection() {
		// The list is built in the constructor, so addRow works at once. getRows returns this same
		// list, not a copy.
		rows = new ArrayList<TableRow>();
	}
	
	public ArrayList<TableRow> getRows() {
		return rows;
	}
	
	public void addRow(TableRow rowModel){
		this.rows.add(rowModel);
	}
	
	@Override
	public String getTagName() {
		
		return TAGNAME;
	}

	/**
	 * Reports no children, and the list passed in is left unchanged.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {
		
	}

}
