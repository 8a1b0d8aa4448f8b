/*
 * Holds whether the pagination arrows show, as a CSS-styleable flag. The constructor argument
 * gives its initial value, and the ARROW_VISIBLE metadata lets style sheets set it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.css.CssMetaData;
import javafx.css.StyleableBooleanProperty;
import javafx.scene.control.Pagination;

final class ArrowVisibleProperty
extends StyleableBooleanProperty
{
  private CxPaginationSkin skin;

  ArrowVisibleProperty(final CxPaginationSkin skin, final boolean initialByExt)
  {
    super(initialByExt);
    this.skin = skin;
  }

  /**
   * Runs when the value is invalidated, whether code or CSS changed it. Requesting layout on the
   * pagination control makes the next layout pass read the new value.
   */
  @Override
  protected final void invalidated()
  {
    final Pagination pagination = this.skin.getSkinnable();
    pagination.requestLayout();
  }

  @Override
  public final CssMetaData<CxPagination, Boolean> getCssMetaData()
  {
    return PaginationStyleables.ARROW_VISIBLE;
  }

  @Override
  public final Object getBean()
  {
    return this.skin;
  }

  @Override
  public final String getName()
  {
    return "arrowVisible";
  }
}
