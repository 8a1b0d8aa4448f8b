package com.vellelia.yigo.mid.datamap;

/**
 * Gives a new feedback proxy for each saved or deleted document.
 */
public interface IFeedbackProxyFactory {

	IFeedbackProxy getProxy();
}
