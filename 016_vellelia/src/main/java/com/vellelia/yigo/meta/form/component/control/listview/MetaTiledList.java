package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaTiledList extends MetaComponent {
	public static final String TAG_NAME = "TiledList";
	private Integer count = 0;
	private Integer rowGap = 0;
	private Integer cellGap = 0;
	private String tableKey = "";
	private MetaListViewColumnCollection columnCollection = null;
	private Integer rowHeight = 0;
	private int orientation = 0;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getRowGap() {
		return rowGap;
	}

	public void setRowGap(Integer rowGap) {
		this.rowGap = rowGap;
	}

	public Integer getCellGap() {
		return cellGap;
	}

	public void setCellGap(Integer cellGap) {
		this.cellGap = cellGap;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public MetaListViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public Integer getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(Integer rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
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

	@Override
	public int getControlType() {
		return ControlType.TILEDLIST;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, columnCollection, rowClick, rowDblClick, focusRowChanged);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ListViewColumnCollection".equals(tagName)) {
			columnCollection = new MetaListViewColumnCollection();
			return columnCollection;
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
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTiledList newObject = (MetaTiledList) super.clone();
		newObject.setCount(count);
		newObject.setRowGap(rowGap);
		newObject.setCellGap(cellGap);
		newObject.setTableKey(tableKey);
		newObject.setColumnCollection(columnCollection == null ? null : (MetaListViewColumnCollection) columnCollection.clone());
		newObject.setRowHeight(rowHeight);
		newObject.setOrientation(orientation);
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTiledList();
	}
}
