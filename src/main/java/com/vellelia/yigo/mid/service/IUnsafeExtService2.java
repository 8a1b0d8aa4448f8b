/*
 * Same doCmd shape as IExtService2: a context plus a name-to-value argument map.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public abstract interface IUnsafeExtService2 {
  public abstract Object doCmd(DefaultContext context, Map<String, Object> args) throws Throwable;
}
