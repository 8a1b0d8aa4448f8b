/*
 * Hook set that wraps a service call with pre, post, error and final processing plus a security
 * check, each given the context and the named arguments.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

public abstract interface ICustomServiceFilter {
  public abstract void preProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void postProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void errorProcess(IServiceContext context, Map<String, Object> args, Throwable e) throws Throwable;
  
  public abstract void finalProcess(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  public abstract void checkSecurity(IServiceContext context, Map<String, Object> args) throws Throwable;
  
  /**
   * Defaults to true; an implementation overrides it and returns false to report that service
   * security need not be checked.
   */
  public default boolean needCheckServiceSecurity() {
    return true;
  }
}
