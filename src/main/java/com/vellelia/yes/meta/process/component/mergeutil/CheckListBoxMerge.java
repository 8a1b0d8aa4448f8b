/*
 * Feeds a grid cell's check-list-box properties to merge on a check-list-box control's properties,
 * then returns that control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CheckListBoxMerge {
	public static MetaCheckListBox merge(MetaCheckListBox src,MetaGridCell dest){
		
		MetaCheckListBoxProperties metaCheckListBox =  src.getProperties();
		MetaCheckListBoxProperties   extMetaCheckListBox = (MetaCheckListBoxProperties) dest.getProperties();
		
		// The control's properties receive the call, and the cell's properties are only the
		// argument.
		metaCheckListBox.merge(extMetaCheckListBox);
		
		return src;
	}
}
