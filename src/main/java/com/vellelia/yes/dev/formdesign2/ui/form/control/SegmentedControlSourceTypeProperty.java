/*
 * Translates a segmented control's item source type between its text form in the property editor
 * and the ComboBoxSourceType value on the MetaSegmentedControl. setValue parses the value's string
 * form with ComboBoxSourceType.parse. getValue formats the stored type back with
 * ComboBoxSourceType.format.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

final class SegmentedControlSourceTypeProperty extends BaseComponentProperty {

	private DesignSegmentedControl2 segmentedControl;
	
	SegmentedControlSourceTypeProperty( DesignSegmentedControl2 segmentedControl, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.segmentedControl = segmentedControl;
	}

	@Override
	public final void setValue( Object value ) {
		
		MetaSegmentedControl metaSegmentedControl = (MetaSegmentedControl) super.o.getMetaObject();
		// value.toString() is called directly rather than through TypeConvertor, so a null value
		// throws before parsing.
		metaSegmentedControl.setSourceType( ComboBoxSourceType.parse( value.toString()) );
	}

	@Override
	public final Object getValue() {
		
		MetaSegmentedControl metaSegmentedControl = (MetaSegmentedControl) super.o.getMetaObject();
		return ComboBoxSourceType.format( metaSegmentedControl.getSourceType() );
	}
}
