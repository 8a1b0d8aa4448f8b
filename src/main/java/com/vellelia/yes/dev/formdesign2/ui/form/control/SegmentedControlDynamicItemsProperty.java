/*
 * Binds the dynamic-items flag of a segmented control's MetaSegmentedControl to a property editor.
 * setValue turns the value's string form into a boolean, and getValue returns the stored flag as a
 * Boolean.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

final class SegmentedControlDynamicItemsProperty extends BaseComponentProperty {

	private DesignSegmentedControl2 segmentedControl;
	
	SegmentedControlDynamicItemsProperty( DesignSegmentedControl2 segmentedControl, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.segmentedControl = segmentedControl;
	}

	@Override
	public final void setValue( Object value ) {
		
		MetaSegmentedControl metaSegmentedControl = (MetaSegmentedControl) super.o.getMetaObject();
		// Boolean.parseBoolean yields true only for the text "true" in any letter case, so any
		// other text clears the flag. A null value throws before anything is written.
		metaSegmentedControl.setDynamicItems(Boolean.parseBoolean( value.toString()) );
	}

	@Override
	public final Object getValue() {
		
		MetaSegmentedControl metaSegmentedControl = (MetaSegmentedControl) super.o.getMetaObject();
		return metaSegmentedControl.isDynamicItems();
	}
}
