/*
 * Extension hook that produces a result object from the context and a string input.
 */
package com.vellelia.yigo.gop.bpm;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract interface IExtendProcess
{
  public abstract Object process(DefaultContext context, String input)
    throws Throwable;
}
