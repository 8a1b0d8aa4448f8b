/*
 * Describes a list control whose rows come from named row layouts, read from a RowLayoutCollection
 * child together with columns, row settings and three row scripts. It redeclares the list view's
 * settings as its own fields and overrides their accessors, so inherited code that calls those
 * accessors reads and writes this class's copies, with different defaults such as a pageRowCount
 * of 50 and a rowHeight of 36. Tags it does not know fall through to the list view's parsing, and
 * clone copies every field after the inherited clone has run.
 */
package com.vellelia.yigo.meta.form.component.control.listlayoutview;

import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

import java.util.LinkedList;

/**
 * A list view whose rows are laid out by row layouts (RowLayoutCollection); it keeps its own list
 * settings, so the list view's getters read these.
 */
public class MetaListLayoutView extends MetaListView {
	public static final String TAG_NAME = "ListLayoutView";
	/**
	 * Set only by a RowLayoutCollection tag or setRowLayoutCollection; null until then.
	 */
	private MetaRowLayoutCollection rowLayoutCollection = null;
	/**
	 * Starts null, unlike the list view's field, which starts as an empty collection;
	 * getSelectFieldIndex allows for null.
	 */
	private MetaListViewColumnCollection columnCollection = null;
	private String rowBackColor = "";
	private MetaListViewRow row = null;

	/**
	 * The row settings (ListViewRow child), or null.
	 */
	public MetaListViewRow getRow() {
		return row;
	}

	public void setRow(MetaListViewRow row) {
		this.row = row;
	}

	/**
	 * The position of the first select column, or -1.
	 */
	public int getSelectFieldIndex() {
		// Computed from the columns on each call, not from the index stored through
		// setSelectFieldIndex. A null column collection gives -1, and Boolean.TRUE.equals treats a
		// null isSelect as not selected. Example: columns whose isSelect gives false, true, true
		// return 1.
		if (columnCollection != null) {
			for (int i = 0, size = columnCollection.size(); i < size; i++) {
				if (Boolean.TRUE.equals(columnCollection.get(i).isSelect())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Overrides the list view's check, which tests its stored index, so here the answer follows
	 * the current columns.
	 */
	public boolean hasSelectField() {
		return getSelectFieldIndex() >= 0;
	}
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;

	/**
	 * These defaults differ from the list view's: an empty table key, 50 page rows and a row
	 * height of 36, where the list view has null, -1 and -1.
	 */
	private String tableKey = "";
	private int pageRowCount = 50;
	private int rowHeight = 36;
	/**
	 * The code is parsed from the name NONE once, when the object is built.
	 */
	private int pageLoadType = PageLoadType.parse("NONE");
	private boolean showHead = false;
	private int defaultSelectRow = -1;
	private String promptText = "";
	private String promptImage = "";
	private String itemAnim = "FadeIn";
	private String layoutAnim = "";
	/**
	 * Both defaults come from overridable methods that run while the object is being constructed,
	 * before any subclass's fields are set, so an override must return its value without reading
	 * its own fields.
	 */
	private int orientation = getDefaultOrientation();
	private int promptRowCount = getDefaultPromptRowCount();
	private int repeatCount = 1;

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getPageRowCount() {
		return pageRowCount;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public boolean isShowHead() {
		return showHead;
	}

	public void setShowHead(boolean showHead) {
		this.showHead = showHead;
	}

	public int getDefaultSelectRow() {
		return defaultSelectRow;
	}

	public void setDefaultSelectRow(int defaultSelectRow) {
		this.defaultSelectRow = defaultSelectRow;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptImage() {
		return promptImage;
	}

	public void setPromptImage(String promptImage) {
		this.promptImage = promptImage;
	}

	public String getItemAnim() {
		return itemAnim;
	}

	public void setItemAnim(String itemAnim) {
		this.itemAnim = itemAnim;
	}

	public String getLayoutAnim() {
		return layoutAnim;
	}

	public void setLayoutAnim(String layoutAnim) {
		this.layoutAnim = layoutAnim;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getPromptRowCount() {
		return promptRowCount;
	}

	public void setPromptRowCount(int promptRowCount) {
		this.promptRowCount = promptRowCount;
	}

	/**
	 * The prompt row count used when the form does not give one: none.
	 */
	public int getDefaultPromptRowCount() {
		return -1;
	}

	/**
	 * The OrientationType code used when the form does not give one: vertical.
	 */
	public int getDefaultOrientation() {
		return OrientationType.VERTICAL;
	}

	public MetaRowLayoutCollection getRowLayoutCollection() {
		return rowLayoutCollection;
	}

	public void setRowLayoutCollection(MetaRowLayoutCollection rowLayoutCollection) {
		this.rowLayoutCollection = rowLayoutCollection;
	}

	public MetaListViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public String getRowBackColor() {
		return rowBackColor;
	}

	public void setRowBackColor(String rowBackColor) {
		this.rowBackColor = rowBackColor;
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
		return ControlType.LISTLAYOUTVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	/**
	 * Inherited children come first, then this class's row, layouts, columns and scripts; the list
	 * view's own row and columns are among the inherited ones, not these.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, row, rowLayoutCollection, columnCollection, rowClick, rowDblClick, focusRowChanged);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// These tags are checked before the list view gets the tag, so they fill this class's
		// fields and leave the list view's row, columns and scripts as they were; each match
		// creates a fresh child that replaces any earlier one.
		if (MetaListViewRow.TAG_NAME.equals(tagName)) {
			row = new MetaListViewRow();
			return row;
		}
		if ("RowLayoutCollection".equals(tagName)) {
			rowLayoutCollection = new MetaRowLayoutCollection();
			return rowLayoutCollection;
		}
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
		// Other tags go to the list view's parsing, which stores them in its own fields.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires the inherited clone to produce an object of this class. That clone
		// calls setters this class overrides, passing the list view's private values, so the
		// copies below must run after it to overwrite them; for example the page row count is
		// first set from the list view's field, which starts at -1, and then to this object's
		// value.
		MetaListLayoutView newObject = (MetaListLayoutView) super.clone();
		newObject.setTableKey(tableKey);
		// Child objects go through their own clone, and a null child stays null.
		newObject.setRow(row == null ? null : (MetaListViewRow) row.clone());
		newObject.setPageRowCount(pageRowCount);
		newObject.setRowHeight(rowHeight);
		newObject.setPageLoadType(pageLoadType);
		newObject.setShowHead(showHead);
		newObject.setDefaultSelectRow(defaultSelectRow);
		newObject.setPromptText(promptText);
		newObject.setPromptImage(promptImage);
		newObject.setItemAnim(itemAnim);
		newObject.setLayoutAnim(layoutAnim);
		newObject.setOrientation(orientation);
		newObject.setPromptRowCount(promptRowCount);
		newObject.setRepeatCount(repeatCount);
		newObject.setRowLayoutCollection(rowLayoutCollection == null ? null : (MetaRowLayoutCollection) rowLayoutCollection.clone());
		newObject.setColumnCollection(columnCollection == null ? null : (MetaListViewColumnCollection) columnCollection.clone());
		newObject.setRowBackColor(rowBackColor);
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListLayoutView();
	}
}
