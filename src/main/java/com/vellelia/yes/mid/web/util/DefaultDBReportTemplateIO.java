/*
 * Loads a report template for a report key from a database table as JSON, and falls back to the
 * metadata factory when no stored template is found.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.meta.json.report.MetaReportJSONHandler;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.file.provider.IDBReportTemplateIO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class DefaultDBReportTemplateIO implements IDBReportTemplateIO {

	@Override
	public MetaReport getDBMetaReport(String formKey, String reportKey,
			DefaultContext context) throws Throwable {
		MetaReport metaReport = null;
		IDBManager dbManager = context.getDBManager();
		// Each identifier is passed through the database manager's escaping so that the SQL uses
		// the quoting of that database.
		String keyWord1 = dbManager.keyWordEscape("templateJson");
    	String keyWord2 = dbManager.keyWordEscape("SYS_REPORTTEMPLATE");
    	String keyWord3 = dbManager.keyWordEscape("reportKey");
        String sql = "select " + keyWord1 + " from " + keyWord2 + " where " + keyWord3 + " = ?";
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
        	ps = dbManager.preparedQueryStatement(sql);
        	PSArgs args = new PSArgs();
        	// Only reportKey is bound; formKey plays no part in the query and is used only in the
        	// fallback.
        	args.addStringArg(reportKey);
        	rs = dbManager.executeQuery(ps, sql, args);
        	String templateJson = "";
        	// Only the first matching row is read; other rows are ignored.
        	while (rs.next()) {
        		templateJson = rs.getString(1);
        		break;
        	}
        	
        	// A null or empty column leaves metaReport null, which triggers the fallback below.
        	if (templateJson != null && templateJson.length() > 0) {
        		JSONObject json = new JSONObject(templateJson);
	        	MetaReportJSONHandler metaReportJSONHandler = new MetaReportJSONHandler();
	        	metaReport = metaReportJSONHandler.fromJSON(json);
        	}
        } finally {
        	if (ps != null) {
        		ps.close();
        	}
        	if (rs != null) {
        		rs.close();
        	}
        }
        if (metaReport == null) {
        	// Fallback errors are printed and swallowed, so the method can return null.
        	try {
        		metaReport = context.getVE().getMetaFactory().getReport("", formKey, reportKey);
        	} catch (Throwable err) {
        		err.printStackTrace();
        	}
        }
		return metaReport;
	}

}
