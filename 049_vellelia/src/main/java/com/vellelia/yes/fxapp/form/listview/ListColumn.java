/*
 * Base for list view columns: a JavaFX TableColumn over ListViewRow that also carries the settings
 * the list view reads, such as key, control type, converters, alignment, colors, selection mode,
 * wrapping and row height. Subclasses choose the cell type by implementing the two factory
 * methods, and install binds them to one cell position in each row. Enablement is kept in a
 * boolean property holding the inverse, so isEnable and setEnable both negate it.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class ListColumn<T> extends TableColumn<ListViewRow, T> implements IListViewColumn{
	protected String key = null;
	/**
	 * Overwritten by the constructor, so the -1 default is never seen once a column exists.
	 */
	protected int controlType = -1;
	protected ListView listView = null;
	/**
	 * Stays null unless a subclass assigns it, as CheckBoxListColumn does in its constructor.
	 */
	protected StringConverter<T> converter = null;
	protected IUnitConverter unitConverter = null;
	protected int hAlign = 0;
	/**
	 * Stored as the ordinal of a Pos constant rather than the enum itself; by default getVAlign
	 * returns the position of TOP_CENTER within Pos.
	 */
	protected int vAlign = Pos.TOP_CENTER.ordinal();
	protected Object metaObject = null;
	protected String backColor = "";
	protected String foreColor = "";
	/**
	 * isSelect and singleSelect together decide, in CheckBoxListColumn.install, whether a
	 * select-all header is shown.
	 */
	protected boolean isSelect = false;
	protected boolean singleSelect = false;
	protected boolean wrapText = false;
	protected int rowHeight = 0;
	
	//控制列控件是否disable
	protected SimpleBooleanProperty disable = new SimpleBooleanProperty(false);

	public ListColumn(ListView listView, String key, int controlType) {
		this.listView = listView;
		this.key = key;
		this.controlType = controlType;
	}
	
	public String getKey(){
		return this.key;
	}

	public int getControlType() {
		return this.controlType;
	}

	public StringConverter<T> getConverter() {
		return this.converter;
	}
	
	public void setUnitConverter(IUnitConverter unitConverter) {
		this.unitConverter = unitConverter;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public void setSingleSelect(boolean isSingleSelect) {
		this.singleSelect = isSingleSelect;
	}
	
	public boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}
	
	@Override
	public boolean singleSelect() {
		return singleSelect;
	}

	public IUnitConverter getUnitConverter() {
		return this.unitConverter;
	}

	public int getRowHeight() {
		return this.rowHeight;
	}

	public void setRowHeight(int height) {
		this.rowHeight = height;
	}

	public void setMetaObject(Object meta) {
		this.metaObject = meta;
	}

	public Object getMetaObject() {
		return metaObject;
	}
	
	/**
	 * The caption becomes the TableColumn header text.
	 */
	public void setCaption(String caption) {
		this.setText(caption);
	}

	public int getHAlign() {
		return this.hAlign;
	}

	public void setHAlign(int align) {
		this.hAlign = align;
	}
	
	public int getVAlign() {
		return this.vAlign;
	}

	public void setVAlign(int align) {
		this.vAlign = align;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void refresh() {
		
	}
	
	@Override
	public boolean isEnable() {
		// The property stores the disabled state, so the result is its negation: setEnable(false)
		// sets it to true and isEnable then returns false.
		if (!disable.get()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setEnable(boolean isEnable) {
		disable.set(!isEnable);
	}

	/**
	 * Provides the callback the TableView uses to build the cells of this column.
	 */
	public abstract Callback<TableColumn<ListViewRow, T>, TableCell<ListViewRow, T>> getCustomCellFactory();	

	/**
	 * columnIndex is the position of this column's cell inside each ListViewRow.
	 */
	public abstract ListCellValueFactory<T> getCustomCellValueFactory(int columnIndex);
	
	/**
	 * Subclasses set the value factory and cell factory here; until this runs the column has only
	 * TableColumn's defaults.
	 */
	public abstract void install(int columnIndex);
}
