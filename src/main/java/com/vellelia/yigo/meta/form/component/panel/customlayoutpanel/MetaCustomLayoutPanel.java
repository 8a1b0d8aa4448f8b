/*
 * Holds the metadata of a custom layout panel. It keeps row and column definition collections,
 * read from the RowDefCollection and ColumnDefCollection child tags, and turns its children into a
 * MetaCustomLayout. newLayout hands that layout the panel's own definition collections. It then
 * adds one span per child, carrying the child's key, X, Y, spans and height. Both collections are
 * listed after MetaPanel's children and are cloned when present.
 */
package com.vellelia.yigo.meta.form.component.panel.customlayoutpanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.util.LinkedList;

public class MetaCustomLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "CustomLayoutPanel";
	private MetaRowDefCollection rowDefCollection = null;
	private MetaColumnDefCollection columnDefCollection = null;

	public MetaRowDefCollection getRowDefCollection() {
		return rowDefCollection;
	}

	public void setRowDefCollection(MetaRowDefCollection rowDefCollection) {
		this.rowDefCollection = rowDefCollection;
	}

	public MetaColumnDefCollection getColumnDefCollection() {
		return columnDefCollection;
	}

	public void setColumnDefCollection(MetaColumnDefCollection columnDefCollection) {
		this.columnDefCollection = columnDefCollection;
	}

	/**
	 * The custom layout of the panel: its row and column definitions and a span per child.
	 */
	@Override
	public MetaCustomLayout newLayout() {
		MetaCustomLayout layout = new MetaCustomLayout();
		layout.setKey(getKey());
		// The layout receives the same collection objects, not clones, so later changes to them
		// show in both the panel and any layout built from it.
		layout.setRowDefCollection(rowDefCollection);
		layout.setColumnDefCollection(columnDefCollection);
		// Spans follow child order; a panel with no children gives a layout that holds only the
		// definitions.
		for (MetaComponent component : componentArray) {
			MetaLayoutSpan span = new MetaLayoutSpan();
			span.setKey(component.getKey());
			span.setX(component.getX());
			span.setY(component.getY());
			span.setXSpan(component.getXSpan());
			span.setYSpan(component.getYSpan());
			span.setHeight(component.getHeight());
			layout.add(span);
		}
		return layout;
	}

	@Override
	public int getControlType() {
		return ControlType.CUSTOMLAYOUTPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Row definitions come before column definitions, both after the entries MetaPanel adds.
		addAll2(list, rowDefCollection, columnDefCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RowDefCollection".equals(tagName)) {
			// A repeated tag replaces the earlier collection with a new one.
			rowDefCollection = new MetaRowDefCollection();
			return rowDefCollection;
		}
		if ("ColumnDefCollection".equals(tagName)) {
			columnDefCollection = new MetaColumnDefCollection();
			return columnDefCollection;
		}
		// Any other tag is handled by MetaPanel.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustomLayoutPanel newObject = (MetaCustomLayoutPanel) super.clone();
		// Each collection is cloned when present, so copies do not share definitions with the
		// original.
		newObject.setRowDefCollection(rowDefCollection == null ? null : (MetaRowDefCollection) rowDefCollection.clone());
		newObject.setColumnDefCollection(columnDefCollection == null ? null : (MetaColumnDefCollection) columnDefCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomLayoutPanel();
	}
}
