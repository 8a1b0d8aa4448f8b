/*
 * Pairs a stored value with a caption. toString returns the caption, so controls that display this
 * object show the caption rather than the value.
 */
package com.vellelia.yes.fxapp.form.control.cx;

final class PageOption
{
  String value;
  private String caption;
  private CxPaginationSkin skin;
  public PageOption(final CxPaginationSkin skin, final String value1, final String val)
  {
    this.skin = skin;
    this.value = value1;
    this.caption = val;
  }

  @Override
  public final String toString()
  {
    return this.caption;
  }
}
