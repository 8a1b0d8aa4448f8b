package com.vellelia.yigo.meta.form.component.control.listlayoutview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaListLayoutView extends MetaComponent {
	public static final String TAG_NAME = "ListLayoutView";

	private String tableKey = "";
	private int pageRowCount = 50;
	private int rowHeight = 36;
	private int pageLoadType = PageLoadType.parse("NONE");
	private boolean showHead = false;
	private int defaultSelectRow = -1;
	private String promptText = "";
	private String promptImage = "";
	private String itemAnim = "FadeIn";
	private String layoutAnim = "";
	private int orientation = getDefaultOrientation();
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

	/**
	 * The OrientationType code used when the form does not give one: vertical.
	 */
	public int getDefaultOrientation() {
		return OrientationType.VERTICAL;
	}

	@Override
	public int getControlType() {
		return ControlType.LISTLAYOUTVIEW;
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
		MetaListLayoutView newObject = (MetaListLayoutView) super.clone();
		newObject.setTableKey(tableKey);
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
		newObject.setRepeatCount(repeatCount);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListLayoutView();
	}
}
