/*
 * Binds the selected-state icon of a radio button's meta object to the property grid, as the
 * counterpart of the unselected icon row, converting the edited value to text on write.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

/**
 * Property-grid binding for the icon a radio button shows while selected.
 */
final class RadioButtonSelectedIconProperty extends BaseComponentProperty {

	private DesignRadioButton2 radioButton;
	
	RadioButtonSelectedIconProperty( DesignRadioButton2 radioButton, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.radioButton = radioButton;
	}

	@Override
	public final void setValue( Object value ) {
		
		((MetaRadioButton)super.o.getMetaObject()).setSelectedIcon( TypeConvertor.toString(value) );
	}

	/**
	 * Returns the stored selected icon without conversion, as an Object for the grid.
	 */
	@Override
	public final Object getValue() {
		
		return ((MetaRadioButton)super.o.getMetaObject()).getSelectedIcon();
	}
}
