package com.vellelia.yes.report.output.domexport;

import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.output.transform.ITransformContext;

/**
 * Stateless context for the DOM target: the fill-empty setter ignores its argument, the getter
 * always returns false, and getResourceResolver returns null.
 */
public class DomTransContext implements ITransformContext {

	@Override
	public void setOnlyFillEmptyContent(boolean is) {
		
	}
	@Override
	public boolean isOnlyFillEmptyContent(){
		return false;
	}
	@Override
	public IResourceResolver getResourceResolver() {
		return null;
	}

}
