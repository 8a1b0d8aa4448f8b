/*
 * Returns an image-list control as given; the cell's properties are read and cast but never merged
 * into it.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ImageListMerge {
	public static MetaImageList merge(MetaImageList src, MetaGridCell dest) {
		MetaImageListProperties metaImageList = src.getProperties();
		// A cell with properties other than image-list properties still throws ClassCastException
		// here.
		MetaImageListProperties extMetaImageList = (MetaImageListProperties) dest.getProperties();
		return src;
	}

}
