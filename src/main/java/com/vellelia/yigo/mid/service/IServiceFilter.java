/*
 * Filter hooks around a service call (pre, post, error, final and security), each given the
 * context and the named arguments, plus an order value.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

public abstract interface IServiceFilter {
  public abstract void preProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void postProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void errorProcess(IServiceContext context, Map<String, Object> args, Throwable e) throws Throwable;
  
  public abstract void finalProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void checkSecurity(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  /**
   * Defaults to true; an implementation overrides it and returns false when this filter's
   * service-level security check is not wanted.
   */
  public default boolean needCheckServiceSecurity() {
    return true;
  }
  
  /**
   * Any filter that doesn't override this reports 0, so such filters all share one order value.
   */
  public default int getOrder() {
    return 0;
  }
}
