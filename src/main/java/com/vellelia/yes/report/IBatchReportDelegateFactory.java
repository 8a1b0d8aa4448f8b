/*
 * Supplies the batch delegate that BatchPrintFunction asks for on each call.
 */
package com.vellelia.yes.report;

public interface IBatchReportDelegateFactory
{

	IBatchReportDelegate newDelegate();

}
