/*
 * Maps a radio button's icon location between the property editor and its MetaRadioButton.
 * setValue converts the value to a string with TypeConvertor and parses it with
 * IconLocationType.parse. getValue turns the stored location back into text with
 * IconLocationType.toString, so the editor works only with the text form.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

final class RadioButtonIconLocationProperty extends BaseComponentProperty {

	private DesignRadioButton2 radioButton;
	
	RadioButtonIconLocationProperty( DesignRadioButton2 radioButton, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.radioButton = radioButton;
	}

	@Override
	public final void setValue( Object value ) {
		
		((MetaRadioButton)super.o.getMetaObject()).setIconLocation( IconLocationType.parse( TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		
		return IconLocationType.toString( ((MetaRadioButton)super.o.getMetaObject()).getIconLocation() );
	}
}
