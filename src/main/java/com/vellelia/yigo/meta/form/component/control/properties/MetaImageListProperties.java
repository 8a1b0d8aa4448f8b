/*
 * Keeps image list settings as plain fields and the image items as the elements of the inherited
 * collection. createChildMetaObject builds either the OnClick script or a new item appended to the
 * collection, getChildMetaObjects lists only the script, and clone rebuilds the settings and every
 * item as fresh copies.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;

import java.util.LinkedList;

/**
 * The settings of an image list cell or control and its image items (value and image pairs) in
 * design order.
 */
public class MetaImageListProperties extends GenericNoKeyCollection<MetaImageListItem> {
	private MetaBaseScript onClick = null;
	private boolean stretch = false;
	/**
	 * The scale type starts at whatever ImageScaleType.parse returns for an empty string, computed
	 * when each object is created.
	 */
	private int imageScaleType = ImageScaleType.parse("");
	private String promptImage = "";
	/**
	 * Starts at -1; the field is an int, and getRadius boxes it to an Integer that is never null.
	 */
	private int radius = -1;
	private String maskImage = "";

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	public String getPromptImage() {
		return promptImage;
	}

	public void setPromptImage(String promptImage) {
		this.promptImage = promptImage;
	}

	public Integer getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getMaskImage() {
		return maskImage;
	}

	public void setMaskImage(String maskImage) {
		this.maskImage = maskImage;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		// Each ImageListItem element appends a new item, so the items keep the order in which
		// their elements are read.
		if (MetaImageListItem.TAG_NAME.equals(tagName)) {
			MetaImageListItem item = new MetaImageListItem();
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaImageListProperties newObject = new MetaImageListProperties();
		newObject.setImageScaleType(imageScaleType);
		newObject.setPromptImage(promptImage);
		newObject.setRadius(radius);
		newObject.setMaskImage(maskImage);
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setStretch(stretch);
		// Items are cloned one by one in iteration order, so the copy's list matches this one in
		// order and shares no item objects.
		for (MetaImageListItem item : this) {
			newObject.add((MetaImageListItem) item.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImageListProperties();
	}
}
