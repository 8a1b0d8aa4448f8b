/*
 * Fixes the order of an external model calculation: modelCalculate first reads the link
 * information for the named model, then hands it with the input to process. Subclasses supply both
 * steps.
 */
package com.vellelia.yigo.gop.bpm;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract class AbstractExternalResourceModel
  implements IExternalResourceModel
{
  public Object modelCalculate(DefaultContext context, String model, String input)
    throws Throwable
  {
    ExternalData metaData = readExternalLinkInfo(context, model);
    return process(context, input, metaData);
  }
  
  public abstract ExternalData readExternalLinkInfo(DefaultContext context, String model)
    throws Throwable;
  
  public abstract Object process(DefaultContext context, String input, ExternalData externalData)
    throws Throwable;
}
