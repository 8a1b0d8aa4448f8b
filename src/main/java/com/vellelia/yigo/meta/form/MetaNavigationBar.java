/*
 * Describes a navigation bar component: colours, title, background image, button flags, elevation
 * and style as plain fields, plus an optional left button, an optional right button and an ordered
 * list of bar items. While loading, createChildMetaObject turns LeftButton, RightButton and
 * BarItem tags into those children and hands every other tag to MetaComponent. getChildMetaObjects
 * then reports the inherited children, the two buttons and the items, in that order. clone builds
 * on super.clone and gives the copy cloned buttons and items of its own.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class MetaNavigationBar extends MetaComponent implements Iterable<MetaNavigationBarItem> {
	public static final String TAG_NAME = "NavigationBar";
	private String backColor = "";
	private String title = "";
	private String foreColor = "";
	private String backImage = "";
	/**
	 * hasLeftButton and hasRightButton are strings, kept apart from the leftButton and rightButton
	 * objects; setting one neither creates nor clears the other.
	 */
	private String hasLeftButton = "";
	private String hasRightButton = "";
	private Integer elevation = 0;
	private MetaNavigationBarLeftButton leftButton = null;
	private MetaNavigationBarRightButton rightButton = null;
	private int style = 0;
	/**
	 * Kept in insertion order. add, addAll, get, size, clear and iterator work straight on this
	 * list, so get(index) throws IndexOutOfBoundsException for any index at or past size().
	 */
	private ArrayList<MetaNavigationBarItem> items = new ArrayList<MetaNavigationBarItem>();

	/**
	 * Appends an item (a bar item with its root component).
	 */
	public void addAll(Collection<? extends MetaNavigationBarItem> c) {
		items.addAll(c);
	}

	public void add(MetaNavigationBarItem item) {
		items.add(item);
	}

	public MetaNavigationBarItem get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}

	@Override
	public Iterator<MetaNavigationBarItem> iterator() {
		return items.iterator();
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public String getHasLeftButton() {
		return hasLeftButton;
	}

	public void setHasLeftButton(String hasLeftButton) {
		this.hasLeftButton = hasLeftButton;
	}

	public String getHasRightButton() {
		return hasRightButton;
	}

	public void setHasRightButton(String hasRightButton) {
		this.hasRightButton = hasRightButton;
	}

	public Integer getElevation() {
		return elevation;
	}

	public void setElevation(Integer elevation) {
		this.elevation = elevation;
	}

	public MetaNavigationBarLeftButton getLeftButton() {
		return leftButton;
	}

	public void setLeftButton(MetaNavigationBarLeftButton leftButton) {
		this.leftButton = leftButton;
	}

	public MetaNavigationBarRightButton getRightButton() {
		return rightButton;
	}

	public void setRightButton(MetaNavigationBarRightButton rightButton) {
		this.rightButton = rightButton;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public int getControlType() {
		return ControlType.NAVIGATIONBAR;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Inherited children go in first, then the two buttons through addAll2, then the items in
		// list order.
		super.getChildMetaObjects(list);
		addAll2(list, leftButton, rightButton);
		list.addAll(items);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second LeftButton or RightButton tag replaces the earlier button, while every BarItem
		// tag appends a new item; for example, three BarItem tags give size() == 3.
		if ("LeftButton".equals(tagName)) {
			leftButton = new MetaNavigationBarLeftButton();
			return leftButton;
		}
		if ("RightButton".equals(tagName)) {
			rightButton = new MetaNavigationBarRightButton();
			return rightButton;
		}
		if (MetaNavigationBarItem.TAG_NAME.equals(tagName)) {
			MetaNavigationBarItem item = new MetaNavigationBarItem();
			items.add(item);
			return item;
		}
		// Any other tag is passed to MetaComponent's createChildMetaObject, and its result is
		// returned as it comes.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNavigationBar newObject = (MetaNavigationBar) super.clone();
		newObject.setBackColor(backColor);
		newObject.setTitle(title);
		newObject.setForeColor(foreColor);
		newObject.setBackImage(backImage);
		newObject.setHasLeftButton(hasLeftButton);
		newObject.setHasRightButton(hasRightButton);
		newObject.setElevation(elevation);
		newObject.setLeftButton(leftButton == null ? null : (MetaNavigationBarLeftButton) leftButton.clone());
		newObject.setRightButton(rightButton == null ? null : (MetaNavigationBarRightButton) rightButton.clone());
		newObject.setStyle(style);
		// The copy gets a new list before the cloned items are added, so its items list is never
		// the same object as this bar's, and each of its items is a separate clone.
		newObject.items = new ArrayList<MetaNavigationBarItem>();
		for (MetaNavigationBarItem item : items) {
			newObject.add((MetaNavigationBarItem) item.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationBar();
	}
}
