/*
 * Describes an animated image control. Its image source type, image, scale type and click script
 * are kept in one MetaGIFImageProperties object, and each accessor forwards to it. The class
 * supplies a fixed tag and numeric control type, newInstance returns a blank instance, and clone
 * installs a cloned properties object in the copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

public class MetaGIFImage extends MetaComponent {
	
	public static final String TAG_NAME = "GIFImage";
	
	
	private MetaGIFImageProperties properties = new MetaGIFImageProperties();
	
	// 获取sourcetype
	public Integer getSourceType() {
		return properties.getSourceType();
	}

	// 设置 source 图片来源
	public void setSourceType(Integer sourceType) {
		properties.setSourceType(sourceType);
	}

	public String getImage() {
		return properties.getImage();
	}

	public void setImage(String image) {
		properties.setImage(image);
	}

	public MetaBaseScript getOnClick() {
		return properties.getOnClick();
	}

	public void setOnClick(MetaBaseScript onClick) {
		properties.setOnClick(onClick);
	}
	
	public Integer getImageScaleType() {
		return properties.getImageScaleType();
	}
	
	public void setImageScaleType(Integer imageScaleType) {
		properties.setImageScaleType(imageScaleType);
	}
	
	public int getControlType() {
		return 282;
	}
	
	public AbstractMetaObject getProperties() {
		return properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		// The cast means a properties object of any other type fails here with ClassCastException.
		this.properties = (MetaGIFImageProperties) properties;
	}
	
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject newInstance() {
		return new MetaGIFImage();
	}

	public AbstractMetaObject clone() {
		MetaGIFImage newObj = (MetaGIFImage) super.clone();
		// A null properties object is carried over as null instead of being cloned, so cloning
		// still succeeds after setProperties(null).
		newObj.setProperties(properties == null ? null : ((MetaGIFImageProperties) properties.clone()));
		return newObj;
	}

}
