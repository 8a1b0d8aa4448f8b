/*
 * Contract for computing a result object from a named model and an input string.
 */
package com.vellelia.yigo.gop.bpm;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract interface IExternalResourceModel
{
  public abstract Object modelCalculate(DefaultContext context, String model, String input)
    throws Throwable;
}
