/*
 * Contract for turning a value into text by a pattern string.
 */
package com.vellelia.yes.excel.transformer;

public abstract interface IDataFormatter
{
  public abstract String format(Object value, String pattern);
}
