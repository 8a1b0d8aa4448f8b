package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTableRow extends MetaComponent {
	public static final String TAG_NAME = "TableRow";

	private int rowType = TableViewRowType.parse("Fix");
	private String tableKey = "";
	private int style = TableRowStyle.parse("List");
	private String groupColumnKeys = "";
	private int columnCount = 3;
	private String separatorStyle = "";
	private int separatorRadius = -1;
	private String separatorColor = "";
	private DefSize separatorOffset = null;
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
	private boolean showTotalRowCount = (Boolean) null;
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

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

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
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableRow();
	}
}
