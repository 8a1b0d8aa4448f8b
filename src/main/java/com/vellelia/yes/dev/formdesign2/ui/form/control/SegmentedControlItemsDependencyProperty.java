/*
 * Edits the items-dependency text of a segmented control. The text is stored in the
 * MetaSegmentedControlProperties that getProperties returns for the component's meta object.
 * setValue writes the value's string form, and getValue reads it back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

final class SegmentedControlItemsDependencyProperty extends BaseComponentProperty {

	SegmentedControlItemsDependencyProperty(  BaseDesignComponent2 component ) {
		
		// No editor factory is taken; null is passed to the base class, so this property is built
		// from the component alone.
		super(null , component);
	}

	@Override
	public final void setValue( Object value ) {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		properties.setItemsDependency( value.toString());
	}

	@Override
	public final Object getValue() {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		return properties.getItemsDependency();
	}
}
