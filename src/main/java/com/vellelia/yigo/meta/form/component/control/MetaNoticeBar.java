/*
 * Describes a notice bar control whose only data is a MetaNoticeBarProperties object. It reports
 * its control type and tag, exposes the properties, and clones them for each copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;

public class MetaNoticeBar extends MetaComponent {
	public static final String TAG_NAME = "NoticeBar";

	private MetaNoticeBarProperties properties = new MetaNoticeBarProperties();

	@Override
	public int getControlType() {
		return ControlType.NOTICEBAR;
	}

	@Override
	public MetaNoticeBarProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaNoticeBarProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null is stored as given; any other type throws ClassCastException at the cast.
		this.properties = (MetaNoticeBarProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNoticeBar newObject = (MetaNoticeBar) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNoticeBar();
	}
}
