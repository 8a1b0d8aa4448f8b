/*
 * Marks an embedded image on a report page; it adds no fields, so its key, caption, position and
 * size come from the embed base, whose clone calls newInstance to build an image.
 */
package com.vellelia.yigo.meta.report.embed;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * An image placed on a report page (element Image).
 */
public class MetaReportImage extends MetaReportEmbedObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Image";

	@Override
	public int getCompositeType() {
		return ReportEmbedType.Image;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportImage();
	}
}
