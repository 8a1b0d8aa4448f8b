/*
 * Merges a grid cell's check-box properties into a check-box control through the control's
 * properties object, returning the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CheckBoxMerge {

	public static MetaCheckBox merge(MetaCheckBox src,MetaGridCell dest){
		
		MetaCheckBoxProperties metaCheckBox =  src.getProperties();
		// A null cell throws NullPointerException here, and a cell with another properties type
		// fails the cast.
		MetaCheckBoxProperties   extMetaCheckBox = (MetaCheckBoxProperties) dest.getProperties();
		
		metaCheckBox.merge(extMetaCheckBox);	
		
		return src;
	}

}
