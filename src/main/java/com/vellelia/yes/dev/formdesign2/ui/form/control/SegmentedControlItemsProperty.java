/*
 * Replaces a segmented control's item collection and refreshes the design view. setValue stores
 * the new MetaListBoxItemCollection, or null, on the MetaSegmentedControl. It then hands the items
 * to the design control's appendItem. getValue returns the stored collection.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

final class SegmentedControlItemsProperty extends BaseComponentProperty {

	private DesignSegmentedControl2 segmentedControl;
	
	SegmentedControlItemsProperty( DesignSegmentedControl2 segmentedControl, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.segmentedControl = segmentedControl;
	}

	@Override
	public final void setValue( Object value ) {
		
		if( value == null ) {
			
			((MetaSegmentedControl)super.o.getMetaObject()).setItems( null );
		}
		else {
			
			((MetaSegmentedControl)super.o.getMetaObject()).setItems( (MetaListBoxItemCollection)value );
		}
		
		// Runs after the set call, so the design control is refreshed from the meta object's items
		// rather than from the raw editor value; when the value was null, what getItems now
		// returns is passed on.
		segmentedControl.appendItem( ((MetaSegmentedControl)super.o.getMetaObject()).getItems());
	}

	@Override
	public final Object getValue() {
		
		return ((MetaSegmentedControl)super.o.getMetaObject()).getItems();
	}
}
