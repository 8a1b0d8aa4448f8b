/*
 * Holds the row-level display settings of a list view, covering separators, margins, spacing and
 * colors, together with an optional collection of row actions. During loading,
 * createChildMetaObject builds that collection when it meets a RowActionCollection tag, and
 * getChildMetaObjects exposes the collection for traversal. clone builds a new row field by field
 * and clones the action collection. merge adopts another row's settings only where this row's are
 * unset, using null as the unset marker for most fields and -1 for separatorRadius and rowGap.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaListViewRow extends AbstractMetaObject implements IPropertyMerger<MetaListViewRow> {
	private String separatorStyle = "";
	/**
	 * -1 is the unset marker here; merge replaces only that value with the other row's radius.
	 */
	private Integer separatorRadius = -1;
	private String separatorColor = "";
	private DefSize separatorOffset = null;
	private String topMargin = "";
	/**
	 * merge takes the other row's gap only when this value is -1, so a row still holding its
	 * initial 0 keeps 0.
	 */
	private Integer rowGap = 0;
	private String selectColor = "";
	private String highlightColor = "";
	private String backColor = "";

	private MetaRowActionCollection actionCollection;
	public static final String TAG_NAME = "ListViewRow";
	

	/**
	 * 获取分割线样式
	 */
	public String getSeparatorStyle() {
		return separatorStyle;
	}

	/**
	 * 设置分割线样式
	 * @param separatorStyle
	 */
	public void setSeparatorStyle(String separatorStyle) {
		this.separatorStyle = separatorStyle;
	}

	/**
	 * 获取分割线半径
	 */
	public Integer getSeparatorRadius() {
		return separatorRadius;
	}

	/**
	 * 设置分割线半径
	 * @param separatorRadius
	 */
	public void setSeparatorRadius(Integer separatorRadius) {
		this.separatorRadius = separatorRadius;
	}
	/**
	 * 获取行间距
	 */
	public Integer getRowGap() {
		return this.rowGap;
	}

	/**
	 * 设置行间距
	 * @param rowGap
	 */
	public void setRowGap(Integer rowGap) {
		this.rowGap=rowGap;
	}

	/**
	 * 获取分割线颜色
	 */
	public String getSeparatorColor() {
		return separatorColor;
	}

	/**
	 * 设置分割线颜色
	 * @param separatorColor
	 */
	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	/**
	 * 设置分割线距左右边的间距
	 * @param separatorOffset
	 */
	public void setSeparatorOffset(DefSize separatorOffset) {
		this.separatorOffset=separatorOffset;
	}
	/**
	 * 获取分割线距左右边的间距
	 */
	public DefSize getSeparatorOffset() {
		return this.separatorOffset;
	}
	/**
	 * 获取顶部间距
	 */
	public String getTopMargin() {
		return topMargin;
	}
	
	/**
	 * 设置顶部间距
	 * @param topMargin
	 */
	public void setTopMargin(String topMargin) {
		this.topMargin = topMargin;
	}
	
	/**
	 * 获取选中背景颜色
	 */
	public String getSelectColor() {
		return selectColor;
	}

	/**
	 * 设置选中背景颜色
	 * @param selectColor
	 */
	public void setSelectColor(String selectColor) {
		this.selectColor = selectColor;
	}

	/**
	 * 获取高亮背景颜色
	 */
	/**
	 * The highlight color under the name the designer uses.
	 */
	public String getHightLightColor() {
		// Both spellings delegate, so getHightLightColor and getHighlightColor read the same
		// single highlightColor field, and the two setters write it.
		return getHighlightColor();
	}

	public void setHightLightColor(String hightLightColor) {
		setHighlightColor(hightLightColor);
	}

	public String getHighlightColor() {
		return highlightColor;
	}

	/**
	 * 设置高亮背景颜色
	 * @param highlightColor
	 */
	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}
	
	/**
	 * 获取背景颜色
	 */
	public String getBackColor() {
		return backColor;
	}

	/**
	 * 设置背景颜色
	 * @param backColor
	 */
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
		// The action collection is the only child this row exposes for traversal.
		addAll(list, new AbstractMetaObject[] { this.actionCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node,
			String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The tag name is matched ignoring case. Any other tag returns null. Each matching tag
		// replaces the stored collection with a new MetaRowActionCollection, so only the last such
		// tag's collection remains.
		if (tagName.equalsIgnoreCase("RowActionCollection")) {
			resultMetaObject = this.actionCollection = new MetaRowActionCollection();
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a fresh row instead of calling super.clone. separatorOffset is handed over as the
		// same reference, while the action collection is cloned.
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
		
		newObj.setActionCollection(this.actionCollection == null ? null
				: (MetaRowActionCollection) this.actionCollection.clone());
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewRow();
	}

	@Override
	public void merge(MetaListViewRow metaRow) {
		// Each setting is adopted from metaRow only when this row's value is unset, so this row's
		// own values win. separatorOffset and actionCollection are cloned before they are adopted,
		// unlike in clone, so after a merge the two rows hold separate copies.
		if (this.separatorStyle == null) {
			this.separatorStyle = metaRow.getSeparatorStyle();
		}

		if (this.separatorColor == null) {
			this.separatorColor = metaRow.getSeparatorColor();
		}

		// Unboxes separatorRadius to compare with -1; rowGap below follows the same -1 rule.
		if (this.separatorRadius == -1) {
			this.separatorRadius = metaRow.getSeparatorRadius();
		}
		
		if (this.separatorOffset == null) {
			this.separatorOffset = (metaRow.getSeparatorOffset() == null ? null
					: metaRow.getSeparatorOffset().clone());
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
			this.actionCollection = (metaRow.getActionCollection() == null ? null
					: (MetaRowActionCollection) metaRow.getActionCollection().clone());
		}
	}
}
