/*
 * Keeps the ordered row definitions of a grid layout panel with a default row height and a row
 * gap. GridLayoutPanel reads the gap through getRowGap and writes the default height for rows
 * whose height type is -1 or 4.
 */
package com.vellelia.yes.mid.web.form.component.panel.gridpanel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;

import java.util.ArrayList;
import java.util.LinkedList;

public class RowDefCollection extends AbstractModelObject{
	public static final String TAGNAME = "RowDefCollection";
	
	/**
	 * Defaults to 30 and is exposed as getDefaultRowHeight. Changing it through setRowHeight
	 * changes the entry of every fallback row at once.
	 */
	private int rowHeight = 30;
	private int rowGap = 0;
	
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
	
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}
	
	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}
	
	public int getDefaultRowHeight() {
		return rowHeight;
	}
	
	public int getRowGap() {
		return rowGap;
	}
	
	/**
	 * Created in the constructor, and no setter replaces it, so it is never null after
	 * construction.
	 */
	private ArrayList<RowDef> rowDefArray = null;
	
	public RowDefCollection() {
		this.rowDefArray = new ArrayList<RowDef>();
	}
	
	/**
	 * Returns the list itself, so edits made through it change this collection and size().
	 */
	public ArrayList<RowDef> getRowDefArray() {
		return this.rowDefArray;
	}
	
	public void addRowDef(RowDef rowDefModel) {
		this.rowDefArray.add(rowDefModel);
	}
	
	public int size() {
		return this.rowDefArray.size();
	}

	@Override
	public String getTagName() {

		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> LinkedList) {

	}

}
