/*
 * Contract for a source that returns a report definition for a key, given a context and a
 * document.
 */
package com.vellelia.yigo.mid.report;

import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public interface IMidReportProvider {
	MetaReport getMetaReport(DefaultContext context, String key, Document doc);
}
