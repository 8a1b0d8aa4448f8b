/*
 * Merges a text-button grid cell's properties into a text-button control's properties and returns
 * the control it was given.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class TextButtonMerge {
	
	public static MetaTextButton merge(MetaTextButton meta, MetaGridCell extCell) {
		// Either cast throws ClassCastException when its side holds properties of another type.
		MetaTextButtonProperties metaTextButton = (MetaTextButtonProperties) meta.getProperties();
		MetaTextButtonProperties extMetaTextButton = (MetaTextButtonProperties)extCell.getProperties();

		metaTextButton.merge(extMetaTextButton);
		
		return meta;
	}

}
