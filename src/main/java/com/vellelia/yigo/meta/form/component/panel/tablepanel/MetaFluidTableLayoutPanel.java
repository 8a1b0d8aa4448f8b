/*
 * A panel whose children are laid out as a fluid table, with a repeat count, repeat gap, row gap,
 * column gap and row height, plus an optional column collection. newLayout turns the panel into a
 * MetaFluidTableLayout that carries the panel's key and the five numbers. Reading hands every tag
 * except TableColumnCollection to MetaPanel. clone starts from MetaPanel's clone and adds this
 * class's fields.
 */
package com.vellelia.yigo.meta.form.component.panel.tablepanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;

import java.util.LinkedList;

public class MetaFluidTableLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "FluidTableLayoutPanel";
	private MetaTableColumnCollection columnCollection = null;

	/**
	 * Each of the five starts at -1, and newLayout passes -1 on unchanged when a value was never
	 * set.
	 */
	private int repeatCount = -1;
	private int repeatGap = -1;
	private int rowGap = -1;
	private int columnGap = -1;
	private int rowHeight = -1;

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getRepeatGap() {
		return repeatGap;
	}

	public void setRepeatGap(int repeatGap) {
		this.repeatGap = repeatGap;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	/**
	 * One row index (the child's key) per child, in child order, and the panel's repeat, gap and
	 * row height settings.
	 */
	@Override
	public MetaFluidTableLayout newLayout() {
		// key and componentArray come from MetaPanel. A panel with no children gives a layout with
		// no row indexes but the same five settings. The column collection is not passed to the
		// layout.
		MetaFluidTableLayout layout = new MetaFluidTableLayout();
		layout.setKey(key);
		for (MetaComponent component : componentArray) {
			MetaLayoutRowIndex rowIndex = new MetaLayoutRowIndex();
			// For children keyed "a" and "b", the layout gets row indexes "a" then "b".
			rowIndex.setKey(component.getKey());
			layout.add(rowIndex);
		}
		layout.setRepeatCount(getRepeatCount());
		layout.setRepeatGap(getRepeatGap());
		layout.setRowGap(getRowGap());
		layout.setColumnGap(getColumnGap());
		layout.setRowHeight(getRowHeight());
		return layout;
	}

	public MetaTableColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaTableColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.FLUIDTABLELAYOUTPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// No separate properties object: null is returned.
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The column collection is listed after whatever MetaPanel lists.
		super.getChildMetaObjects(list);
		addAll2(list, columnCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second TableColumnCollection tag replaces the first.
		if ("TableColumnCollection".equals(tagName)) {
			columnCollection = new MetaTableColumnCollection();
			return columnCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFluidTableLayoutPanel newObject = (MetaFluidTableLayoutPanel) super.clone();
		newObject.setRepeatCount(repeatCount);
		newObject.setRepeatGap(repeatGap);
		newObject.setRowGap(rowGap);
		newObject.setColumnGap(columnGap);
		newObject.setRowHeight(rowHeight);
		// The column collection is cloned so the copy and this panel do not share it.
		newObject.setColumnCollection(columnCollection == null ? null : (MetaTableColumnCollection) columnCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFluidTableLayoutPanel();
	}
}
