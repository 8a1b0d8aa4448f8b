/*
 * Merges a grid cell's switch properties into a switch control's own properties and hands back the
 * same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaSwitch;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class SwitchMerge {
	
	/**
	 * Throws ClassCastException if the cell holds properties of a type other than switch.
	 */
	public static MetaSwitch merge(MetaSwitch meta, MetaGridCell extCell) {
		MetaSwitchProperties metaSwitch = meta.getProperties();
		MetaSwitchProperties extMetaSwitch = (MetaSwitchProperties)extCell.getProperties();

		metaSwitch.merge(extMetaSwitch);
		
		return meta;
	}

}
