/*
 * Static holder for the report delegate factory. It stays null until setInstance runs, and the
 * print functions use it without a null check.
 */
package com.vellelia.yes.report;

public class ReportDelegateFactory
{
	private static IReportDelegateFactory instance = null;

	public static void setInstance(IReportDelegateFactory instance)
	{
		ReportDelegateFactory.instance = instance;
	}

	public static IReportDelegateFactory getInstance()
	{
		return instance;
	}

}
