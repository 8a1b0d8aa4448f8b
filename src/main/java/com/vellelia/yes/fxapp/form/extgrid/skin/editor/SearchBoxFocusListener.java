/*
 * Calls the value listener's doFocusOut when the search box loses focus. The second argument is
 * the old focus state, so gaining focus does nothing.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SearchBoxFocusListener implements ChangeListener<Boolean> {
	private InplaceSearchBox box;
	private IInplaceValueListener listener;
	
	SearchBoxFocusListener(InplaceSearchBox _inplaceSearchBox,IInplaceValueListener _listener) {
		box = _inplaceSearchBox;
		listener = _listener;
	}

	@Override
	public final void changed(
			ObservableValue<? extends Boolean> _arg0, 
			Boolean _arg1, 
			Boolean _arg2) {
		
		if (_arg1) {
			listener.doFocusOut();
		}
	}
}
