/*
 * Describes a tree view component that adds a column collection, a data source and click and
 * double-click scripts to the base component. createChildMetaObject builds each part from its own
 * child tag and passes other tags to the base class. getChildMetaObjects lists the base children
 * first and these parts after them, and clone copies each part deeply. A part that no tag or
 * setter supplied stays null.
 */
package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaTreeView extends MetaComponent {
	public static final String TAG_NAME = "TreeView";
	private MetaTreeViewColumnCollection columnCollection = null;
	private MetaBaseScript rowClick = null;
	private MetaTreeViewDataSource dataSource = null;
	private MetaBaseScript rowDblClick = null;

	public MetaTreeViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaTreeViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	public MetaTreeViewDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(MetaTreeViewDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	@Override
	public int getControlType() {
		return ControlType.TREEVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The parts follow in a fixed order: columns, click script, data source, double-click
		// script.
		addAll2(list, columnCollection, rowClick, dataSource, rowDblClick);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated tag replaces the part made for the earlier one; the scripts take the tag name
		// as their own.
		if ("TreeViewColumnCollection".equals(tagName)) {
			columnCollection = new MetaTreeViewColumnCollection();
			return columnCollection;
		}
		if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript(tagName);
			return rowClick;
		}
		if ("TreeViewDataSource".equals(tagName)) {
			dataSource = new MetaTreeViewDataSource();
			return dataSource;
		}
		if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript(tagName);
			return rowDblClick;
		}
		// Tags not named above are left to the base component, which may return null.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// Each part is cloned only when present, so the copy never shares its columns, scripts or
		// data source with this view.
		MetaTreeView newObject = (MetaTreeView) super.clone();
		newObject.setColumnCollection(columnCollection == null ? null : (MetaTreeViewColumnCollection) columnCollection.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setDataSource(dataSource == null ? null : (MetaTreeViewDataSource) dataSource.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeView();
	}
}
