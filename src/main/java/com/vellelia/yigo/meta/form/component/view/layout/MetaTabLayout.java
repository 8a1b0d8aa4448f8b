/*
 * Describes a tab layout: tab position and mode, indicator height and color, two header flags, an
 * optional ItemChanged script and MetaLayoutTabItem children. createChildMetaObject keeps an
 * ItemChanged tag as a MetaBaseScript in its field and turns each LayoutTabItem tag into a
 * pre-processed element of the inherited list. getChildMetaObjects lists the inherited children
 * and then the script, and clone copies all seven settings, cloning the script.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaTabLayout extends MetaComponentLayout<MetaLayoutTabItem> {
	public static final String TAG_NAME = "TabLayout";
	private int tabPosition = 0;
	private int tabMode = 0;
	private DefSize indicatorHeight = null;
	/**
	 * indicatorColor starts empty and indicatorHeight null; both header flags start false.
	 */
	private String indicatorColor = "";
	private boolean showHead = false;
	private boolean hoverHead = false;
	private MetaBaseScript itemChanged = null;

	@Override
	public int getLayoutType() {
		return -1;
	}

	public int getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

	public int getTabMode() {
		return tabMode;
	}

	public void setTabMode(int tabMode) {
		this.tabMode = tabMode;
	}

	public DefSize getIndicatorHeight() {
		return indicatorHeight;
	}

	public void setIndicatorHeight(DefSize indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
	}

	public String getIndicatorColor() {
		return indicatorColor;
	}

	public void setIndicatorColor(String indicatorColor) {
		this.indicatorColor = indicatorColor;
	}

	public boolean isShowHead() {
		return showHead;
	}

	public void setShowHead(boolean showHead) {
		this.showHead = showHead;
	}

	public boolean isHoverHead() {
		return hoverHead;
	}

	public void setHoverHead(boolean hoverHead) {
		this.hoverHead = hoverHead;
	}

	public MetaBaseScript getItemChanged() {
		return itemChanged;
	}

	public void setItemChanged(MetaBaseScript itemChanged) {
		this.itemChanged = itemChanged;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The script lives in a field rather than in the element list, so it is appended here
		// after the inherited children.
		addAll2(list, itemChanged);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutTabItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ItemChanged".equals(tagName)) {
			// The script object is built with the tag name itself, ItemChanged, and a second
			// ItemChanged tag replaces the first.
			itemChanged = new MetaBaseScript(tagName);
			return itemChanged;
		}
		if ("LayoutTabItem".equals(tagName)) {
			MetaLayoutTabItem element = new MetaLayoutTabItem();
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTabLayout();
	}

	@Override
	public MetaTabLayout clone() {
		MetaTabLayout newObj = (MetaTabLayout) super.clone();
		newObj.setTabPosition(tabPosition);
		newObj.setTabMode(tabMode);
		// indicatorHeight is handed over as the same DefSize object, while the script below is
		// cloned, or left null when there is none.
		newObj.setIndicatorHeight(indicatorHeight);
		newObj.setIndicatorColor(indicatorColor);
		newObj.setShowHead(showHead);
		newObj.setHoverHead(hoverHead);
		newObj.setItemChanged(itemChanged == null ? null : (MetaBaseScript) itemChanged.clone());
		return newObj;
	}
}
