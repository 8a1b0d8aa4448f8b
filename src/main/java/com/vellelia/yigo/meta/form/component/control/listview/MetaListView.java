/*
 * Holds a list control's settings and its child meta objects, fills them from child tags while a
 * form is read, and reports them back in a fixed order. Tags for the row, columns, row actions,
 * more item and the three row scripts create new children; all other tags go to the component
 * base. Settings start with the defaults in the field initializers. clone copies every field onto
 * the object made by the inherited clone, and subclasses then add their own fields.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.IGridComponent;

import java.util.LinkedList;

/**
 * A list view: rows of one table shown through its columns, with paging, prompt and animation
 * settings and the row scripts. Kinds built on it (rotator, gallery, waterfall) change the default
 * orientation and prompt row count.
 */
public class MetaListView extends MetaComponent implements IGridComponent {
	public static final String TAG_NAME = "ListView";
	/**
	 * Null until a ListViewRow tag is read or ensureRow is called.
	 */
	private MetaListViewRow row = null;
	private String rowBackColor = "";
	private boolean showTotalRowCount = false;

	/**
	 * The formula of the rows' back color.
	 */
	public String getRowBackColor() {
		return rowBackColor;
	}

	public void setRowBackColor(String rowBackColor) {
		this.rowBackColor = rowBackColor;
	}

	/**
	 * Whether the total row count of the list's query is shown.
	 */
	public boolean isShowTotalRowCount() {
		return showTotalRowCount;
	}

	public void setShowTotalRowCount(boolean showTotalRowCount) {
		this.showTotalRowCount = showTotalRowCount;
	}

	/**
	 * Null by default, unlike the list layout view's empty string.
	 */
	private String tableKey = null;
	private int pageRowCount = -1;
	private int rowHeight = -1;
	/**
	 * Parsed from the name NONE once per object.
	 */
	private int pageLoadType = PageLoadType.parse("NONE");
	private boolean showHead = false;
	private int defaultSelectRow = -1;
	private String promptText = "";
	private String promptImage = "";
	private int promptRowCount = -1;
	private String itemAnim = "FadeIn";
	private String layoutAnim = "";
	/**
	 * Set from an overridable method while the object is built, before any subclass field is set,
	 * so overrides must return their value without reading their own fields; here the value is 1,
	 * and the list layout view returns its vertical code.
	 */
	private int orientation = getDefaultOrientation();
	/**
	 * Starts as an empty collection, so a fresh view has columns to query. A column collection tag
	 * replaces it, and only setColumnCollection can make it null, a case clone handles.
	 */
	private MetaListViewColumnCollection columnCollection = new MetaListViewColumnCollection();
	/**
	 * These start null and are created only by their child tags or setters.
	 */
	private MetaRowActionCollection rowActionCollection = null;
	private MetaListViewItemCollection itemCollection = null;
	private MetaMoreItem moreItem = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	/**
	 * Stored, not derived from the columns; hasSelectField treats only -1 as none, so -2 would
	 * count as a select field.
	 */
	private int selectFieldIndex = -1;
	/**
	 * Boxed, so it has a third state, null, which is also its default.
	 */
	private Boolean scrollXY = null;
	private String editRowFormKey = null;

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

	public int getPromptRowCount() {
		return promptRowCount;
	}

	public void setPromptRowCount(int promptRowCount) {
		this.promptRowCount = promptRowCount;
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

	public Boolean isScrollXY() {
		return scrollXY;
	}

	public void setScrollXY(Boolean scrollXY) {
		this.scrollXY = scrollXY;
	}

	public String getEditRowFormKey() {
		return editRowFormKey;
	}

	public void setEditRowFormKey(String editRowFormKey) {
		this.editRowFormKey = editRowFormKey;
	}

	/**
	 * Creates the row on first use and keeps it, so later calls and getRow return the same object.
	 */
	public MetaListViewRow ensureRow() {
		if (row == null) {
			row = new MetaListViewRow();
		}
		return row;
	}

	public MetaListViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaRowActionCollection getRowActionCollection() {
		return rowActionCollection;
	}

	public void setRowActionCollection(MetaRowActionCollection rowActionCollection) {
		this.rowActionCollection = rowActionCollection;
	}

	public MetaMoreItem getMoreItem() {
		return moreItem;
	}

	public void setMoreItem(MetaMoreItem moreItem) {
		this.moreItem = moreItem;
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

	/**
	 * The prompt row count a kind uses when the form does not give one.
	 */
	public int getDefaultPromptRowCount() {
		return -1;
	}

	/**
	 * The OrientationType code a kind uses when the form does not give one; a plain list view
	 * runs vertically (1).
	 */
	public int getDefaultOrientation() {
		return 1;
	}

	public int getSelectFieldIndex() {
		return selectFieldIndex;
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	/**
	 * Answers from the stored index alone, not from the columns.
	 */
	@Override
	public boolean hasSelectField() {
		return selectFieldIndex != -1;
	}

	/**
	 * The row is listed first, ahead of the component base's children; the collections, more item
	 * and scripts follow in that order.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, row);
		super.getChildMetaObjects(list);
		addAll2(list, columnCollection, rowActionCollection, itemCollection, moreItem, rowClick, rowDblClick, focusRowChanged);
	}

	/**
	 * Builds the column and row action collections, the more item and the row scripts; other tags
	 * go to the common component children. A repeated tag replaces the earlier child.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The row is returned as soon as it is made; only the tags matched in the chain below are
		// pre-processed here.
		if ("ListViewRow".equals(tagName)) {
			row = new MetaListViewRow();
			return row;
		}
		AbstractMetaObject metaObject = null;
		if (MetaListViewColumnCollection.TAG_NAME.equals(tagName)) {
			columnCollection = new MetaListViewColumnCollection();
			metaObject = columnCollection;
		} else if (MetaRowActionCollection.TAG_NAME.equals(tagName)) {
			rowActionCollection = new MetaRowActionCollection();
			metaObject = rowActionCollection;
		} else if (MetaMoreItem.TAG_NAME.equals(tagName)) {
			moreItem = new MetaMoreItem();
			metaObject = moreItem;
		} else if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript(tagName);
			metaObject = rowClick;
		} else if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript(tagName);
			metaObject = rowDblClick;
		} else if ("FocusRowChanged".equals(tagName)) {
			focusRowChanged = new MetaBaseScript(tagName);
			metaObject = focusRowChanged;
		}
		// A non-null object means one of the tags matched; it is pre-processed with the same
		// environment, document, node, flag and run type before it is returned. For example a
		// RowClick tag makes a new script named RowClick, stores it in rowClick, pre-processes it
		// and returns it.
		if (metaObject != null) {
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
			return metaObject;
		}
		// Unmatched tags are left to the component base.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	public MetaListViewItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaListViewItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	public MetaListViewRow getRow() {
		return row;
	}

	public void setRow(MetaListViewRow row) {
		this.row = row;
	}

	@Override
	public int getControlType() {
		return ControlType.LISTVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The cast requires the component base's clone to return an object of this class or a
	 * subclass. The setters below are virtual, so where a subclass overrides one, the call writes
	 * the subclass's field; a subclass that redeclares a setting must copy its own value after
	 * this clone runs.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaListView newObject = (MetaListView) super.clone();
		newObject.setRowBackColor(rowBackColor);
		newObject.setShowTotalRowCount(showTotalRowCount);
		newObject.setTableKey(tableKey);
		newObject.setPageRowCount(pageRowCount);
		newObject.setRowHeight(rowHeight);
		newObject.setPageLoadType(pageLoadType);
		newObject.setShowHead(showHead);
		newObject.setDefaultSelectRow(defaultSelectRow);
		newObject.setPromptText(promptText);
		newObject.setPromptImage(promptImage);
		newObject.setPromptRowCount(promptRowCount);
		newObject.setItemAnim(itemAnim);
		newObject.setLayoutAnim(layoutAnim);
		newObject.setOrientation(orientation);
		newObject.setScrollXY(scrollXY);
		newObject.setEditRowFormKey(editRowFormKey);
		// Child objects go through their own clone, and a null child stays null; strings, numbers
		// and the boxed scroll flag are copied as they are.
		newObject.setColumnCollection(columnCollection == null ? null : (MetaListViewColumnCollection) columnCollection.clone());
		newObject.setRowActionCollection(rowActionCollection == null ? null : (MetaRowActionCollection) rowActionCollection.clone());
		newObject.setItemCollection(itemCollection == null ? null : (MetaListViewItemCollection) itemCollection.clone());
		newObject.setMoreItem(moreItem == null ? null : moreItem.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		// Copied as stored, not recomputed from the cloned columns.
		newObject.setSelectFieldIndex(selectFieldIndex);
		newObject.setRow(row == null ? null : (MetaListViewRow) row.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListView();
	}
}
