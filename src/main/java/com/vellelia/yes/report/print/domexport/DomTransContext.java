/*
 * Transform context that discards whatever is set: isOnlyFillEmptyContent always returns false and
 * getResourceResolver returns null.
 */
package com.vellelia.yes.report.print.domexport;

import com.vellelia.yes.report.print.transform.ITransformContext;
import com.vellelia.yigo.report.delegate.IResourceResolver;

public class DomTransContext
  implements ITransformContext
{
  public void setOnlyFillEmptyContent(boolean onlyFillEmptyContent)
  {
  }

  public boolean isOnlyFillEmptyContent()
  {
    return false;
  }

  public IResourceResolver getResourceResolver()
  {
    return null;
  }
}
