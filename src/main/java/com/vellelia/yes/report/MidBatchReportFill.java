/*
 * Fills one report for a batch of documents and merges the pages. fill asks DocumentServiceManager
 * for a print document service tied to the form and report keys, initialises it with the OID list,
 * and walks it with hasNext and next. Each non-null document is filled on its own through
 * fillPagesetWithDocument, and its pages are appended to the shared result, so page order follows
 * the order in which the service returns documents.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.data.service.DocumentServiceManager;
import com.vellelia.yes.data.service.IDocumentService;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

import java.util.LinkedList;

public class MidBatchReportFill {
	private VE ve = null;
	private MetaReport metaReport = null;
	private String formKey = "";
	private LinkedList<Long> OIDList = null;
	private Paras paras = null;

	public MidBatchReportFill(VE ve, MetaReport metaReport, String formKey, LinkedList<Long> OIDList, Paras paras) {
		super();
		this.ve = ve;
		this.metaReport = metaReport;
		this.formKey = formKey;
		this.OIDList = OIDList;
		this.paras = paras;
	}

	public OutputPageSet fill(DefaultContext context) throws Throwable {
		OutputPageSet pageset = new OutputPageSet();

		IDocumentService service = DocumentServiceManager.getInstance().getDocumentService(context,
				"Print", "MidBatchReportFill", formKey, metaReport.getKey());
		// 构造一个后台的BO服务程序
		service.init(context, formKey, OIDList, false);
		while (service.hasNext()) {
			Document doc = service.next();
			if (doc != null) {
				// Each document gets a new DefaultContext built from the caller's one, and null
				// documents from the service are skipped without adding pages.
				fillPagesetWithDocument(doc, pageset, new DefaultContext(context));
			}
		}
		return pageset;
	}

	private void fillPagesetWithDocument(Document doc, OutputPageSet pageset, DefaultContext context) throws Throwable {
		OutputPageSet pageset2 = new OutputPageSet();

		MidQueryProxy queryProxy = new MidQueryProxy(context, formKey);
		ReportDataSource ds1 = new ReportDataSource(ve, queryProxy, doc, paras, formKey, null);
		FillPolicy policy = new FillPolicy(metaReport, ds1, paras);
		policy.fill(pageset2);
		pageset.addAll(pageset2);
		// The title is overwritten for each document, so the result carries the title of the last
		// filled document; if none was filled it keeps the empty set's own title.
		pageset.setTitle(pageset2.getTitle());
	}
}
