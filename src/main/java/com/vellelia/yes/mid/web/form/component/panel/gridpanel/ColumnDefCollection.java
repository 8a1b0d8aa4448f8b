/*
 * Keeps the ordered column definitions of a grid layout panel together with the gap between
 * columns. GridLayoutPanel creates one per panel, reads columnGap through its own getColumnGap,
 * and walks the list in order to build its width and minimum-width arrays.
 */
package com.vellelia.yes.mid.web.form.component.panel.gridpanel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;

import java.util.ArrayList;
import java.util.LinkedList;

public class ColumnDefCollection extends AbstractModelObject{
	public static final String TAGNAME = "ColumnDefCollection";
	
	private int columnGap = 0;
	
	private ArrayList<ColumnDef> columnDefArray = null;
	private String nameInParent;

	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public String getNameInParent() {
		// An unset or empty name falls back to "columndefcollection".
		if (nameInParent != null && !nameInParent.isEmpty()) {
			return nameInParent;
		}
		return this.getTagName().toLowerCase();
	}

	public ColumnDefCollection() {
		this.columnDefArray = new ArrayList<ColumnDef>();
	}
	
	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}
	
	/**
	 * Appends without checks, so null and duplicates are kept. Their position decides the index of
	 * their entry in the panel's width arrays.
	 */
	public void addColumnDef(ColumnDef columnDefModel) {
		this.columnDefArray.add(columnDefModel);
	}
	
	/**
	 * Returns the list itself, so additions made through it also change size() and the panel's
	 * arrays.
	 */
	public ArrayList<ColumnDef> getColumnDefArray() {
		return this.columnDefArray;
	}
	
	public int size() {
		return this.columnDefArray.size();
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
