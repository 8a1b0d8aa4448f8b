/*
 * Holds the row-level look of a list view (separator style, radius, color and offset, top margin,
 * row gap, and select, highlight and back colors) plus an optional collection of row actions. When
 * markup is read, a RowActionCollection tag creates that collection through createChildMetaObject,
 * and getChildMetaObjects then exposes it for traversal. clone copies every setting into a fresh
 * row, while merge fills only the settings this row still lacks from another row.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaListViewRow extends AbstractMetaObject implements IPropertyMerger<MetaListViewRow> {

	private String separatorStyle = ""; // 分隔线样式 
	/**
	 * -1 marks the radius as unset, which is the value merge checks before taking the other row's
	 * radius.
	 */
	private Integer separatorRadius = -1; //分隔线圆角
	private String separatorColor = ""; // 行之间的分割线颜色
	private DefSize separatorOffset = null;//行之间的分隔线偏移量
	private String topMargin = ""; // 上边距
	/**
	 * merge treats -1 here as unset, so with the starting value of 0 the other row's gap is taken
	 * only after a setter has stored -1.
	 */
	private int rowGap = 0; // 行间距
	private String selectColor = ""; // 选中颜色
	private String highlightColor = "";// 高亮颜色
	private String backColor = "";// 背景颜色
	/**
	 * Null until a RowActionCollection child is read or a setter assigns one; clone and merge both
	 * test for null before cloning it.
	 */
	private MetaRowActionCollection actionCollection;

	public static final String TAG_NAME = "ListViewRow";

	public String getSeparatorStyle() {
		return this.separatorStyle;
	}

	public void setSeparatorStyle(String separatorStyle) {
		this.separatorStyle = separatorStyle;
	}

	public Integer getSeparatorRadius() {
		return this.separatorRadius;
	}

	public void setSeparatorRadius(Integer separatorRadius) {
		this.separatorRadius = separatorRadius;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public String getSeparatorColor() {
		return this.separatorColor;
	}

	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	public void setSeparatorOffset(DefSize separatorOffset) {
		this.separatorOffset = separatorOffset;
	}

	public DefSize getSeparatorOffset() {
		return this.separatorOffset;
	}

	public String getTopMargin() {
		return this.topMargin;
	}

	public void setTopMargin(String topMargin) {
		this.topMargin = topMargin;
	}

	public String getSelectColor() {
		return selectColor;
	}

	public void setSelectColor(String selectColor) {
		this.selectColor = selectColor;
	}

	public String getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public MetaRowActionCollection getActionCollection() {
		return actionCollection;
	}

	public void setActionCollection(MetaRowActionCollection actionCollection) {
		this.actionCollection = actionCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The action collection is the only child object, wrapped in an array for the inherited
		// addAll helper.
		addAll(list, new AbstractMetaObject[] { this.actionCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The tag match ignores case, and any other tag returns null; a second matching tag
		// replaces the earlier collection.
		if (tagName.equalsIgnoreCase("RowActionCollection")) {
			this.actionCollection = new MetaRowActionCollection();
			resultMetaObject = (AbstractMetaObject) this.actionCollection;
		}

		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Each setting is copied into a new row. The action collection is cloned, so edits to the
		// copy's actions stay on the copy, while the offset object is passed by reference.
		MetaListViewRow newObj = new MetaListViewRow();
		newObj.setSeparatorColor(this.separatorColor);
		newObj.setSeparatorStyle(this.separatorStyle);
		newObj.setSeparatorRadius(this.separatorRadius);
		newObj.setSeparatorOffset(this.separatorOffset);
		newObj.setTopMargin(this.topMargin);
		newObj.setSelectColor(this.selectColor);
		newObj.setHighlightColor(this.highlightColor);
		newObj.setBackColor(this.backColor);
		newObj.setRowGap(this.rowGap);
		newObj.setActionCollection(this.actionCollection == null ? null : (MetaRowActionCollection) this.actionCollection.clone());
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewRow();
	}

	@Override
	public void merge(MetaListViewRow metaRow) {
		if (this.separatorStyle == null) {
			this.separatorStyle = metaRow.getSeparatorStyle();
		}
		if (this.separatorColor == null) {
			this.separatorColor = metaRow.getSeparatorColor();
		}
		if (this.separatorRadius == -1) {
			this.separatorRadius = metaRow.getSeparatorRadius();
		}
		// The offset is cloned rather than shared, and so is the action collection below, so later
		// edits to this row leave metaRow's objects untouched.
		if (this.separatorOffset == null) {
			this.separatorOffset = metaRow.getSeparatorOffset() == null ? null
					: metaRow.getSeparatorOffset().clone();
		}
		if (this.topMargin == null) {
			this.topMargin = metaRow.getTopMargin();
		}
		if (this.selectColor == null) {
			this.selectColor = metaRow.getSelectColor();
		}
		if (this.highlightColor == null) {
			this.highlightColor = metaRow.getHighlightColor();
		}
		if (this.rowGap == -1) {
			this.rowGap = metaRow.getRowGap();
		}
		if (this.backColor == null) {
			this.backColor = metaRow.getBackColor();
		}
		if (this.actionCollection == null) {
			this.actionCollection = metaRow.getActionCollection() == null ? null
					: (MetaRowActionCollection) metaRow.getActionCollection().clone();
		}

	}

}
