/*
 * Describes an image list control. A stretch flag and an item count are kept on the component, and
 * a properties object holds the entries that getItem reads by position. clone copies both fields
 * and the cloned properties, and newInstance starts with stretch off and a count of 0.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

public class MetaImageList extends MetaComponent {
	public static final String TAG_NAME = "ImageList";
	private boolean stretch = false;
	/**
	 * Set only through setItemCount and not derived here from the entries held in properties.
	 */
	private int itemCount = 0;

	private MetaImageListProperties properties = new MetaImageListProperties();

	/**
	 * The image item at the given position (from its properties).
	 */
	public MetaImageListItem getItem(int index) {
		// The index is not checked here and is passed to properties.get as is, so how an
		// out-of-range index is handled is up to that method.
		return properties.get(index);
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public int getControlType() {
		return ControlType.IMAGELIST;
	}

	@Override
	public MetaImageListProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaImageListProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaImageListProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaImageList newObject = (MetaImageList) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setStretch(stretch);
		newObject.setItemCount(itemCount);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImageList();
	}
}
