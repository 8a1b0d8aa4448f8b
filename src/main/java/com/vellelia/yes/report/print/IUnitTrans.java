/*
 * Converts sizes and font sizes from one unit system to another for rendering.
 */
package com.vellelia.yes.report.print;

public interface IUnitTrans
{
  public abstract int transSize(int systemSize);
  
  public abstract int transFontSize(int fontSize);
}
