/*
 * Defines how report templates are stored and listed: single templates are addressed by report key
 * and lists by form key. DefaultReportTemplateIO implements it against the SYS_REPORTTEMPLATE
 * table, and ReportTemplateIOFactory chooses the implementation from settings.
 */
package com.vellelia.yigo.report.io;

import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IDBReportTemplateIO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IReportTemplateIO extends IDBReportTemplateIO {
	JSONObject getReportTemplate(DefaultContext defaultContext, String key) throws Throwable;

	void modifyReportTemplate(DefaultContext defaultContext, String key, JSONObject jo) throws Throwable;

	void addReportTemplate(DefaultContext defaultContext, String key, String caption, JSONObject jo) throws Throwable;

	void deleteReportTemplate(DefaultContext defaultContext, String key) throws Throwable;

	/**
	 * Both list methods return items with key, value and caption, so database and XML templates
	 * can be shown side by side.
	 */
	JSONArray getReportDBTemplateItems(DefaultContext defaultContext, String formKey) throws Throwable;

	JSONArray getReportXmlTemplateItems(DefaultContext defaultContext, String formKey) throws Throwable;
	
	List<MetaReport> getDBMetaReports(String formKey, List<String> rptKeys, DefaultContext context) throws Throwable;
}
