/*
 * Describes a tab group control in form metadata. Its tabs live in a MetaTabItemCollection child
 * that createChildMetaObject creates for a TabItemCollection tag and that getChildMetaObjects
 * reports after the inherited children. Direction, tab mode, indicator color and height, and click
 * animation are plain fields, and there is no properties object. clone copies all of these onto
 * the superclass copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaTabGroup extends MetaComponent {
	public static final String TAG_NAME = "TabGroup";
	/**
	 * Null until a TabItemCollection tag is read or setItemCollection is called.
	 */
	private MetaTabItemCollection itemCollection = null;
	/**
	 * direction and tabMode are bare ints that default to 0, and this class does not check their
	 * values.
	 */
	private int direction = 0;
	private int tabMode = 0;
	private String indicatorColor = "";
	private String clickAnim = "";
	/**
	 * Stays null until setIndicatorHeight is called.
	 */
	private DefSize indicatorHeight = null;

	public MetaTabItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaTabItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getTabMode() {
		return tabMode;
	}

	public void setTabMode(int tabMode) {
		this.tabMode = tabMode;
	}

	public String getIndicatorColor() {
		return indicatorColor;
	}

	public void setIndicatorColor(String indicatorColor) {
		this.indicatorColor = indicatorColor;
	}

	public String getClickAnim() {
		return clickAnim;
	}

	public void setClickAnim(String clickAnim) {
		this.clickAnim = clickAnim;
	}

	public DefSize getIndicatorHeight() {
		return indicatorHeight;
	}

	public void setIndicatorHeight(DefSize indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
	}

	@Override
	public int getControlType() {
		return ControlType.TABGROUP;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// Callers must expect null, because this control has no properties object.
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The tab collection is listed after the inherited children.
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated tag replaces the earlier collection, and other tags fall through to
		// MetaComponent.
		if ("TabItemCollection".equals(tagName)) {
			itemCollection = new MetaTabItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTabGroup newObject = (MetaTabGroup) super.clone();
		// The collection is cloned only when present.
		newObject.setItemCollection(itemCollection == null ? null : (MetaTabItemCollection) itemCollection.clone());
		newObject.setDirection(direction);
		newObject.setTabMode(tabMode);
		newObject.setIndicatorColor(indicatorColor);
		newObject.setClickAnim(clickAnim);
		// The copy receives the same DefSize reference, not a clone of it.
		newObject.setIndicatorHeight(indicatorHeight);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTabGroup();
	}
}
