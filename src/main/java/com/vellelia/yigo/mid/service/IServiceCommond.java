/*
 * Service command with a checkSecurity step beside doCmd; both receive the same context and named
 * argument map.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

public abstract interface IServiceCommond {
  public abstract void checkSecurity(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract Object doCmd(IServiceContext context, Map<String, Object> args) throws Throwable;
}
