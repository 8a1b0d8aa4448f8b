/*
 * Custom command contract: doCmd takes a service context and named arguments, and returns any
 * object or throws any Throwable.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

public abstract interface ICustomCmd {
  public abstract Object doCmd(IServiceContext context, Map<String, Object> args) throws Throwable;
}
