/*
 * Holds the style settings applied to each data row of an edit view, together with an optional
 * collection of row actions. Parsing builds only the action collection, for the tag
 * RowActionCollection matched case-insensitively. clone copies the settings into a new row, and
 * merge fills fields that are still unset from another row.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import java.util.LinkedList;

public class MetaEditViewRow extends AbstractMetaObject implements IPropertyMerger<MetaEditViewRow> {
	private String separatorStyle = "";// 分隔线风格
	/**
	 * -1 marks the radius as unset for merge.
	 */
	private Integer separatorRadius = -1;// 分隔线两端与左右两边的距离
	private String separatorColor = "";// 分隔线颜色
	private DefSize separatorOffset = null;// 分隔线偏移量
	private String topMargin = "";// 数据行顶部间距
	/**
	 * merge treats -1 as unset, so a merge does not overwrite the initial 0 unless a setter has
	 * stored -1 first.
	 */
	private Integer rowGap = 0;// 数据行行间距
	private String selectColor = "";// 选中背景色
	private String highlightColor = "";// 高亮背景色
	private String backColor = "";// 背景色
	/**
	 * Stays null until a RowActionCollection tag is parsed or the setter is called.
	 */
	private MetaRowActionCollection actionCollection;
	public static final String TAG_NAME = "EditViewRow";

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

	public Integer getRowGap() {
		return rowGap;
	}

	public void setRowGap(Integer rowGap) {
		this.rowGap = rowGap;
	}

	public String getSeparatorColor() {
		return separatorColor;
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
		return this.selectColor;
	}

	public void setSelectColor(String selectColor) {
		this.selectColor = selectColor;
	}

	public String getHighlightColor() {
		return this.highlightColor;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	public String getBackColor() {
		return this.backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public MetaRowActionCollection getActionCollection() {
		return this.actionCollection;
	}

	public void setActionCollection(MetaRowActionCollection actionCollection) {
		this.actionCollection = actionCollection;
	}

	/**
	 * Lists only the action collection, which may still be null before parsing.
	 */
	public void getChildMetaObjects(LinkedList<Object> metaObjs) {
		this.addAll(metaObjs, new AbstractMetaObject[] { this.actionCollection });
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Any other tag returns null, leaving the caller to handle it, and a repeated tag replaces the
	 * earlier collection with a new empty one.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tag, Object o, int type) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (tag.equalsIgnoreCase("RowActionCollection")) {
			this.actionCollection = new MetaRowActionCollection();
			resultMetaObject = this.actionCollection;
		}
		return resultMetaObject;
	}

	/**
	 * Builds a new row instead of calling the parent clone and copies each style field by its
	 * setter. The action collection is cloned, but separatorOffset is the same object in both
	 * rows.
	 */
	public AbstractMetaObject clone() {
		MetaEditViewRow newObj = new MetaEditViewRow();
		newObj.setSeparatorColor(this.separatorColor);
		newObj.setSeparatorStyle(this.separatorStyle);
		newObj.setSeparatorRadius(this.separatorRadius);
		newObj.setSeparatorOffset(this.separatorOffset);
		newObj.setTopMargin(this.topMargin);
		newObj.setSelectColor(this.selectColor);
		newObj.setHighlightColor(this.highlightColor);
		newObj.setBackColor(this.backColor);
		newObj.setRowGap(this.rowGap);
		newObj.setActionCollection((this.actionCollection == null) ? null : (MetaRowActionCollection) this.actionCollection.clone());
		return newObj;
	}

	public AbstractMetaObject newInstance() {
		return new MetaEditViewRow();
	}
	
	/**
	 * Fills fields that are still unset from the given row, where unset means null for strings and
	 * the offset and -1 for separatorRadius and rowGap. For example, a radius of -1 merged with a
	 * row whose radius is 4 becomes 4. The offset and the action collection are copied through
	 * clone, while strings and numbers are shared.
	 */
	@Override
	public void merge(MetaEditViewRow metaRow) {
		if(this.separatorStyle == null) {
			this.separatorStyle = metaRow.getSeparatorStyle();
		}
		
		if(this.separatorColor == null) {
			this.separatorColor = metaRow.getSeparatorColor();
		}
		
		if(this.separatorRadius == -1) {
			this.separatorRadius = metaRow.getSeparatorRadius();
		}
		
		if(this.separatorOffset == null) {
			this.separatorOffset = (metaRow.getSeparatorOffset() == null)? null : metaRow.getSeparatorOffset().clone();
		}
		
		if(this.topMargin == null) {
			this.topMargin = metaRow.getTopMargin();
		}
		
		if(this.selectColor == null) {
			this.selectColor = metaRow.getSelectColor();
		}
		
		if(this.highlightColor == null) {
			this.highlightColor = metaRow.getHighlightColor();
		}
		
		if(this.rowGap == -1) {
			this.rowGap = metaRow.getRowGap();
		}
		
		if(this.backColor == null) {
			this.backColor = metaRow.getBackColor();
		}
		
		if(this.actionCollection == null) {
			this.actionCollection = (metaRow.getActionCollection() == null)? null : (MetaRowActionCollection)metaRow.getActionCollection().clone();
		}
	}
}
