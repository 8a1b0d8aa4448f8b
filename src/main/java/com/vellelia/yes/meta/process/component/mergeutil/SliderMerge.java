/*
 * Merges a grid cell's slider properties into a slider control through merge on the control's
 * properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaSlider;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class SliderMerge {
	public static MetaSlider merge(MetaSlider src, MetaGridCell dest) {

		MetaSliderProperties metaSlider = src.getProperties();
		// The cast fails for other property types.
		MetaSliderProperties extMetaSlider = (MetaSliderProperties) dest.getProperties();

		metaSlider.merge(extMetaSlider);

		return src;
	}

}
