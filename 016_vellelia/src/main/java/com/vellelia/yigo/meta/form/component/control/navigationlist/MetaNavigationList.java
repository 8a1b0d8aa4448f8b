package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.NavigationListSource;
import com.vellelia.yigo.common.def.NavigationListStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaNavigationList extends MetaComponent {
	public static final String TAG_NAME = "NavigationList";

	private int style = NavigationListStyle.parse("TiledList");
	private int source = NavigationListSource.parse("Self");
	private String entryPath = "";
	private boolean allEntryFilter = true;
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

	@Override
	public int getControlType() {
		return ControlType.NAVIGATIONLIST;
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
		MetaNavigationList newObject = (MetaNavigationList) super.clone();
		newObject.setStyle(style);
		newObject.setSource(source);
		newObject.setEntryPath(entryPath);
		newObject.setAllEntryFilter(allEntryFilter);
		newObject.setColumnCount(columnCount);
		newObject.setImageScaleType(imageScaleType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationList();
	}
}
