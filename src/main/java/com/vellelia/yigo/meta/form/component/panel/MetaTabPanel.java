/*
 * Holds the metadata of a tab panel and turns its children into a MetaTabLayout with one captioned
 * tab per child. Its settings are tab position and mode as integer codes, an indicator height and
 * color, optional show-head and hover-head flags, and an ItemChanged script. The script is created
 * when its child tag is parsed, is listed after MetaPanel's children in getChildMetaObjects, and
 * is cloned. The other settings reach the copy as plain values or as the same references.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.TabMode;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;

import java.util.LinkedList;

public class MetaTabPanel extends MetaPanel {
	public static final String TAG_NAME = "TabPanel";
	private MetaBaseScript itemChanged = null;

	private int tabPosition = DirectionType.parse("");
	private int tabMode = TabMode.parse("");
	private DefSize indicatorHeight = null;
	private String indicatorColor = null;
	/**
	 * Boxed Booleans, so besides true and false a flag can be null when it was never set.
	 */
	private Boolean showHead = null;
	private Boolean hoverHead = null;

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

	/**
	 * May return null; unboxing the result into a boolean throws NullPointerException when the
	 * flag was never set.
	 */
	public Boolean isShowHead() {
		return showHead;
	}

	public void setShowHead(Boolean showHead) {
		this.showHead = showHead;
	}

	public Boolean isHoverHead() {
		return hoverHead;
	}

	public void setHoverHead(Boolean hoverHead) {
		this.hoverHead = hoverHead;
	}

	/**
	 * One tab per child, in child order, captioned with the child's caption.
	 */
	@Override
	public MetaTabLayout newLayout() {
		MetaTabLayout layout = new MetaTabLayout();
		layout.setKey(key);
		// Tabs follow the order of componentArray; a panel with no children gives a layout with no
		// tabs.
		for (MetaComponent component : componentArray) {
			MetaLayoutTabItem item = new MetaLayoutTabItem();
			item.setKey(component.getKey());
			item.setCaption(component.getCaption());
			layout.add(item);
		}
		return layout;
	}

	public MetaBaseScript getItemChanged() {
		return itemChanged;
	}

	public void setItemChanged(MetaBaseScript itemChanged) {
		this.itemChanged = itemChanged;
	}

	@Override
	public int getControlType() {
		return ControlType.TABPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The ItemChanged script comes after the entries MetaPanel adds.
		addAll2(list, itemChanged);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ItemChanged".equals(tagName)) {
			// A second ItemChanged tag replaces the earlier script with a new one.
			itemChanged = new MetaBaseScript(tagName);
			return itemChanged;
		}
		// Any other tag is handled by MetaPanel.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTabPanel newObject = (MetaTabPanel) super.clone();
		newObject.setTabPosition(tabPosition);
		newObject.setTabMode(tabMode);
		newObject.setIndicatorHeight(indicatorHeight);
		newObject.setIndicatorColor(indicatorColor);
		newObject.setShowHead(showHead);
		newObject.setHoverHead(hoverHead);
		// Only the script is cloned; indicatorHeight and the two Boolean objects are passed on as
		// the same references.
		newObject.setItemChanged(itemChanged == null ? null : (MetaBaseScript) itemChanged.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTabPanel();
	}
}
