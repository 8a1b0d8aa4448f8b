/*
 * Calls merge on a price-label control's properties with the cell's price-label properties and
 * returns the same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaPriceLabel;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class PriceLabelMerge {
	public static MetaPriceLabel merge(MetaPriceLabel src, MetaGridCell dest) {
		MetaPriceLabelProperties metaPriceLabel = src.getProperties();
		// The cast throws ClassCastException when the cell holds another properties type.
		MetaPriceLabelProperties extMetaPriceLabel = (MetaPriceLabelProperties) dest.getProperties();
		metaPriceLabel.merge(extMetaPriceLabel);
		
		return src;
	}

}
