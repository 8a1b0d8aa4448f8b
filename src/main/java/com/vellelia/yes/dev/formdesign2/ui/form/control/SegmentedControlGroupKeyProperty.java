/*
 * Edits the group key of a segmented control. The key is held in the
 * MetaSegmentedControlProperties that getProperties returns for the component's meta object, not
 * on the control itself. setValue writes the value's string form, and getValue returns the stored
 * key.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

final class SegmentedControlGroupKeyProperty extends BaseComponentProperty {

	private DesignSegmentedControl2 segmentedControl;
	
	SegmentedControlGroupKeyProperty( DesignSegmentedControl2 segmentedControl, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.segmentedControl = segmentedControl;
	}

	@Override
	public final void setValue( Object value ) {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		// value.toString() throws NullPointerException on null before the key changes, so a
		// cleared editor has to pass an empty string.
		properties.setGroupKey( value.toString());
	}

	@Override
	public final Object getValue() {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		return properties.getGroupKey();
	}
}
