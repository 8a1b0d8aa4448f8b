/*
 * Fills the same report once per object ID in the list: each ID's form document is loaded and
 * wrapped, with the parameters, in a report data source, and the fill policy writes into a fresh
 * page set that goes to the delegate.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.ViewQueryProxy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.doc.LoadFormData;

import java.util.Iterator;
import java.util.LinkedList;

public class BatchReportFill {
	private IBatchReportDelegate delegate = null;
	private VE ve = null;
	private MetaReport metaReport = null;
	private String formKey = "";
	private LinkedList<Long> OIDList = null;
	private Paras paras = null;

	public BatchReportFill(IBatchReportDelegate delegate, VE ve,
			MetaReport metaReport, String formKey, LinkedList<Long> OIDList,
			Paras paras) {
		this.delegate = delegate;
		this.ve = ve;
		this.metaReport = metaReport;
		this.formKey = formKey;
		this.OIDList = OIDList;
		this.paras = paras;
	}

	public void fill() throws Throwable {
		Iterator<Long> iter = this.OIDList.iterator();
		int idx = 0;
		while (iter.hasNext()) {
			// A new page set per ID keeps each document's output separate before it is passed on.
			OutputPageSet outputPageSet = new OutputPageSet();
			
			Long oid = iter.next();
			LoadFormData loadFormData = new LoadFormData(this.formKey, oid);
			Document document = loadFormData.load(ve);
			ViewQueryProxy queryProxy = new ViewQueryProxy(ve, formKey);
			ReportDataSource dataSource = new ReportDataSource(ve, queryProxy, document, paras,formKey);
			FillPolicy fillPolicy = new FillPolicy(this.metaReport, dataSource);
			fillPolicy.fill(outputPageSet);

			// The index counts from zero in list order. An exception from loading or filling ends
			// the loop, so later IDs are not processed.
			this.delegate.process(ve, oid, idx++, outputPageSet);
		}
	}
}
