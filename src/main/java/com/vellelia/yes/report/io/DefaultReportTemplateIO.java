/*
 * Stores and reads report templates in the SYS_REPORTTEMPLATE table, and lists the template
 * choices for a form. Writes turn the incoming JSON into a MetaReport, serialize that to XML, and
 * save the form key, the raw JSON and the XML together so the two stored forms stay in step. Reads
 * return the stored JSON either as is or parsed back through MetaReportJSONHandler into MetaReport
 * objects. Every JDBC call goes through the context's IDBManager, and each method closes its
 * statement and result set in a finally block even when the query throws.
 */
package com.vellelia.yes.report.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.json.report.MetaReportJSONHandler;
import com.vellelia.yes.meta.persist.dom.report.MetaReportSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.report.io.IReportTemplateIO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * ReportTemplateIOFactory returns this implementation when no other class is configured.
 */
public class DefaultReportTemplateIO implements IReportTemplateIO {

	/**
	 * Returns the JSON stored under the report key, or null when no row matches or the stored text
	 * is null or empty. Only the first matching row is read.
	 */
	@Override
	public JSONObject getReportTemplate(DefaultContext defaultContext, String sReportKey) throws Throwable {
		JSONObject jsonReport = null;
		
		IDBManager dbManager = defaultContext.getDBManager();
		String sql = "select templateJson from SYS_REPORTTEMPLATE where reportKey = ?";
		PreparedStatement pstmtSelect = null;
		ResultSet resultSet = null;	
		try {
			pstmtSelect = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(sReportKey);
			resultSet = dbManager.executeQuery(pstmtSelect, sql, args);
			if (resultSet.next()) {
				String templateJson = resultSet.getString(1);
				// The emptiness check keeps new JSONObject from failing on a blank column, but a
				// malformed non-empty string still throws.
				if (templateJson != null && templateJson.length() > 0) {
					jsonReport = new JSONObject(templateJson);
				}
			}
		} finally {
			if (pstmtSelect != null) {
				pstmtSelect.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
		return jsonReport;
	}

	/**
	 * Parses the JSON first, so an invalid template throws before anything is written. The form
	 * key comes from the parsed report, not from the caller. A key with no existing row updates
	 * nothing and raises no error here.
	 */
	@Override
	public void modifyReportTemplate(DefaultContext defaultContext, String sReportKey, JSONObject jsonReport) throws Throwable {
		MetaReportJSONHandler handler = new MetaReportJSONHandler();
		MetaReport report = handler.fromJSON(jsonReport);
		
		Document doc = DomHelper.createDocument();
		MetaReportSave rptSave = new MetaReportSave(report);
		rptSave.saveToDocument(doc);
		// The XML is derived from the parsed MetaReport, so it reflects what MetaReportJSONHandler
		// understood. The JSON column gets jsonReport.toString() instead.
		String sXML = new XmlCreator(doc, null).createXml();
		
		IDBManager dbManager = defaultContext.getDBManager();
		PreparedStatement pstmt = null;
		String sql = "update SYS_REPORTTEMPLATE set formKey = ?, templateJson = ?, templateXml = ? where reportKey = ?";
		try {			
			pstmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(report.getFormKey());
			args.addStringArg(jsonReport.toString());
			args.addStringArg(sXML);
			args.addStringArg(sReportKey);
			dbManager.executeUpdate(pstmt, sql, args);
		} finally {
			if(pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * Does the same JSON-to-XML conversion as modifyReportTemplate, then inserts a new row with
	 * the caller's caption and a freshly allocated OID.
	 */
	@Override
	public void addReportTemplate(DefaultContext defaultContext, String sReportKey, String caption, JSONObject jsonReport) throws Throwable {
		MetaReportJSONHandler handler = new MetaReportJSONHandler();
		MetaReport report = handler.fromJSON(jsonReport);
		
		Document doc = DomHelper.createDocument();
		MetaReportSave rptSave = new MetaReportSave(report);
		rptSave.saveToDocument(doc);
		String sXML = new XmlCreator(doc, null).createXml();
		
		IDBManager dbManager = defaultContext.getDBManager();
		PreparedStatement pstmt = null;
		// The OID is allocated before the statement is prepared, so if the insert fails this code
		// does not use that id again.
		Long oid = defaultContext.applyNewOID();
		String sql = "insert into SYS_REPORTTEMPLATE " + "(reportKey, reportCaption, formKey, templateJson, templateXml, OID) values "
				+ "(?,?,?,?,?,?)";
		try {
			pstmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(sReportKey);
			args.addStringArg(caption);
			args.addStringArg(report.getFormKey());
			args.addStringArg(jsonReport.toString());
			args.addStringArg(sXML);
			// The argument order must match the six placeholders: reportKey, reportCaption,
			// formKey, templateJson, templateXml, OID.
			args.addLongArg(oid);
			dbManager.executeUpdate(pstmt, sql, args);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * Removes every row with the given report key. A key with no row is not an error.
	 */
	@Override
	public void deleteReportTemplate(DefaultContext defaultContext, String sReportKey) throws Throwable {
		IDBManager dbManager = defaultContext.getDBManager();
		PreparedStatement pstmt = null;
		String sql = "delete from SYS_REPORTTEMPLATE where reportKey = ?";
		try {
			pstmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(sReportKey);
			dbManager.executeUpdate(pstmt, sql, args);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * Lists the database templates bound to a form as objects with key, value and caption. For
	 * example, a row (R1, Sales) becomes {key: R1, value: R1, caption: Sales}. A form with no rows
	 * yields an empty array, never null.
	 */
	@Override
	public JSONArray getReportDBTemplateItems(DefaultContext defaultContext, String formKey) throws Throwable {
		JSONArray array = new JSONArray();
		IDBManager dbManager = defaultContext.getDBManager();
		
		String sql = "select reportKey, reportCaption from SYS_REPORTTEMPLATE where formKey = ?";
		PreparedStatement pstmtSelect = null;
		ResultSet resultSet = null;
		try {
			pstmtSelect = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(formKey);
			resultSet = dbManager.executeQuery(pstmtSelect, sql, args);
			while (resultSet.next()) {
				JSONObject jsonObject = new JSONObject();
				// Both key and value are read from column 1, the report key.
				jsonObject.put("key", resultSet.getString(1));
				jsonObject.put("value", resultSet.getString(1));
				jsonObject.put("caption", resultSet.getString(2));
				array.put(jsonObject);
			}
		} finally {
			if (pstmtSelect != null) {
				pstmtSelect.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
		
		return array;
	}

	/**
	 * Builds the same key/value/caption items from the report profiles the metadata factory lists
	 * for the form, so callers can treat XML and database templates alike. A form without a sub
	 * list gives an empty array.
	 */
	@Override
	public JSONArray getReportXmlTemplateItems(DefaultContext defaultContext, String formKey) throws Throwable {
		MetaReportSubList subList = defaultContext.getVE().getMetaFactory().getReportSubList(formKey);
		
		JSONArray array = new JSONArray();
		if (null != subList) {
			Iterator<?> itr = subList.iterator();
			while (itr.hasNext()) {
				MetaReportProfile profile = (MetaReportProfile) itr.next();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", profile.getKey());
				jsonObject.put("value", profile.getKey());
				jsonObject.put("caption", profile.getCaption());
				array.put(jsonObject);
			}
		}
		
		return array;
	}

	/**
	 * Loads each requested key in order and parses its JSON into a MetaReport, silently skipping
	 * keys with no row or empty JSON. If no key yields a report, including when templateKeys is
	 * empty, it throws MetaException with the NoPrintTemplateDefined message formatted with the
	 * form key. For example, keys [A, B] where only B exists return a one-element list.
	 */
	@Override
	public List<MetaReport> getDBMetaReports(String formKey, List<String> templateKeys, DefaultContext context) throws Throwable {
		List<MetaReport> reportList = new ArrayList<MetaReport>();
		// Each key runs its own query and closes it before the next key, so at most one statement
		// is open at a time.
		for (String key : templateKeys) {
			IDBManager dbManager = context.getDBManager();
			String sql = "select templateJson from SYS_REPORTTEMPLATE where reportKey = ?";
			PreparedStatement pstmtSelect = null;
			ResultSet resultSet = null;	
			try {
				pstmtSelect = dbManager.preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addStringArg(key);
				resultSet = dbManager.executeQuery(pstmtSelect, sql, args);
				if (resultSet.next()) {
					String templateJson = resultSet.getString(1);
					if (templateJson != null && templateJson.length() > 0) {
						JSONObject jsonReport = new JSONObject(templateJson);
						MetaReportJSONHandler handler = new MetaReportJSONHandler();
						MetaReport report = handler.fromJSON(jsonReport);
						reportList.add(report);
					}
				}
			} finally {
				if (pstmtSelect != null) {
					pstmtSelect.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}
		}
		
		if (reportList.size() == 0) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(StringTable.getString(
					context.getEnv(), "", "NoPrintTemplateDefined"), new Object[] { formKey }));
		} else {
			return reportList;
		}
	}

	public MetaReport getDBMetaReport(String formKey, String reportKey, DefaultContext context) throws Throwable {
		return null;
	}
}
