/*
 * Merges a grid cell's combo-box properties into a combo-box control by calling merge on the
 * control's properties.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ComboBoxMerge {
	
	public static MetaComboBox  merge(MetaComboBox src,MetaGridCell dest){
		
		MetaComboBoxProperties metaComboBox =  src.getProperties();
		MetaComboBoxProperties   extMetaComboBox = (MetaComboBoxProperties) dest.getProperties();
		
		metaComboBox.merge(extMetaComboBox);
		
		// Returns src itself rather than a new control.
		return src;
	}
}
