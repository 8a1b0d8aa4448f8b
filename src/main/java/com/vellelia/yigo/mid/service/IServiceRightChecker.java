/*
 * Checks a caller's right to run a named service with a given provider and parameters.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

public abstract interface IServiceRightChecker {
	public abstract void serviceRightCheck(IServiceContext context, IServiceProvider<IServiceContext> provider, String serviceName,
			Map<String, Object> paras) throws Throwable;
}
