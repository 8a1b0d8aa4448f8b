/*
 * Converter for Graphics2D output that returns sizes and font sizes unchanged, so input units are
 * used as drawing units.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.print.IUnitTrans;

public class G2DUnitTrans
  implements IUnitTrans
{
  public int transSize(int size)
  {
    return size;
  }

  public int transFontSize(int fontSize)
  {
    return fontSize;
  }
}
