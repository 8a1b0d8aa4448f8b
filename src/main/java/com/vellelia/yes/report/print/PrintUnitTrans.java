/*
 * Converter that returns sizes and font sizes unchanged; main floors 238 times a fixed factor and
 * prints "size = 42".
 */
package com.vellelia.yes.report.print;

public class PrintUnitTrans implements IUnitTrans
{
  public int transSize(int size)
  {
    return size;
  }

  public int transFontSize(int fontSize) {
    return fontSize;
  }

  public static final void main(String[] args)
  {
    int size = 238;

    size = (int)Math.floor(size * 0.17747617530236242D);

    System.out.println("size = " + size);
  }
}
