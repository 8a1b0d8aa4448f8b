/*
 * Produces an IServiceProcess bound to DefaultContext; IServiceProcessFlow collects these
 * factories.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract interface IServiceProcessFactory {
  public abstract IServiceProcess<DefaultContext> getServiceProcess();
}
