/*
 * Supplies the report delegate that the print and preview functions ask for on each call.
 */
package com.vellelia.yes.report;

public interface IReportDelegateFactory
{
	IReportDelegate newDelegate();

}
