/*
 * Edits the form's initial operation state. The editor works with strings: OperationState.parse
 * converts the text before it is stored on the MetaForm, and OperationState.toString turns the
 * stored value back into text for display.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.OperationState;

final class InitStateProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	InitStateProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// A null value throws at toString before parsing starts.
		this.form.getMetaForm().setInitState(OperationState.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		// The stored state is converted back to text so the editor gets the same form it sends.
		return OperationState.toString(this.form.getMetaForm().getInitState());
	}

}
