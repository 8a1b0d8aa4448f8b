package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * Processing step over a context of type C; both overloads default to doing nothing, so an
 * implementation overrides only the one it uses.
 */
public interface IServiceProcess<C extends IServiceContext> {
  default void process(C context) throws Throwable {}
  
  default void process(C context, Object... args) throws Throwable {}
}
