/*
 * Describes a dictionary view control in form metadata: a DICTVIEW component with no properties
 * object. It holds item filters, three row event scripts, a column collection, a page row count
 * and a formula item key. Each nested object is created in createChildMetaObject when its tag is
 * read, listed after the common children by getChildMetaObjects, and cloned one by one in clone.
 * Tags it does not know go to MetaComponent.
 */
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import java.util.LinkedList;

public class MetaDictView extends MetaComponent {
	public static final String TAG_NAME = "DictView";
	/**
	 * This and the four nested objects below stay null until their tag is read or their setter is
	 * called.
	 */
	private MetaItemFilterCollection filters = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	private MetaDictViewColumnCollection columnCollection = null;
	/**
	 * 0 by default; no range is checked here.
	 */
	private int pageRowCount = 0;
	/**
	 * Empty string by default, not null.
	 */
	private String formulaItemKey = "";

	public MetaItemFilterCollection getFilters() {
		return filters;
	}

	public void setFilters(MetaItemFilterCollection filters) {
		this.filters = filters;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	public void setFocusRowChanged(MetaBaseScript focusRowChanged) {
		this.focusRowChanged = focusRowChanged;
	}

	public MetaDictViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaDictViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public int getPageRowCount() {
		return pageRowCount;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public String getFormulaItemKey() {
		return formulaItemKey;
	}

	public void setFormulaItemKey(String formulaItemKey) {
		this.formulaItemKey = formulaItemKey;
	}

	@Override
	public int getControlType() {
		return ControlType.DICTVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The order here is filters, the three scripts, then the columns, all after everything
		// MetaComponent lists.
		addAll2(list, filters, rowClick, rowDblClick, focusRowChanged, columnCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each branch builds a fresh object and stores it, so a repeated tag replaces the earlier
		// object instead of merging into it.
		if ("ItemFilterCollection".equals(tagName)) {
			filters = new MetaItemFilterCollection();
			return filters;
		}
		if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript(tagName);
			return rowClick;
		}
		if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript(tagName);
			return rowDblClick;
		}
		if ("FocusRowChanged".equals(tagName)) {
			focusRowChanged = new MetaBaseScript(tagName);
			return focusRowChanged;
		}
		if ("DictViewColumnCollection".equals(tagName)) {
			columnCollection = new MetaDictViewColumnCollection();
			return columnCollection;
		}
		// Unmatched tags, including common component children, are handled by MetaComponent.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// Nested objects are cloned and cast back to their types, and null stays null; the int and
		// the String are copied as they are.
		MetaDictView newObject = (MetaDictView) super.clone();
		newObject.setFilters(filters == null ? null : (MetaItemFilterCollection) filters.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		newObject.setColumnCollection(columnCollection == null ? null : (MetaDictViewColumnCollection) columnCollection.clone());
		newObject.setPageRowCount(pageRowCount);
		newObject.setFormulaItemKey(formulaItemKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictView();
	}
}
