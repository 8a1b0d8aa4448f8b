/*
 * Serves the Print service with two commands. Print builds a form for one document, fills its
 * report and writes it as a PDF under the web application's Temp/Print folder, returning the path
 * relative to the web application root. DeletePDF takes a JSON array of such relative paths and
 * deletes the files that resolve inside Temp/Print. Each command instance stores its arguments in
 * fields through dealArguments, and doCmd then reads them; commands are found through a static
 * prototype map filled once at class load.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.proxy.MidReportResourceResolver;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.report.fill.ReportFill;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.pdfexport.PDFReportExport;
import com.vellelia.yes.report.output.pdfexport.PDFTransContext;
import com.vellelia.yes.report.output.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.output.transform.ReportTransform;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;

public class PrintService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PrintService());
	}

	@Override
	public String getServiceName() {
		return "Print";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PrintService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][]{
				{ "DeletePDF", new DeletePDFImpl() },
				{ "Print", new PrintImpl() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	private class DeletePDFImpl extends DefaultServiceCmd {

		/**
		 * JSON array text of paths relative to the web application root, in the form Print returns
		 * them.
		 */
		private String names = null;

		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			names = (String) arguments.get("names");
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			String url = null;
			String path = null;
			File file = null;
			// The canonical root ends with a separator so the prefix test can't match a sibling
			// folder: with root /app/Temp/Print/, a file at /app/Temp/PrintOld/a.pdf is skipped
			// even though its path starts with /app/Temp/Print.
			String rootPath = new File(SvrInfo.getWebappPath() + File.separator + "Temp" + File.separator + "Print").getCanonicalPath() + File.separator;
			JSONArray arr = new JSONArray(names);
			for(int i=0;i<arr.length();i++){
				url = arr.getString(i);
				path = SvrInfo.getWebappPath()+File.separator+url;
				// Comparing canonical paths resolves .. segments, so an entry like
				// Temp/Print/../../x.pdf lands outside the root and is skipped.
				file = new File(path);
				// only files inside the print output directory of the web application may be deleted
				if(!file.getCanonicalPath().startsWith(rootPath)){
					continue;
				}
				// Missing files are passed over without error; the command returns null in every
				// case.
				if(file.exists()){
					file.delete();
				}
			}
			return null;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new DeletePDFImpl();
		}

		@Override
		public String getCmd() {
			return "deletePDF";
		}
	}
	
	private class PrintImpl extends DefaultServiceCmd {
		
		/**
		 * Starts at -1 and is replaced by dealArguments.
		 */
		private long OID;
		private String formKey;
		private String reportKey;
		
		public PrintImpl(){
			OID = -1;
			formKey = null;
			reportKey = null;
		}
		
		 @Override
		    public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		    	OID = TypeConvertor.toLong(arguments.get("OID"));
		    	formKey = TypeConvertor.toString(arguments.get("formKey"));
		    	reportKey = TypeConvertor.toString(arguments.get("reportKey"));
		    }

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			MidVEHost veHost = new MidVEHost(context);
			veHost.setVE(context.getVE());
			context.commit();
			WebPureUIBuilder builder = new WebPureUIBuilder();
			builder.setVEHost(veHost);
			builder.setFormSite(new FormSite());
			builder.setMetaForm(metaForm);
			builder.setContainer(null);
			builder.setParentForm(null);
			Form empty = builder.newEmpty();
			FilterMap filterMap = empty.getFilterMap();
			filterMap.setOID(OID);
			// The OID on the empty form's filter map and a queue holding a single LoadOpt for that
			// form must both be in place before build receives the form below.
			OptQueue optQueue = new OptQueue(new IOpt[] { new LoadOpt(empty) });
			empty.setOptQueue(optQueue);
			Form form = builder.build(empty);
			// The report is looked up with an empty first key plus formKey and reportKey; when
			// none is found, a ViewException with code 3, formatted with formKey, stops the
			// command before any fill.
			MetaReport metaReport = metaFactory.getReport("", formKey, reportKey);
			if (metaReport == null) {
				throw new ViewException(3, ViewException.formatMessage(
						context.getEnv(), 3, new Object[] { formKey }));
			}
			ReportFill fill = new ReportFill(form, metaReport);
			OutputPageSet pageSet = fill.fill();
			MetaDataSource metaDataSource = metaForm.getDataSource();
			// This check comes after the fill, so a form without a data source still fills the
			// report but writes no file and returns an empty string.
			if (metaDataSource == null) {
				return "";
			}
			
			
			String dirPath = SvrInfo.getWebappPath();
			Date curDateTime = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String date = dateFormat.format(curDateTime);
			// Files go into one folder per day, named with the yyyyMMdd pattern and created by
			// mkdirs when missing.
			String filePath = "Temp"+File.separator+"Print"+File.separator+date;
			String path = dirPath+File.separator+filePath;
			File file = new File(path);
			file.mkdirs();
			// A random UUID follows formKey directly, so repeated prints of the same form get
			// distinct names, as in Temp/Print/<day>/<formKey><uuid>.pdf.
			filePath = filePath+File.separator+formKey+UUID.randomUUID()+".pdf";
			path = dirPath+File.separator+filePath;
			file = new File(path);
			if(file!=null){
				PDFReportExport pdfExport = new PDFReportExport(new PDFUnitTrans());
				ReportTransform<PDFTransContext> reportTransform = new ReportTransform<PDFTransContext>(pdfExport);
				// Pages 0 through size - 1 are exported, which is the whole page set, with
				// resources resolved through the host's VE for formKey.
				reportTransform.export(new PDFTransContext(new MidReportResourceResolver(veHost.getVE(), formKey), path), pageSet, 0, pageSet.size() - 1);
			}
			// The returned path is relative to the web application root and uses platform
			// separators, which is the form DeletePDF resolves again.
			return filePath;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new PrintImpl();
		}

		@Override
		public String getCmd() {
			return null;	
		}
		
	}

}
