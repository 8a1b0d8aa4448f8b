/*
 * Stores the image scaling setting of a report cell as a meta object with the tag name ImageStyle.
 * It has one field, an integer scale code, and no child elements. clone gets a new instance from
 * newInstance and copies the scale code onto it.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * 图片样式
 */
public class MetaReportImageStyle extends AbstractMetaObject {

	public static final String TAG_NAME = "ImageStyle";
	
	/**
	 * Scale code; starts at 1 unless setImageScaleType changes it, and may hold null since it is
	 * boxed.
	 */
	private Integer imageScaleType = 1;
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> resultLst) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public Integer getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(Integer imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName,
			Object config, int configFlag) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportImageStyle newObject = (MetaReportImageStyle) this.newInstance();
		newObject.setImageScaleType(this.imageScaleType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportImageStyle();
	}

}
