/*
 * Holds a GIF image control's source type, image string, scale type and OnClick script. The script
 * is the only child object: createChildMetaObject builds it from an OnClick element,
 * getChildMetaObjects lists it and clone copies it deeply. merge compares each field against a
 * fresh instance's value.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaGIFImageProperties extends AbstractMetaObject implements IPropertyMerger<MetaGIFImageProperties> {
	private int sourceType = 0;
	private String image = "";
	private MetaBaseScript onClick = null;
	private int imageScaleType = 0;

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaGIFImageProperties properties) {
		// A fresh instance supplies the values to compare against, so the defaults live only in
		// the field initialisers. For example, a sourceType of 0 here takes the other's value, say
		// 2, while a sourceType of 1 is kept; a value set on purpose to its default cannot be told
		// apart and is overwritten too.
		MetaGIFImageProperties defaults = new MetaGIFImageProperties();
		if (Objects.equals(sourceType, defaults.sourceType)) {
			sourceType = properties.sourceType;
		}
		if (Objects.equals(image, defaults.image)) {
			image = properties.image;
		}
		if (onClick == null) {
			// The other instance's script object itself is taken, not a copy, so both instances
			// then refer to the same script.
			onClick = properties.onClick;
		}
		if (Objects.equals(imageScaleType, defaults.imageScaleType)) {
			imageScaleType = properties.imageScaleType;
		}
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGIFImageProperties newObject = new MetaGIFImageProperties();
		newObject.setSourceType(sourceType);
		newObject.setImage(image);
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setImageScaleType(imageScaleType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGIFImageProperties();
	}
}
