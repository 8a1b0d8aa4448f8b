/*
 * Holds the metadata for an edit view, a control bound to one table. It has column definitions, an
 * item collection, an optional row style, row event scripts, and paging, prompt and animation
 * settings. While metadata is read, createChildMetaObject builds each child tag it knows and
 * stores it in a field; other tags go to the item collection and then to the parent class.
 * doPostProcess later fills in defaults, pushes the view's table key into the columns and records
 * which column is the select column. clone copies the fields one by one, and merge fills fields
 * still unset here from another edit view.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaEditView extends MetaComponent {

	public static final String TAG_NAME = "EditView";
	public static final int DEFAULT_HEIGHT = 36;

	private MetaEditViewColumnCollection columnCollection = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	private String tableKey = "";
	/**
	 * -1 marks the height as unset; merge replaces it with the other view's value.
	 */
	private int rowHeight = -1;
	private int pageRowCount = 50;
	private int pageLoadType = 0;
	/**
	 * -1 means there is no select column, which is what hasSelectField tests; doPostProcess sets
	 * it to a column position.
	 */
	private int selectFieldIndex = -1;
	private MetaEditViewRow row = null;
	/**
	 * Kept as a Boolean so that null can mean "not set" for merge; isShowHead() reads null as
	 * false.
	 */
	private Boolean isShowHead = false;
	private int defaultSelectRow = -1;
	private String promptText = "";
	private String promptImage = "";
	/**
	 * The start value comes from getDefaultPromptRowCount (2 here), so a subclass can change the
	 * default by overriding that method.
	 */
	private int promptRowCount = getDefaultPromptRowCount();
	private String itemAnim = "FadeIn";
	private String layoutAnim = "";
	/**
	 * The start value comes from getDefaultOrientation (1 here); doPostProcess also resets any
	 * negative value to that default.
	 */
	private int orientation = getDefaultOrientation();
	private MetaEditViewItemCollection itemCollection = null;
	private Boolean scrollXY = false;
	private String editRowFormKey = "";
	/**
	 * null means not set, and merge then takes the other view's value.
	 */
	private Boolean showTotalRowCount = null;
	private List<String> primaryKeys = new ArrayList<String>();

	/**
	 * Both collections are created up front, so doPostProcess can iterate columns and
	 * createChildMetaObject can hand tags to the item collection without null checks.
	 */
	public MetaEditView() {
		this.columnCollection = new MetaEditViewColumnCollection();
		this.itemCollection = new MetaEditViewItemCollection();
	}

	public void setDefaultSelectRow(int defaultSelectRow) {
		this.defaultSelectRow = defaultSelectRow;
	}

	public int getDefaultSelectRow() {
		return this.defaultSelectRow;
	}

	public String getEditRowFormKey() {
		return editRowFormKey;
	}

	public void setEditRowFormKey(String editRowFormKey) {
		this.editRowFormKey = editRowFormKey;
	}

	public List<String> getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(List<String> primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptText() {
		return this.promptText;
	}

	public void setPromptImage(String promptImage) {
		this.promptImage = promptImage;
	}

	public String getPromptImage() {
		return promptImage;
	}

	/**
	 * Returns the raw Boolean, which may be null, unlike isShowHead.
	 */
	public Boolean isScrollXY() {
		return this.scrollXY;
	}

	public void setScrollXY(Boolean scrollXY) {
		this.scrollXY = scrollXY;
	}

	public int getDefaultPromptRowCount() {
		return 2;
	}

	public int getDefaultOrientation() {
		return 1;
	}

	public void setPromptRowCount(int promptRowCount) {
		this.promptRowCount = promptRowCount;
	}

	public int getPromptRowCount() {
		return this.promptRowCount;
	}

	public void setItemAnim(String itemAnim) {
		this.itemAnim = itemAnim;
	}

	public String getItemAnim() {
		return this.itemAnim;
	}

	public void setLayoutAnim(String layoutAnim) {
		this.layoutAnim = layoutAnim;
	}

	public String getLayoutAnim() {
		return this.layoutAnim;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	@Override
	public boolean receiveFocus() {
		return false;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public String getRowBackColor() {
		// An empty string stands in for the colour when no row style is defined.
		return row == null ? "" : row.getBackColor();
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setFocusRowChanged(MetaBaseScript focusRowChanged) {
		this.focusRowChanged = focusRowChanged;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	@Override
	public String getTableKey() {
		return this.tableKey;
	}

	public void setShowHead(Boolean isShowHead) {
		this.isShowHead = isShowHead;
	}

	public boolean isShowHead() {
		return isShowHead == null ? false : isShowHead;
	}

	public void setColumnCollection(MetaEditViewColumnCollection column) {
		this.columnCollection = column;
	}

	public MetaEditViewColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setRow(MetaEditViewRow row) {
		this.row = row;
	}

	public MetaEditViewRow getRow() {
		return row;
	}

	/**
	 * Creates the row style on first use and keeps it, so later calls return the same object.
	 */
	public MetaEditViewRow ensureRow() {
		if (row == null) {
			row = new MetaEditViewRow();
		}
		return row;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 305;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Adds the child objects held in fields, in this order, after the children reported by the
		// parent class.
		addAll(list, new AbstractMetaObject[] { this.columnCollection, this.rowClick, this.rowDblClick, this.focusRowChanged, this.row, this.itemCollection });
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// The parent's post-processing runs first, before this view changes its columns.
		super.doPostProcess(flag, callback);
		if (this.orientation < 0) {
			this.orientation = this.getDefaultOrientation();
		}
		Iterator<MetaEditViewColumn> it = columnCollection.iterator();
		MetaEditViewColumn column = null;
		int index = 0;
		while (it.hasNext()) {
			column = it.next();
			// A column with no explicit onlyShow setting becomes display-only.
			if (column.isOnlyShow() == null) {
				column.setOnlyShow(true);
			}
			// The view's table key always overwrites the column's own key and its data binding's
			// key.
			column.setTableKey(tableKey);
			if (column.getDataBinding() != null) {
				column.getDataBinding().setTableKey(tableKey);
			}
			// The column post-processes only after its table key is set, so it sees the view's
			// key.
			column.doPostProcess(flag, callback);
			// When several columns are select columns, the last one wins: for columns a,
			// b(select), c(select) the index ends as 2. If none is, the earlier value stays.
			if (column.isSelect()) {
				this.selectFieldIndex = index;
			}
			index++;
		}
	}

	public void setSelectFieldIndex(int index) {
		this.selectFieldIndex = index;
	}

	public boolean hasSelectField() {
		return this.selectFieldIndex != -1;
	}

	public int getSelectFieldIndex() {
		return this.selectFieldIndex;
	}

	/**
	 * A tag it knows replaces the field with a fresh object, so a repeated tag keeps only its last
	 * occurrence. Only EditViewColumnCollection is matched ignoring case. The result may be null
	 * when no handler takes the tag.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object runEnv, int runType)
			throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (tagName.equalsIgnoreCase("EditViewColumnCollection")) {
			columnCollection = new MetaEditViewColumnCollection();
			resultMetaObject = columnCollection;
		} else if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript("RowClick");
			resultMetaObject = rowClick;
		} else if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript("RowDblClick");
			resultMetaObject = rowDblClick;
		} else if ("FocusRowChanged".equals(tagName)) {
			focusRowChanged = new MetaBaseScript("FocusRowChanged");
			resultMetaObject = focusRowChanged;
		} else if ("EditViewRow".equals(tagName)) {
			row = new MetaEditViewRow();
			resultMetaObject = row;
		}

		if (resultMetaObject == null) {
			// Tags not handled above are offered to the item collection, and only then to the
			// parent class.
			resultMetaObject = itemCollection.createChildMetaObject(env, doc, node, tagName, runEnv, runType);
		}

		if (resultMetaObject == null) {
			resultMetaObject = super.createChildMetaObject(env, doc, node, tagName, runEnv, runType);
		}

		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEditView newObject = (MetaEditView) super.clone();
		// Script and row children are cloned when present, so the copy does not hold this object's
		// instances; strings and numbers are assigned directly.
		newObject.setColumnCollection(this.columnCollection == null ? null : (MetaEditViewColumnCollection) this.columnCollection.clone());
		newObject.setRowClick(this.rowClick == null ? null : (MetaBaseScript) this.rowClick.clone());
		newObject.setRowDblClick(this.rowDblClick == null ? null : (MetaBaseScript) this.rowDblClick.clone());
		newObject.setFocusRowChanged(this.focusRowChanged == null ? null : (MetaBaseScript) this.focusRowChanged.clone());
		newObject.setTableKey(this.tableKey);
		newObject.setPageRowCount(this.pageRowCount);
		newObject.setPageLoadType(this.pageLoadType);
		newObject.setRowHeight(this.rowHeight);
		newObject.setRow(this.row == null ? null : (MetaEditViewRow) this.row.clone());
		newObject.setShowHead(this.isShowHead);
		newObject.setPromptText(promptText);
		newObject.setPromptImage(promptImage);
		newObject.setPromptRowCount(promptRowCount);
		newObject.setDefaultSelectRow(defaultSelectRow);
		newObject.setItemAnim(itemAnim);
		newObject.setLayoutAnim(layoutAnim);
		newObject.setSelectFieldIndex(selectFieldIndex);
		newObject.setOrientation(this.orientation);
		newObject.setScrollXY(this.scrollXY);
		newObject.setEditRowFormKey(this.editRowFormKey);
		newObject.setItemCollection(this.itemCollection == null ? null : this.itemCollection.clone());
		newObject.setShowTotalRowCount(this.showTotalRowCount);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEditView();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getPageRowCount() {
		return this.pageRowCount;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public int getPageLoadType() {
		return this.pageLoadType;
	}

	public int getRowHeight() {
		return this.rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setShowTotalRowCount(Boolean showTotalRowCount) {
		this.showTotalRowCount = showTotalRowCount;
	}

	public Boolean isShowTotalRowCount() {
		return this.showTotalRowCount;
	}

	public MetaEditViewItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaEditViewItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public void merge(MetaComponent meta) {
		super.merge(meta);
		MetaEditView metaLV = (MetaEditView) meta;
		if (this.rowClick == null) {
			this.rowClick = metaLV.getRowClick() == null ? null : (MetaBaseScript) metaLV.getRowClick().clone();
		}
		if (this.rowDblClick == null) {
			this.rowDblClick = metaLV.getRowDblClick() == null ? null : (MetaBaseScript) metaLV.getRowDblClick().clone();
		}
		if (this.focusRowChanged == null) {
			this.focusRowChanged = metaLV.getFocusRowChanged() == null ? null : (MetaBaseScript) metaLV.getFocusRowChanged().clone();
		}
		if (this.tableKey == null) {
			this.tableKey = metaLV.getTableKey();
		}
		if (this.rowHeight == -1) {
			this.rowHeight = metaLV.getRowHeight();
		}
		if (this.pageRowCount == -1) {
			this.pageRowCount = metaLV.getPageRowCount();
		}
		if (this.getPageLoadType() == -1) {
			this.pageLoadType = metaLV.getPageLoadType();
		}
		if (this.row == null) {
			this.row = metaLV.getRow() == null ? null : (MetaEditViewRow) metaLV.getRow().clone();
		}
		if (this.isShowHead == null) {
			// The getter turns null into false, so after this step isShowHead is never null.
			this.isShowHead = metaLV.isShowHead();
		}
		if (this.defaultSelectRow == -1) {
			this.defaultSelectRow = metaLV.getDefaultSelectRow();
		}
		if (this.editRowFormKey == null) {
			this.editRowFormKey = metaLV.getEditRowFormKey();
		}
		if (this.promptText == null) {
			this.promptText = metaLV.getPromptText();
		}
		if (this.promptImage == null) {
			this.promptImage = metaLV.getPromptImage();
		}
		if (this.promptRowCount == -1) {
			this.promptRowCount = metaLV.getPromptRowCount();
		}
		if (this.scrollXY == null) {
			this.scrollXY = metaLV.isScrollXY();
		}
		if (this.itemAnim == null) {
			this.itemAnim = metaLV.getItemAnim();
		}
		if (this.layoutAnim == null) {
			this.layoutAnim = metaLV.getLayoutAnim();
		}
		if (this.orientation == -1) {
			this.orientation = metaLV.getOrientation();
		}
		if (this.showTotalRowCount == null) {
			this.showTotalRowCount = metaLV.isShowTotalRowCount();
		}
	}
}
