/*
 * Holds the metadata of a grid layout panel: row and column definition collections, a force-layout
 * flag and an odd-column color. The definitions are read from the RowDefCollection and
 * ColumnDefCollection child tags and can also be reached through a second pair of accessors that
 * work on the same two fields. newLayout builds a MetaGridLayout that shares those collections and
 * holds one span per child, taken from the child's position, spans and height. Both collections
 * are listed after MetaPanel's children, and clone clones them.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.util.LinkedList;

public class MetaGridLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "GridLayoutPanel";
	private boolean forceLayout = false;
	/**
	 * Defaults to an empty string, not null.
	 */
	private String oddColumnColor = "";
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
	 * The panel's row and column definitions and one span per child, in child order, taken from
	 * the child's X, Y and spans.
	 */
	@Override
	public MetaGridLayout newLayout() {
		MetaGridLayout layout = new MetaGridLayout();
		layout.setKey(key);
		// The layout gets the same collection objects, not clones, so later edits to the panel's
		// definitions show in layouts already built.
		layout.setRowDefCollection(rowDefCollection);
		layout.setColumnDefCollection(columnDefCollection);
		// Spans follow child order. Example: a child at X 1, Y 2 with XSpan 2 and YSpan 1 gives a
		// span with those four numbers plus the child's key and height.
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

	/**
	 * The row definitions under the name the designer uses (the same collection).
	 */
	public MetaRowDefCollection getMetaRowDefCollection() {
		return rowDefCollection;
	}

	/**
	 * Writes the same field as setRowDefCollection, so the later call of either setter wins.
	 */
	public void setMetaRowDefCollection(MetaRowDefCollection rowDefCollection) {
		this.rowDefCollection = rowDefCollection;
	}

	public boolean isForceLayout() {
		return forceLayout;
	}

	public void setForceLayout(boolean forceLayout) {
		this.forceLayout = forceLayout;
	}

	public String getOddColumnColor() {
		return oddColumnColor;
	}

	public void setOddColumnColor(String oddColumnColor) {
		this.oddColumnColor = oddColumnColor;
	}

	/**
	 * The column definitions under the name the designer uses (the same collection).
	 */
	public MetaColumnDefCollection getMetaColumnDefCollection() {
		return columnDefCollection;
	}

	/**
	 * Writes the same field as setColumnDefCollection, so the later call of either setter wins.
	 */
	public void setMetaColumnDefCollection(MetaColumnDefCollection columnDefCollection) {
		this.columnDefCollection = columnDefCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.GRIDLAYOUTPANEL;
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
			// A repeated RowDefCollection tag replaces the earlier collection with a new one;
			// ColumnDefCollection works the same way.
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
		MetaGridLayoutPanel newObject = (MetaGridLayoutPanel) super.clone();
		// Both collections are cloned when present; forceLayout and oddColumnColor are copied as
		// plain values.
		newObject.setRowDefCollection(rowDefCollection == null ? null : (MetaRowDefCollection) rowDefCollection.clone());
		newObject.setColumnDefCollection(columnDefCollection == null ? null : (MetaColumnDefCollection) columnDefCollection.clone());
		newObject.setForceLayout(forceLayout);
		newObject.setOddColumnColor(oddColumnColor);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridLayoutPanel();
	}
}
