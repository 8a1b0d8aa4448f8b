/*
 * Extension service contract that takes a context and positional arguments as a list, and returns
 * any result.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public abstract interface IExtService {
  public abstract Object doCmd(DefaultContext context, ArrayList<Object> args) throws Throwable;
}
