/*
 * Binds the group key of a radio button's meta object to the property grid, storing the edited
 * value's text and returning the stored key.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

/**
 * Property-grid binding for the group key that ties radio buttons together.
 */
final class RadioButtonGroupKeyProperty extends BaseComponentProperty {

	private DesignRadioButton2 radioButton;
	
	RadioButtonGroupKeyProperty( DesignRadioButton2 radioButton, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.radioButton = radioButton;
	}

	/**
	 * A null value throws NullPointerException from toString and leaves the key as it was; an
	 * empty string is stored as given.
	 */
	@Override
	public final void setValue( Object value ) {
		
		((MetaRadioButton)super.o.getMetaObject()).setGroupKey(value.toString());
	}

	@Override
	public final Object getValue() {
		
		return ((MetaRadioButton)super.o.getMetaObject()).getGroupKey();
	}
}
