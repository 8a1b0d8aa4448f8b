/*
 * Base for list view columns: a JavaFX TableColumn over ListViewRow that also carries per-column
 * settings such as key, control type, alignment, CSS style, row height, selection flags,
 * converters and a metadata object, read by subclasses' cell factories. Subclasses supply a cell
 * factory and a value factory and wire both in install(columnIndex). Enable state lives in one
 * BooleanProperty that cells bind their controls to, and updateBackColor lets a cell colour its
 * table row from the row's back colour.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class ListColumn<T> extends TableColumn<ListViewRow, T> implements IListViewColumn {

	protected String key = null;
	protected int controlType = -1;
	protected ListView listView = null;
	protected StringConverter<T> converter = null;
	protected IUnitConverter unitConverter = null;
	protected int hAlign = 0;
	protected int vAlign = 1;
	protected Object metaObject = null;
	protected String cssStyle = "";
	protected boolean isSelect = false;
	protected boolean singleSelect = false;
	/**
	 * 0 by default; DataNodeListColumn passes it to setPrefHeight on each cell.
	 */
	protected int rowHeight = 0;
	/**
	 * Holds the inverse of the enabled flag so controls can bind disableProperty to it directly;
	 * isEnable and setEnable invert it.
	 */
	protected SimpleBooleanProperty disable = new SimpleBooleanProperty(false);

	public ListColumn(ListView listView, String key, int controlType) {
		this.listView = listView;
		this.key = key;
		this.controlType = controlType;
	}

	public String getKey() {
		return this.key;
	}

	public int getControlType() {
		return controlType;
	}

	public StringConverter<T> getConverter() {
		return converter;
	}

	public void setUnitConverter(IUnitConverter unitConverter) {
		this.unitConverter = unitConverter;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public boolean singleSelect() {
		return this.singleSelect;
	}

	public IUnitConverter getUnitConverter() {
		return unitConverter;
	}
	
	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}

	public String getCssStyle() {
		return cssStyle;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setMetaObject(Object metaListViewColumn) {
		this.metaObject = metaListViewColumn;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public void setCaption(String caption) {
		this.setText(caption);
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public ListView getListView() {
		return this.listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public abstract Callback<TableColumn<ListViewRow, T>, TableCell<ListViewRow, T>> getCustomCellFactory();

	public abstract ListCellValueFactory<T> getCustomCellValueFactory(int columnIndex);

	public abstract void install(int columnIndex);
	
	public void refresh() {
		
	}

	/**
	 * Styles the whole table row, not just this cell; a row with no back colour gets an empty
	 * style, which clears a colour left by the row's previous content.
	 */
	protected void updateBackColor(ListViewCell<ListViewRow, ?> cell) {
        TableRow<?> tr = cell.getTableRow();
        if (tr != null) {
            int index = tr.getIndex();
            // Skips a cell with no row (index -1) or an index at or past the row count, e.g. index
            // 5 when there are 5 rows.
            if (index != -1 && index < listView.getRowCount()) {
	            ListViewRow row = (ListViewRow) listView.getRow(index);
	            String style = "";
	            String backColor = row.getBackColor();
	            if (backColor != null && !backColor.isEmpty()) {
	                style = "-fx-background-color: " +  row.getBackColor();
	            }
	            tr.setStyle(style);
            }
        }
	}

	@Override
	public boolean isEnable() {
		return !this.disable.get();
	}

	public void setEnable(boolean enable) {
		this.disable.set(!enable);
	}
}
