/*
 * Returns a new WebProxyUIBuilder on every newBuilder call, so each build gets its own settings.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;

public class WebFormBuilderFactory implements IFormBuilderFactory {
	@Override
	public IFormBuilder newBuilder() {
		return new WebProxyUIBuilder();
	}

}
