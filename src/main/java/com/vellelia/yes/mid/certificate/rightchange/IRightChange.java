/*
 * One-method contract for switching rights by checking a credential and returning the ID it
 * resolves to.
 */
package com.vellelia.yes.mid.certificate.rightchange;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 权限切换接口
 */
public interface IRightChange {
	long updateRight(DefaultContext context) throws Throwable;
}
