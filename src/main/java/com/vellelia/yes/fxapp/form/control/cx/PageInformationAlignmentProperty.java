/*
 * Holds the side on which the page information label is placed, as a CSS-styleable value. The
 * constructor gives the initial side, and the PAGE_INFORMATION_ALIGNMENT metadata lets style
 * sheets change it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.css.CssMetaData;
import javafx.css.StyleableObjectProperty;
import javafx.geometry.Side;
import javafx.scene.control.Pagination;

final class PageInformationAlignmentProperty extends StyleableObjectProperty<Side>
{
  private CxPaginationSkin skin;

  PageInformationAlignmentProperty(final CxPaginationSkin skin, final Side side)
  {
    super(side);
    this.skin = skin;
  }

  /**
   * Each change requests layout on the pagination control, so the next layout pass places the
   * label on the new side.
   */
  @Override
  protected final void invalidated()
  {
    final Pagination pagination = this.skin.getSkinnable();
    pagination.requestLayout();
  }

  @Override
  public final CssMetaData<CxPagination, Side> getCssMetaData()
  {
    return PaginationStyleables.PAGE_INFORMATION_ALIGNMENT;
  }

  /**
   * The skin is reported as the bean, even though the CSS metadata is declared on CxPagination.
   */
  @Override
  public final Object getBean()
  {
    return this.skin;
  }

  @Override
  public final String getName()
  {
    return "pageInformationAlignment";
  }
}
