/*
 * Merges a grid cell's image properties into an image control through merge on the control's
 * properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ImageMerge {

	public static MetaImage  merge(MetaImage src, MetaGridCell dest) {
		MetaImageProperties metaImage = src.getProperties();
		// The cast fails on other property types.
		MetaImageProperties extMetaImage = (MetaImageProperties) dest.getProperties();
		metaImage.merge(extMetaImage);

		return src;
	}

}
