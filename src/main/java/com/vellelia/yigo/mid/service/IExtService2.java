/*
 * Same as IExtService, except that the arguments arrive as a name-to-value map instead of a list.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public abstract interface IExtService2 {
  public abstract Object doCmd(DefaultContext context, Map<String, Object> args) throws Throwable;
}
