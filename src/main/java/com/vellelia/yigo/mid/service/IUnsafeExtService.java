/*
 * Same doCmd shape as IExtService: a context plus a positional argument list, returning any
 * result.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public abstract interface IUnsafeExtService {
  public abstract Object doCmd(DefaultContext context, ArrayList<Object> args) throws Throwable;
}
