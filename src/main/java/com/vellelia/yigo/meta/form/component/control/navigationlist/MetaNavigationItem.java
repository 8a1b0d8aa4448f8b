/*
 * Metadata for one keyed entry of a navigation list, tagged NavigationItem, holding its caption,
 * icon, image scale type, entry key, entry-filter flag and onclick text. It is a leaf: no children
 * are listed or created, so onclick is a plain string, not a script child object. clone copies all
 * seven values, key included, into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNavigationItem extends KeyPairMetaObject {
	public static final String TAG_NAME = "NavigationItem";
	private String caption = "";
	private String icon = "";
	/**
	 * An int code starting at 0 here, while MetaNavigationList starts its own image scale type
	 * from ImageScaleType.parse("Center").
	 */
	private int imageScaleType = 0;
	private String entryKey = "";
	/**
	 * Starts false, whereas the list's allEntryFilter starts true.
	 */
	private boolean entryFilter = false;
	private String onclick = "";

	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its keyed collection.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	public String getEntryKey() {
		return entryKey;
	}

	public void setEntryKey(String entryKey) {
		this.entryKey = entryKey;
	}

	public boolean isEntryFilter() {
		return entryFilter;
	}

	public void setEntryFilter(boolean entryFilter) {
		this.entryFilter = entryFilter;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Each field is copied through its setter into a new object, so a field added later must
		// be added here too.
		MetaNavigationItem newObject = new MetaNavigationItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setIcon(icon);
		newObject.setImageScaleType(imageScaleType);
		newObject.setEntryKey(entryKey);
		newObject.setEntryFilter(entryFilter);
		newObject.setOnclick(onclick);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationItem();
	}
}
