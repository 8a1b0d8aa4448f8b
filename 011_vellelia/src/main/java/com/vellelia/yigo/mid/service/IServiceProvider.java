/*
 * Defines a named service provider whose hooks all receive the same context type C along with the
 * command name. The hooks cover environment setup, a security check, pre- and post-processing, the
 * main process call that yields the result, result handling and a per-call service id.
 * ServiceProviderFactory keeps one registered instance per name as a prototype and calls
 * newInstance on it for each createService request.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.mid.base.IServiceContext;

public abstract interface IServiceProvider<C extends IServiceContext> {
  public abstract String getServiceName();
  
  /**
   * Should return a separate provider, because createService hands out this copy rather than the
   * registered prototype.
   */
  public abstract IServiceProvider<C> newInstance();
  
  public abstract IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable;
  
  public abstract void dealWithEnv(C context, String cmd, IServiceEnvData envData) throws Throwable;
  
  public abstract void checkSecurity(C context, String cmd, StringHashMap<Object> args) throws Throwable;
  
  public abstract Object process(C context, String cmd, StringHashMap<Object> args) throws Throwable;
  
  public abstract void dealWithResult(C context, String cmd, Object result) throws Throwable;
  
  public abstract void preProcess(C context, String cmd, StringHashMap<Object> args) throws Throwable;
  
  public abstract void postProcess(C context, String cmd, StringHashMap<Object> args) throws Throwable;
  
  public abstract String getServiceId(C context, String cmd, StringHashMap<Object> args) throws Throwable;
}
