/*
 * Calls merge on a GIF-image control's properties with the grid cell's GIF-image properties and
 * returns the same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class GIFImageMerge {

	public static MetaGIFImage merge(MetaGIFImage src, MetaGridCell dest) {
		
		MetaGIFImageProperties metaGIFImage =  src.getProperties();
		MetaGIFImageProperties   extMetaGIFImage = (MetaGIFImageProperties) dest.getProperties();
		// The control's properties receive the call, and the cell's properties are only the
		// argument.
		metaGIFImage.merge(extMetaGIFImage);

		return src;
	}

}
