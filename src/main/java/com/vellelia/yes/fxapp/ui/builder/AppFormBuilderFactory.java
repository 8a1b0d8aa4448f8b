/*
 * Returns a new AppUIBuilder on every newBuilder call, so builders never share settings between
 * forms.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;

public class AppFormBuilderFactory implements IFormBuilderFactory {

	@Override
	public IFormBuilder newBuilder() {
		return new AppUIBuilder();
	}

}
