/*
 * Holds whether tooltips are visible in the pagination skin, as a CSS-styleable flag. It is tied
 * to the TOOLTIP_VISIBLE metadata, and the constructor gives its initial value.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.css.CssMetaData;
import javafx.css.StyleableBooleanProperty;
import javafx.scene.control.Pagination;

final class TooltipVisibleProperty
extends StyleableBooleanProperty
{
  private CxPaginationSkin skin;
  TooltipVisibleProperty(final CxPaginationSkin skin, final boolean initalByForm)
  {
    super(initalByForm);
    this.skin = skin;
  }

  /**
   * Runs only on invalidation, so setting the same value again does not request another layout of
   * the pagination control.
   */
  @Override
  protected final void invalidated()
  {
    final Pagination pag = this.skin.getSkinnable();
    pag.requestLayout();
    return;
  }

  @Override
  public final CssMetaData<CxPagination, Boolean> getCssMetaData()
  {
    return PaginationStyleables.TOOLTIP_VISIBLE;
  }

  @Override
  public final Object getBean()
  {
    return this.skin;
  }

  @Override
  public final String getName()
  {
    return "tooltipVisible";
  }
}
