package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yigo.mid.datamap.IFeedbackProxy;
import com.vellelia.yigo.mid.datamap.IFeedbackProxyFactory;

/**
 * Gives the data maps' own feedback proxy to each saved or deleted document.
 */
public class FeedbackProxyFactory implements IFeedbackProxyFactory {

	@Override
	public IFeedbackProxy getProxy() {
		// A new proxy is made on every call, so no proxy is shared between documents.
		return new FeedbackProxy();
	}
}
