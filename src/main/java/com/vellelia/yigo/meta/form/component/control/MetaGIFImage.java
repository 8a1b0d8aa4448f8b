/*
 * Holds the metadata of the form component tagged "GIFImage". Source type, image, scale type and
 * the onClick script all live in one MetaGIFImageProperties object, and each accessor forwards to
 * it. Unlike the other controls here, the field is private and clone copes with a null properties
 * object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

public class MetaGIFImage extends MetaComponent {
	
	public static final String TAG_NAME = "GIFImage";
	
	private MetaGIFImageProperties properties = new MetaGIFImageProperties();
	
	public int getSourceType() {
		return properties.getSourceType();
	}

	public void setSourceType(int sourceType) {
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

	public int getImageScaleType() {
        return properties.getImageScaleType();
    }

    public void setImageScaleType(int imageScaleType) {
    	properties.setImageScaleType(imageScaleType);
    }
	
	@Override
	public int getControlType() {
		return 282;
	}
	
	@Override
	public MetaGIFImageProperties getProperties() {
		return this.properties;
	}
	
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null passes the cast, while any other type throws ClassCastException before the field
		// changes.
		this.properties = (MetaGIFImageProperties)properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGIFImage();
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaGIFImage newObj = (MetaGIFImage)super.clone();
		// When properties is null, for example after setProperties(null), the copy gets null too
		// instead of a NullPointerException from calling clone().
		newObj.setProperties(properties == null ? null : (MetaGIFImageProperties)properties.clone());
		return newObj;
	}
}
