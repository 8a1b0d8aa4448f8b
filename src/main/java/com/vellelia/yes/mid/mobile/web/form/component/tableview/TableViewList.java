/*
 * Holds the settings of a table-view list component through plain getters and setters: the table
 * key, group column keys, an integer style, row type, row-click text, column count, and detail and
 * group components. It reports no value, old value or string value, turns off data binding,
 * ignores focus requests and events, and identifies itself by tag TableViewList and component type
 * 40001.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tableview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class TableViewList extends BaseComponent {
	private String tableKey;
	private String groupColumnKeys;
	/**
	 * Stored as an int here, whereas TableViewRow keeps its style as a String, so copying a style
	 * between the two needs a conversion.
	 */
	private int style;
	private int rowType;
	private String rowClick;

	public String getRowClick() {
		return this.rowClick;
	}

	public void setRowClick(String rowClick) {
		this.rowClick = rowClick;
	}

	public int getRowType() {
		return this.rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public String getTableKey() {
		return this.tableKey;
	}

	@Override
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getGroupColumnKeys() {
		return this.groupColumnKeys;
	}

	public void setGroupColumnKeys(String groupColumnKeys) {
		this.groupColumnKeys = groupColumnKeys;
	}

	public int getStyle() {
		return this.style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Holds 0 until setColumnCount is called.
	 */
	private int columnCount;

	public int getColumnCount() {
		return this.columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	private BaseComponent detailComp;

	public BaseComponent getDetailComp() {
		return this.detailComp;
	}

	public void setDetailComp(BaseComponent detailComp) {
		this.detailComp = detailComp;
	}

	private BaseComponent groupComp;

	public BaseComponent getGroupComp() {
		return this.groupComp;
	}

	public void setGroupComp(BaseComponent groupComp) {
		this.groupComp = groupComp;
	}

	public TableViewList(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}
	
	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public String getTagName() {
		return "TableViewList";
	}

	@Override
	public int getComponentType() {
		return 40001;	
	}
	
	/**
	 * The body is empty, so every event type passed in is dropped without touching form or paras.
	 */
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
	}
}
