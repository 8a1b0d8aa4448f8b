/*
 * Supplies the feedback framework with a new, unconfigured ERPFeedbackProxy on each call.
 */
package com.vellelia.yes.erpdatamap.proxy;

import com.vellelia.yigo.mid.datamap.IFeedbackProxy;
import com.vellelia.yigo.mid.datamap.IFeedbackProxyFactory;

public class ERPFeedbackProxyFactory implements IFeedbackProxyFactory {

	@Override
	public IFeedbackProxy getProxy() {
		return new ERPFeedbackProxy();
	}

}
