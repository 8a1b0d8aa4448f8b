/*
 * Metadata for a navigation list control, tagged NavigationList, holding layout settings and two
 * optional children: the item collection and a row style object. Its defaults are the codes parsed
 * from "TiledList", "Self" and "Center", three columns, and allEntryFilter set to true. While
 * loading, createChildMetaObject builds and stores the child for each of the two tags; other tags
 * go to MetaComponent. getChildMetaObjects lists the base children and then these two, and clone
 * deep-copies both.
 */
package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.NavigationListSource;
import com.vellelia.yigo.common.def.NavigationListStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaNavigationList extends MetaComponent {
	public static final String TAG_NAME = "NavigationList";
	private MetaNavigationItemCollection itemCollection = null;
	private MetaNavigationListRow listRow = null;

	/**
	 * Int codes obtained by parsing names each time an instance is built; the setters store any
	 * int without checking it.
	 */
	private int style = NavigationListStyle.parse("TiledList");
	private int source = NavigationListSource.parse("Self");
	private String entryPath = "";
	private boolean allEntryFilter = true;
	/**
	 * Starts at 3; setColumnCount accepts any int, including zero or a negative value.
	 */
	private int columnCount = 3;
	private int imageScaleType = ImageScaleType.parse("Center");

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getEntryPath() {
		return entryPath;
	}

	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}

	public boolean isAllEntryFilter() {
		return allEntryFilter;
	}

	public void setAllEntryFilter(boolean allEntryFilter) {
		this.allEntryFilter = allEntryFilter;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	public MetaNavigationItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaNavigationItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	/**
	 * Creates the row on the first call and returns that same object afterwards. getListRow, by
	 * contrast, returns null until a row exists.
	 */
	public MetaNavigationListRow ensureListRow() {
		if (listRow == null) {
			listRow = new MetaNavigationListRow();
		}
		return listRow;
	}

	public MetaNavigationListRow getListRow() {
		return listRow;
	}

	public void setListRow(MetaNavigationListRow listRow) {
		this.listRow = listRow;
	}

	@Override
	public int getControlType() {
		return ControlType.NAVIGATIONLIST;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The item collection comes before the row in the list.
		addAll2(list, itemCollection, listRow);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated tag replaces the earlier child with a new, empty one.
		if ("NavigationItemCollection".equals(tagName)) {
			itemCollection = new MetaNavigationItemCollection();
			return itemCollection;
		}
		if ("NavigationListRow".equals(tagName)) {
			listRow = new MetaNavigationListRow();
			return listRow;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNavigationList newObject = (MetaNavigationList) super.clone();
		newObject.setStyle(style);
		newObject.setSource(source);
		newObject.setEntryPath(entryPath);
		newObject.setAllEntryFilter(allEntryFilter);
		newObject.setColumnCount(columnCount);
		newObject.setImageScaleType(imageScaleType);
		// Each child is cloned, and a null child stays null in the copy.
		newObject.setItemCollection(itemCollection == null ? null : (MetaNavigationItemCollection) itemCollection.clone());
		newObject.setListRow(listRow == null ? null : (MetaNavigationListRow) listRow.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationList();
	}
}
