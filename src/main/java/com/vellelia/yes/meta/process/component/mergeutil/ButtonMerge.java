/*
 * Hands a grid cell's button properties to merge on a button control's properties and returns the
 * control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ButtonMerge {
	public static MetaButton merge(MetaButton src,MetaGridCell dest){
		
		MetaButtonProperties metaButton =  src.getProperties();
		MetaButtonProperties   extMetaButton = (MetaButtonProperties) dest.getProperties();
		
		metaButton.merge(extMetaButton);
		// The same src instance comes back, not a copy.
		return src;
	}

}
