/*
 * Fills the same report once per object ID and hands each result to a delegate. For each OID in
 * list order it loads that form's document through LoadFormData, then builds a
 * ViewReportDataSource and FillPolicy the same way a single fill does. It passes the VE, the OID,
 * the zero-based position and the new page set to the delegate's process method.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.IBatchReportDelegate;
import com.vellelia.yes.report.ViewReportDataSource;
import com.vellelia.yes.report.datasource.IReportDataSource;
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
	
	public BatchReportFill(IBatchReportDelegate delegate, VE ve, MetaReport metaReport, String formKey,
			LinkedList<Long> OIDList, Paras paras) {
		super();
		this.delegate = delegate;
		this.ve = ve;
		this.metaReport = metaReport;
		this.formKey = formKey;
		this.OIDList = OIDList;
		this.paras = paras;
	}

	/**
	 * An exception from loading, filling or the delegate ends the loop: OIDs already handled stay
	 * processed and later ones are skipped. A null entry in the list throws on longValue.
	 */
	public void fill() throws Throwable {
		
		Iterator<Long> it = this.OIDList.iterator();
		Long OID = null;
		int index = 0;
		while (it.hasNext()) {
			OutputPageSet pageSet = new OutputPageSet();
			OID = it.next();
			LoadFormData load = new LoadFormData(this.formKey, OID.longValue());
			Document document = load.load(this.ve);
			IReportDataSource dataSource = new ViewReportDataSource(this.ve, document, paras, this.formKey);
			FillPolicy policy = new FillPolicy(this.metaReport, dataSource);
			policy.fill(pageSet);
			this.delegate.process(this.ve, OID.longValue(), index++, pageSet);
		}
		
	}

}
