/*
 * Static holder for the batch delegate factory. getInstance returns null until setInstance has
 * been called, and BatchPrintFunction uses the result without a null check.
 */
package com.vellelia.yes.report;

public class BatchReportDelegateFactory
{
	private static IBatchReportDelegateFactory instance = null;

	public static void setInstance(IBatchReportDelegateFactory instance)
	{
		BatchReportDelegateFactory.instance = instance;
	}

	public static IBatchReportDelegateFactory getInstance()
	{
		return instance;
	}

}
