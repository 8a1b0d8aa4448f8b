/*
 * Holds the settings of an edit view control: its event scripts, table binding, paging, prompt,
 * animation, layout and link settings, a column collection, an item collection and an optional row
 * style object. During parsing, createChildMetaObject replaces the matching child field for each
 * recognised tag. It hands any other tag first to the item collection and then to the parent
 * class. After parsing, doPostProcess defaults the orientation, stamps the view's table key on
 * every column and records which column is the select column. clone copies the settings into a new
 * instance and clones the child objects, and merge fills only the fields that are still unset from
 * another edit view.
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
	/**
	 * Replaced wholesale when a column collection tag is parsed; doPostProcess walks it to stamp
	 * the table key on every column.
	 */
	private MetaEditViewColumnCollection columnCollection = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	private String tableKey = "";
	/**
	 * -1 marks the row height as unset, and merge copies the other view's height only while it is
	 * still -1.
	 */
	private Integer rowHeight = -1;
	/**
	 * merge takes the other view's count only when this equals -1, so the initial 50 stays unless
	 * a setter stores -1.
	 */
	private Integer pageRowCount = 50;
	private Integer pageLoadType = 0;
	/**
	 * doPostProcess fills this with the position of a select column, and -1 means there is none,
	 * which is what hasSelectField tests.
	 */
	private int selectFieldIndex = -1;
	private MetaEditViewRow row = null;
	private Boolean isShowHead = false;
	private Integer defaultSelectRow = -1;
	private String promptText = "";
	private String promptImage = "";
	/**
	 * The value comes from an overridable method during field initialisation, which runs before
	 * any subclass fields are set, so an override must not read them.
	 */
	private Integer promptRowCount = getDefaultPromptRowCount();
	private String itemAnim = "FadeIn"; // Item显示动画类型
	private String layoutAnim = "";// 布局动画自定义参数
	/**
	 * Uses the same overridable default as promptRowCount, and doPostProcess also restores this
	 * default whenever the value is negative.
	 */
	private Integer orientation = getDefaultOrientation();
	private MetaEditViewItemCollection itemCollection = null; // 布局

	private Boolean scrollXY = false;
	private String editRowFormKey = "";
	/**
	 * Null means not configured, and merge fills it from the other view only in that state.
	 */
	private Boolean showTotalRowCount = null;
	private List<String> primaryKeys = new ArrayList<String>();
	private boolean hasSubDetail = false;

	private Integer linkType = 1;
	private String source = "";
	/**
	 * setSource keeps this in step with source by rebuilding it from the comma-separated string,
	 * and targetFields follows target the same way.
	 */
	private List<String> sourceFields = new ArrayList<String>();
	private String target = "";
	private List<String> targetFields = new ArrayList<String>();

	/**
	 * Both collections start non-null because doPostProcess iterates the columns and
	 * createChildMetaObject delegates to the item collection without checking for null.
	 */
	public MetaEditView() {
		this.columnCollection = new MetaEditViewColumnCollection();
		this.itemCollection = new MetaEditViewItemCollection();
	}

	/**
	 * 设置初始焦点行号
	 * 
	 * @param defaultSelectRow
	 */
	public void setDefaultSelectRow(Integer defaultSelectRow) {
		this.defaultSelectRow = defaultSelectRow;
	}

	/**
	 * 获取初始焦点行号
	 */
	public Integer getDefaultSelectRow() {
		return this.defaultSelectRow;
	}

	/**
	 * 获取底表的FormKey
	 */
	public String getEditRowFormKey() {
		return editRowFormKey;
	}

	/**
	 * 设置底表的FormKey
	 * 
	 * @param editRowFormKey
	 */
	public void setEditRowFormKey(String editRowFormKey) {
		this.editRowFormKey = editRowFormKey;
	}

	public List<String> getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(List<String> primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	/**
	 * 设置占位符显示文字
	 * 
	 * @param promptText
	 */
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	/**
	 * 获取占位符显示文字
	 */
	public String getPromptText() {
		return promptText;
	}

	/**
	 * 设置占位符显示图片
	 * 
	 * @param promptImage
	 */
	public void setPromptImage(String promptImage) {
		this.promptImage = promptImage;
	}

	/**
	 * 获取占位符显示图片
	 */
	public String getPromptImage() {
		return promptImage;
	}

	public Boolean isScrollXY() {
		return scrollXY;
	}

	public void setScrollXY(Boolean scrollXY) {
		this.scrollXY = scrollXY;
	}

	/**
	 * 获取默认显示占位符行数
	 */
	public int getDefaultPromptRowCount() {
		return 2;
	}

	/**
	 * 获取默认显示方式
	 */
	public int getDefaultOrientation() {
		return 1;
	}

	/**
	 * 设置占位符显示行数
	 * 
	 * @param promptRowCount
	 */
	public void setPromptRowCount(Integer promptRowCount) {
		this.promptRowCount = promptRowCount;
	}

	/**
	 * 获取占位符显示行数
	 */
	public Integer getPromptRowCount() {
		return promptRowCount;
	}

	/**
	 * 设置Item显示动画类型
	 * 
	 * @param itemAnim 动画类型
	 */
	public void setItemAnim(String itemAnim) {
		this.itemAnim = itemAnim;
	}

	/**
	 * 获取Item显示动画类型
	 */
	public String getItemAnim() {
		return this.itemAnim;
	}

	/**
	 * 设置布局动画自定义参数
	 * 
	 * @param layoutAnim
	 */
	public void setLayoutAnim(String layoutAnim) {
		this.layoutAnim = layoutAnim;
	}

	/**
	 * 获取布局动画自定义参数
	 */
	public String getLayoutAnim() {
		return this.layoutAnim;
	}

	/**
	 * 设置EditView的单击事件的Script
	 * 
	 * @param rowClick
	 */
	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	public boolean receiveFocus() {
		return false;
	}

	/**
	 * 获取EditView的单击事件的Script
	 */
	public MetaBaseScript getRowClick() {
		return this.rowClick;
	}

	/**
	 * Reads the colour from the row style, and gives null when no row object has been parsed, set
	 * or ensured.
	 */
	public String getRowBackColor() {
		return this.row == null ? null : this.row.getBackColor();
	}

	/**
	 * 设置EditView的双击事件的Script
	 * 
	 * @param rowDblClick
	 */
	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	/**
	 * 获取EditView的双击事件的Script
	 */
	public MetaBaseScript getRowDblClick() {
		return this.rowDblClick;
	}

	/**
	 * 设置焦点数据行改变事件的Script
	 * 
	 * @param focusRowChanged
	 */
	public void setFocusRowChanged(MetaBaseScript focusRowChanged) {
		this.focusRowChanged = focusRowChanged;
	}

	/**
	 * 获取焦点数据行改变事件的Script
	 */
	public MetaBaseScript getFocusRowChanged() {
		return this.focusRowChanged;
	}

	/**
	 * 设置TableNode的Key属性
	 * 
	 * @param tableKey
	 */
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * 获取TableNode的Key属性
	 */
	public String getTableKey() {
		return this.tableKey;
	}

	/**
	 * 是否显示头部
	 * 
	 * @param isShowHead
	 */
	public void setShowHead(Boolean isShowHead) {
		this.isShowHead = isShowHead;
	}

	/**
	 * 是否显示头部
	 */
	public Boolean isShowHead() {
		return this.isShowHead;
	}

	public void setColumnCollection(MetaEditViewColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaEditViewColumnCollection getColumnCollection() {
		return this.columnCollection;
	}

	public void setRow(MetaEditViewRow row) {
		this.row = row;
	}

	public MetaEditViewRow getRow() {
		return this.row;
	}

	/**
	 * Creates the row lazily so callers can write row properties without a null check, and later
	 * calls return the same instance.
	 */
	public MetaEditViewRow ensureRow() {
		if (this.row == null) {
			this.row = new MetaEditViewRow();
		}
		return this.row;
	}

	public void setOrientation(Integer orientation) {
		this.orientation = orientation;
	}

	public Integer getOrientation() {
		return this.orientation;
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public int getControlType() {
		return 305;
	}

	/**
	 * Lists the parent's children first, then the columns, the three event scripts, the row and
	 * the items, in that order.
	 */
	public void getChildMetaObjects(LinkedList<Object> metaObjs) {
		super.getChildMetaObjects(metaObjs);
		this.addAll(metaObjs, new AbstractMetaObject[] { this.columnCollection, this.rowClick, this.rowDblClick, this.focusRowChanged, this.row, this.itemCollection });
	}

	/**
	 * Reads tableKey and the column collection as they stand when called, so both must already be
	 * loaded, and the parent's post-processing runs before anything here.
	 */
	public void doPostProcess(int tag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		super.doPostProcess(tag, callback);
		// A negative orientation, such as -1, falls back to the default of 1.
		if (this.orientation < 0) {
			this.orientation = this.getDefaultOrientation();
		}
		Iterator<MetaEditViewColumn> it = this.columnCollection.iterator();
		MetaEditViewColumn column = null;
		// The index follows iteration order. If several columns are select the last one wins, and
		// if none is, selectFieldIndex keeps whatever it held before, which is -1 on a fresh view.
		for (int index = 0; it.hasNext(); index++) {
			column = it.next();
			// A column with no explicit onlyShow choice becomes show-only, and an explicit false
			// is kept.
			if (column.isOnlyShow() == null) {
				column.setOnlyShow(true);
			}
			// The view's table key overwrites any key the column or its binding carried, so every
			// column ends up on this view's table; a null binding is skipped.
			column.setTableKey(this.tableKey);
			if (column.getDataBinding() != null) {
				column.getDataBinding().setTableKey(this.tableKey);
			}
			// Runs after the table key is stamped, so the column's own post-processing sees the
			// view's key.
			column.doPostProcess(tag, callback);
			if (column.isSelect())
				selectFieldIndex = index;
		}
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	public boolean hasSelectField() {
		return this.selectFieldIndex != -1;
	}

	public int getSelectFieldIndex() {
		return this.selectFieldIndex;
	}

	/**
	 * Column collection tags match case-insensitively and also accept the ListView spelling, while
	 * event and row tags must match exactly. Each match replaces the field with a new empty object
	 * for the caller to fill, so a repeated tag discards the earlier one. For example
	 * "RowDblClick" yields a new script held in rowDblClick, while an unrecognised tag falls
	 * through to the item collection and then to the parent.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tag, Object o, int type) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (!tag.equalsIgnoreCase("EditViewColumnCollection")
				&& !tag.equalsIgnoreCase("ListViewColumnCollection")) {
			if ("RowClick".equals(tag)) {
				this.rowClick = new MetaBaseScript("RowClick");
				resultMetaObject = this.rowClick;
			} else if ("RowDblClick".equals(tag)) {
				this.rowDblClick = new MetaBaseScript("RowDblClick");
				resultMetaObject = this.rowDblClick;
			} else if ("FocusRowChanged".equals(tag)) {
				this.focusRowChanged = new MetaBaseScript("FocusRowChanged");
				resultMetaObject = this.focusRowChanged;
			} else if (MetaEditViewRow.TAG_NAME.equals(tag) || "ListViewRow".equals(tag)) {
				this.row = new MetaEditViewRow();
				resultMetaObject = this.row;
			}
		} else {
			this.columnCollection = new MetaEditViewColumnCollection();
			resultMetaObject = this.columnCollection;
		}

		// The item collection gets first refusal on unmatched tags, ahead of the parent class.
		if (resultMetaObject == null) {
			resultMetaObject = this.itemCollection.createChildMetaObject(env, doc, node, tag, o, type);
		}

		// Null comes back only if the parent declines as well.
		if (resultMetaObject == null) {
			resultMetaObject = super.createChildMetaObject(env, doc, node, tag, o, type);
		}
		return resultMetaObject;
	}

	/**
	 * The cast assumes the parent's clone returns a MetaEditView. The column collection, the
	 * scripts, the row and the items are copied through their own clone, while strings and boxed
	 * numbers are passed over as they are.
	 */
	public AbstractMetaObject clone() {
		MetaEditView newObject = (MetaEditView) super.clone();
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
		newObject.setPromptText(this.promptText);
		newObject.setPromptImage(this.promptImage);
		newObject.setPromptRowCount(this.promptRowCount);
		newObject.setDefaultSelectRow(defaultSelectRow);
		newObject.setItemAnim(this.itemAnim);
		newObject.setLayoutAnim(this.layoutAnim);
		// Carrying the index over lets the copy answer hasSelectField the same way the source
		// does.
		newObject.setSelectFieldIndex(this.selectFieldIndex);
		newObject.setOrientation(this.orientation);
		newObject.setScrollXY(this.scrollXY);
		newObject.setEditRowFormKey(this.editRowFormKey);
		newObject.setItemCollection(this.itemCollection == null ? null : this.itemCollection.clone());
		newObject.setShowTotalRowCount(showTotalRowCount);

		newObject.setLinkType(this.linkType);
		// setSource and setTarget rebuild the parsed field lists on the copy from these strings.
		newObject.setSource(this.source);
		newObject.setTarget(this.target);
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaEditView();
	}

	public AbstractMetaObject getProperties() {
		return null;
	}

	public void setPageRowCount(Integer count) {
		this.pageRowCount = count;
	}

	public Integer getPageRowCount() {
		return this.pageRowCount;
	}

	public void setPageLoadType(Integer loadType) {
		this.pageLoadType = loadType;
	}

	public Integer getPageLoadType() {
		return this.pageLoadType;
	}

	public Integer getRowHeight() {
		return this.rowHeight;
	}

	public void setRowHeight(Integer rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setShowTotalRowCount(Boolean showTotalRowCount) {
		this.showTotalRowCount = showTotalRowCount;
	}

	public Boolean isShowTotalRowCount() {
		return showTotalRowCount;
	}

	public MetaEditViewItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaEditViewItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	public boolean hasSubDetail() {
		return hasSubDetail;
	}

	public void setHasSubDetail(boolean hasSubDetail) {
		this.hasSubDetail = hasSubDetail;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Clears and rebuilds sourceFields. A null or empty string leaves it empty; otherwise the
	 * string is split on commas with no trimming. For example "a,b" gives [a, b], "a, b" gives [a,
	 * " b"], and "a,b," gives [a, b] because String.split drops trailing empty strings.
	 */
	public void setSource(String source) {
		this.source = source;
		this.sourceFields.clear();
		if (source != null && !source.isEmpty()) {
			String sources[] = source.split(",");
			for (int i = 0; i < sources.length; i++) {
				this.sourceFields.add(sources[i]);
			}
		}
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Follows the same rules as setSource, applied to target and targetFields.
	 */
	public void setTarget(String target) {
		this.target = target;
		this.targetFields.clear();
		if (target != null && !target.isEmpty()) {
			String targets[] = target.split(",");
			for (int i = 0; i < targets.length; i++) {
				this.targetFields.add(targets[i]);
			}
		}
	}

	public List<String> getSourceFields() {
		return sourceFields;
	}

	public List<String> getTargetFields() {
		return targetFields;
	}

	/**
	 * Replaces the list without touching source, so the two can differ until setSource is called
	 * again.
	 */
	public void setSourceFields(List<String> sourceFields) {
		this.sourceFields = sourceFields;
	}

	public void setTargetFields(List<String> targetFields) {
		this.targetFields = targetFields;
	}



	/**
	 * Fills each field that is still unset from the given component, which must be a MetaEditView
	 * or the cast throws ClassCastException. Unset means null for scripts, the row, strings and
	 * Booleans, and -1 for numbers. Scripts and the row are cloned, and other values are shared.
	 * For example, a rowHeight of -1 with the other view at 40 becomes 40, while a rowHeight of 36
	 * stays 36.
	 */
	@Override
	public void merge(MetaComponent meta) {
        super.merge(meta);
		
		MetaEditView metaLV = (MetaEditView) meta;
		
		if(this.rowClick == null){
			this.rowClick = (metaLV.getRowClick() == null)? null : (MetaBaseScript) metaLV.getRowClick().clone();
		}
		
		if(this.rowDblClick == null){
			this.rowDblClick = (metaLV.getRowDblClick() == null)? null : (MetaBaseScript) metaLV.getRowDblClick().clone();
		}
		
		if(this.focusRowChanged == null){
			this.focusRowChanged = (metaLV.getFocusRowChanged() == null)? null : (MetaBaseScript) metaLV.getFocusRowChanged().clone();
		}
		
		if(this.tableKey == null){
			this.tableKey = metaLV.getTableKey();
		}
		
		if(this.rowHeight == -1){
			this.rowHeight = metaLV.getRowHeight();
		}
		
		if(this.pageRowCount == -1){
			this.pageRowCount = metaLV.getPageRowCount();
		}
		
		if(this.getPageLoadType() == -1){
			this.pageLoadType = metaLV.getPageLoadType();
		}
		
		if(this.row == null){
			this.row = (metaLV.getRow() == null)? null : (MetaEditViewRow)metaLV.getRow().clone();
		}
		
		if(this.isShowHead == null){
			this.isShowHead = metaLV.isShowHead();
		}
		
		if(this.defaultSelectRow == -1){
			this.defaultSelectRow = metaLV.getDefaultSelectRow();
		}
		
		if(this.editRowFormKey == null){
			this.editRowFormKey = metaLV.getEditRowFormKey();
		}
		
		if(this.promptText == null){
			this.promptText = metaLV.getPromptText();
		}
		
		if(this.promptImage == null){
			this.promptImage = metaLV.getPromptImage();
		}
		
		if(this.promptRowCount == -1){
			this.promptRowCount = metaLV.getPromptRowCount();
		}
		
		if(this.scrollXY == null){
			this.scrollXY = metaLV.isScrollXY();
		}
		
		if(this.itemAnim == null){
			this.itemAnim = metaLV.getItemAnim();
		}
		
		if(this.layoutAnim == null){
			this.layoutAnim = metaLV.getLayoutAnim();
		}
		
		if(this.orientation == -1){
			this.orientation = metaLV.getOrientation();
		}
		
		if(this.showTotalRowCount == null){
			this.showTotalRowCount = metaLV.isShowTotalRowCount();
		}
	}

}
