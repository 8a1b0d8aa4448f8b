/*
 * Returns a new, unconfigured WebProxyUIBuilder on each call, so no builder instance is shared
 * between calls.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;

public class WebFormBuilderFactory implements IFormBuilderFactory {

	@Override
	public IFormBuilder newBuilder() {
	    return new WebProxyUIBuilder();
	}
}
