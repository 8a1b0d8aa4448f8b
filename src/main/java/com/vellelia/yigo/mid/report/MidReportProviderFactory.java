/*
 * Keeps one static list of report providers, shared by all callers, and asks them in insertion
 * order for a report definition, returning the first non-null answer. The list is created on the
 * first add, so a lookup made before any provider is registered returns null.
 */
package com.vellelia.yigo.mid.report;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MidReportProviderFactory {

	private static List<IMidReportProvider> midReportProviderList;

	public static void addProvider(IMidReportProvider midReportProvider) {
		if (midReportProviderList == null) {
			midReportProviderList = new ArrayList<>();
		}
		midReportProviderList.add(midReportProvider);
	}

	public static void addProviders(IMidReportProvider... midReportProviders) {
		if (midReportProviders == null) {
			return;
		}
		if (midReportProviderList == null) {
			midReportProviderList = new ArrayList<>();
		}
		midReportProviderList.addAll(Arrays.asList(midReportProviders));
	}

	public static MetaReport getMetaReport(DefaultContext context, String key, Document doc) {

		if (midReportProviderList == null) {
			return null;
		}

		MetaReport metaReport = null;
		for (IMidReportProvider provider : midReportProviderList) {
			// Null entries are skipped. A provider that throws is logged and passed over, so the
			// search goes on to the next provider.
			if (provider != null) {
				try {
					metaReport = provider.getMetaReport(context, key, doc);
				} catch (Throwable th) {
					LogSvr.getInstance().error("MidReportProviderFactory getMetaReport", th);
				}
			}

			if (metaReport != null) {
				return metaReport;
			}
		}
		// Reached only when no provider gave an answer, so the value returned here is null.
		return metaReport;
	}
}
