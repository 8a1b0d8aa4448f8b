/*
 * Supplies an authentication check step that does no work and throws nothing.
 */
package com.vellelia.yes.mid.security;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;

/**
 * 框架内部的登录验证，这里我们简单提供一个空的，接入你们第三方系统的登录验证
 *
 */
public class InnerAuthCheckProcess implements IServiceProcess<DefaultContext> {

	/**
	 * The context is neither read nor changed here.
	 */
	@Override
	public void process(DefaultContext defaultContext) throws Throwable {

	}

}
