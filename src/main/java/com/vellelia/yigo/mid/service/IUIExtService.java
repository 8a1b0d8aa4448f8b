/*
 * Extension service that also receives the ViewState alongside the context and the named
 * arguments, and returns any result.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.state.ViewState;

import java.util.Map;

public abstract interface IUIExtService {
  public abstract Object doCmd(DefaultContext context, ViewState viewState, Map<String, Object> args) throws Throwable;
}
