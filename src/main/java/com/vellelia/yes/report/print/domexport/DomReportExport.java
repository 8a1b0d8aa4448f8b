/*
 * Implements the report-export contract for DomTransContext with empty bodies. preparePaper and
 * export do nothing, and every getter returns null, so any caller that asks for its unit converter
 * or its page, section, cell or embed exporter gets null.
 */
package com.vellelia.yes.report.print.domexport;

import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.transform.ICellExport;
import com.vellelia.yes.report.print.transform.IEmbedExport;
import com.vellelia.yes.report.print.transform.IPageExport;
import com.vellelia.yes.report.print.transform.IReportExport;
import com.vellelia.yes.report.print.transform.ISectionExport;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class DomReportExport
  implements IReportExport<DomTransContext>
{
  public IUnitTrans getUnitTrans()
  {
    return null;
  }

  public void preparePaper(DomTransContext context, int pageIndex, IPrintPaper paper)
  {
  }

  /**
   * Accepts any ITransformContext and returns without doing any work.
   */
  public void export(ITransformContext context) throws Throwable
  {
  }

  public IPageExport getPageExport()
  {
    return null;
  }

  public ISectionExport getSectionExport()
  {
    return null;
  }

  public ICellExport<DomTransContext> getCellExport()
  {
    return null;
  }

  public IEmbedExport<DomTransContext> getEmbedExport()
  {
    return null;
  }
}
