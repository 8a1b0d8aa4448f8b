/*
 * Holds the gap around the pagination arrow buttons as a CSS-styleable double. It starts at 60 and
 * is tied to the ARROW_BUTTON_GAP metadata, so a style sheet can override that value.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.css.CssMetaData;
import javafx.css.StyleableDoubleProperty;

final class ArrowButtonGapProperty
extends StyleableDoubleProperty
{
  private CxPaginationSkin skin;

  ArrowButtonGapProperty(final CxPaginationSkin skin)
  {
    super(60.0D);
    this.skin = skin;
  }

  /**
   * The skin, not the pagination control, is reported as the owning bean.
   */
  @Override
  public final Object getBean()
  {
    return this.skin;
  }

  @Override
  public final String getName()
  {
    return "arrowButtonGap";
  }

  @Override
  public final CssMetaData<CxPagination, Number> getCssMetaData()
  {
    return PaginationStyleables.ARROW_BUTTON_GAP;
  }
}
