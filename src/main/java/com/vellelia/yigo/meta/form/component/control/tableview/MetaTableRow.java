/*
 * Describes one row kind of a table view as a component, made of display settings, paging and
 * linking fields, event scripts, a row action collection and at most one nested root component.
 * createChildMetaObject fills the scripts, the actions and the root from child tags, and
 * getChildMetaObjects lists them back in a fixed order. getComponentCount and getComponent expose
 * the root as the only child component. clone copies every field, and the copy gets its own nested
 * meta objects.
 */
package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import java.util.LinkedList;

public class MetaTableRow extends MetaComponent {
	public static final String TAG_NAME = "TableRow";
	/**
	 * Event scripts, each made from the child tag of the same name; each stays null until that tag
	 * is parsed or its setter runs.
	 */
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	private MetaBaseScript onCollapse = null;
	private MetaBaseScript onExpand = null;
	/**
	 * Filled from a RowActionCollection tag; stays null when the row has none.
	 */
	private MetaRowActionCollection actionCollection = null;
	/**
	 * Kept apart from highlightColor below: each has its own getter and setter, and clone copies
	 * both.
	 */
	private String hightLightColor = "";
	/**
	 * Kept apart from pageLoadType below, which starts from PageLoadType.parse instead of 0; clone
	 * copies both.
	 */
	private int pageLaodType = 0;
	/**
	 * The single nested component that getComponentCount and getComponent report.
	 */
	private MetaComponent root = null;

	/**
	 * These defaults come from the def classes parsing a name, so they follow whatever code those
	 * parsers return for it.
	 */
	private int rowType = TableViewRowType.parse("Fix");
	private String tableKey = "";
	private int style = TableRowStyle.parse("List");
	private String groupColumnKeys = "";
	/**
	 * Plain defaults that hold until a setter changes them; no setter in this class checks the
	 * range of its value.
	 */
	private int columnCount = 3;
	private String separatorStyle = "";
	private int separatorRadius = -1;
	private String separatorColor = "";
	private DefSize separatorOffset = null;
	/**
	 * Boxed Booleans: the setters accept null and the is-getters return it unchanged.
	 */
	private Boolean showFirstMargin = false;
	private String selectColor = "";
	private String highlightColor = "";
	private String backColor = "";
	private Boolean indicator = false;
	private Boolean hoverHead = false;
	private String indicatorKey = "";
	private Boolean groupCollapse = false;
	private String promptImage = "";
	private int promptRowCount = 2;
	private int pageRowCount = 50;
	private int pageLoadType = PageLoadType.parse("NONE");
	private boolean showTotalRowCount = false;
	private int linkType = SubDetailLinkType.parse("Parent");
	private String source = "";
	private String target = "";
	private String linkList = "";
	private String linkFields = "";

	public int getRowType() {
		return rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getGroupColumnKeys() {
		return groupColumnKeys;
	}

	public void setGroupColumnKeys(String groupColumnKeys) {
		this.groupColumnKeys = groupColumnKeys;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public String getSeparatorStyle() {
		return separatorStyle;
	}

	public void setSeparatorStyle(String separatorStyle) {
		this.separatorStyle = separatorStyle;
	}

	public int getSeparatorRadius() {
		return separatorRadius;
	}

	public void setSeparatorRadius(int separatorRadius) {
		this.separatorRadius = separatorRadius;
	}

	public String getSeparatorColor() {
		return separatorColor;
	}

	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	public DefSize getSeparatorOffset() {
		return separatorOffset;
	}

	public void setSeparatorOffset(DefSize separatorOffset) {
		this.separatorOffset = separatorOffset;
	}

	public Boolean isShowFirstMargin() {
		return showFirstMargin;
	}

	public void setShowFirstMargin(Boolean showFirstMargin) {
		this.showFirstMargin = showFirstMargin;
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

	public Boolean isIndicator() {
		return indicator;
	}

	public void setIndicator(Boolean indicator) {
		this.indicator = indicator;
	}

	public Boolean isHoverHead() {
		return hoverHead;
	}

	public void setHoverHead(Boolean hoverHead) {
		this.hoverHead = hoverHead;
	}

	public String getIndicatorKey() {
		return indicatorKey;
	}

	public void setIndicatorKey(String indicatorKey) {
		this.indicatorKey = indicatorKey;
	}

	public Boolean isGroupCollapse() {
		return groupCollapse;
	}

	public void setGroupCollapse(Boolean groupCollapse) {
		this.groupCollapse = groupCollapse;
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

	public int getPageRowCount() {
		return pageRowCount;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public boolean isShowTotalRowCount() {
		return showTotalRowCount;
	}

	public void setShowTotalRowCount(boolean showTotalRowCount) {
		this.showTotalRowCount = showTotalRowCount;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getLinkList() {
		return linkList;
	}

	public void setLinkList(String linkList) {
		this.linkList = linkList;
	}

	public String getLinkFields() {
		return linkFields;
	}

	public void setLinkFields(String linkFields) {
		this.linkFields = linkFields;
	}

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	/**
	 * Either 0 or 1, because the row holds at most the one root.
	 */
	@Override
	public int getComponentCount() {
		return root == null ? 0 : 1;
	}

	/**
	 * Only index 0 with a root present succeeds; getComponent(1), or getComponent(0) before any
	 * root exists, throws IndexOutOfBoundsException with the message "Index: 1" or "Index: 0".
	 */
	@Override
	public MetaComponent getComponent(int index) {
		if (index != 0 || root == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return root;
	}

	/**
	 * Scripts and the action collection come first, then the base component's children, then the
	 * root if there is one.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, rowClick, rowDblClick, focusRowChanged, onCollapse, onExpand, actionCollection);
		super.getChildMetaObjects(list);
		if (root != null) {
			list.add(root);
		}
	}

	/**
	 * The common component children come first; any tag that names a component kind becomes the
	 * single root component, replacing an earlier one.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each script tag makes a new MetaBaseScript named after the tag, so a repeated tag
		// replaces the earlier script.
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
		if ("OnCollapse".equals(tagName)) {
			onCollapse = new MetaBaseScript(tagName);
			return onCollapse;
		}
		if ("OnExpand".equals(tagName)) {
			onExpand = new MetaBaseScript(tagName);
			return onExpand;
		}
		// A RowActionCollection tag makes a new collection and drops any collection held before.
		if ("RowActionCollection".equals(tagName)) {
			actionCollection = new MetaRowActionCollection();
			return actionCollection;
		}
		// The base class is asked before the component check, so a tag it handles is never taken
		// as the root; the root is built only when it returns null.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		// When no row tag matches, the base class returns null and the tag is not a component tag,
		// null goes back to the caller.
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new component is pre-processed with the same environment, document, node, flag
			// and run type before it is returned.
			root.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = root;
		}
		return metaObject;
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

	public MetaBaseScript getOnCollapse() {
		return onCollapse;
	}

	public void setOnCollapse(MetaBaseScript onCollapse) {
		this.onCollapse = onCollapse;
	}

	public MetaBaseScript getOnExpand() {
		return onExpand;
	}

	public void setOnExpand(MetaBaseScript onExpand) {
		this.onExpand = onExpand;
	}

	public MetaRowActionCollection getActionCollection() {
		return actionCollection;
	}

	public void setActionCollection(MetaRowActionCollection actionCollection) {
		this.actionCollection = actionCollection;
	}

	public String getHightLightColor() {
		return hightLightColor;
	}

	public void setHightLightColor(String hightLightColor) {
		this.hightLightColor = hightLightColor;
	}

	public int getPageLaodType() {
		return pageLaodType;
	}

	public void setPageLaodType(int pageLaodType) {
		this.pageLaodType = pageLaodType;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	/**
	 * Returns no properties object, so callers reading properties of a row get null.
	 */
	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds only when the superclass clone yields a MetaTableRow; the fields are then
		// copied in through the setters one by one.
		MetaTableRow newObject = (MetaTableRow) super.clone();
		newObject.setRowType(rowType);
		newObject.setTableKey(tableKey);
		newObject.setStyle(style);
		newObject.setGroupColumnKeys(groupColumnKeys);
		newObject.setColumnCount(columnCount);
		newObject.setSeparatorStyle(separatorStyle);
		newObject.setSeparatorRadius(separatorRadius);
		newObject.setSeparatorColor(separatorColor);
		newObject.setSeparatorOffset(separatorOffset);
		newObject.setShowFirstMargin(showFirstMargin);
		newObject.setSelectColor(selectColor);
		newObject.setHighlightColor(highlightColor);
		newObject.setBackColor(backColor);
		newObject.setIndicator(indicator);
		newObject.setHoverHead(hoverHead);
		newObject.setIndicatorKey(indicatorKey);
		newObject.setGroupCollapse(groupCollapse);
		newObject.setPromptImage(promptImage);
		newObject.setPromptRowCount(promptRowCount);
		newObject.setPageRowCount(pageRowCount);
		newObject.setPageLoadType(pageLoadType);
		newObject.setShowTotalRowCount(showTotalRowCount);
		newObject.setLinkType(linkType);
		newObject.setSource(source);
		newObject.setTarget(target);
		newObject.setLinkList(linkList);
		newObject.setLinkFields(linkFields);
		// The root, the scripts and the action collection are cloned, and each null stays null, so
		// the copy owns its nested meta objects and does not share them.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		newObject.setOnCollapse(onCollapse == null ? null : (MetaBaseScript) onCollapse.clone());
		newObject.setOnExpand(onExpand == null ? null : (MetaBaseScript) onExpand.clone());
		newObject.setActionCollection(actionCollection == null ? null : (MetaRowActionCollection) actionCollection.clone());
		newObject.setHightLightColor(hightLightColor);
		newObject.setPageLaodType(pageLaodType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableRow();
	}
}
