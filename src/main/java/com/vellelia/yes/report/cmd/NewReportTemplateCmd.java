/*
 * Creates a report template record and rejects a key that already has a row in SYS_REPORTTEMPLATE.
 * doCmd resolves the form and its data object, then builds the report in one of three ways: it
 * copies an existing template, builds a default one through ReportDomUtil, or assembles a bare
 * MetaReport whose data source mirrors the data object's tables and columns. MetaReportJSONHandler
 * serializes the result to JSON, which is handed to the template IO together with the key and
 * caption. dealArguments must run first to fill the argument fields.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.report.MetaReportJSONHandler;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NewReportTemplateCmd extends DefaultServiceCmd{

	/**
	 * Filled from the rFormKey argument; when it is null or empty, no form or data object is
	 * resolved.
	 */
	private String formKey = null;
	
	private String reportKey = null;
	
	private String reportCaption = null;
	
	/**
	 * Read only when copyReportTemplate is null or empty.
	 */
	private Boolean createDefaultTemplat = null;
	
	/**
	 * Key of an existing template to copy; when it is non-empty, it takes priority over
	 * createDefaultTemplat.
	 */
	private String copyReportTemplate = null;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		this.formKey = TypeConvertor.toString(arg.get("rFormKey"));
		this.reportCaption = TypeConvertor.toString(arg.get("reportCaption"));
		this.reportKey = TypeConvertor.toString(arg.get("reportKey"));
		this.createDefaultTemplat = TypeConvertor.toBoolean(arg.get("createDefaultTemplat"));
		this.copyReportTemplate = TypeConvertor.toString(arg.get("copyReportTemplate"));
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		// The duplicate check runs before any metadata work, so a taken key throws before anything
		// is built or written.
		if (checkDBExist(defaultContext, reportKey)) {
			// 模板标识重复
			throw new RuntimeException("报表模板标识重复!");
		}
		IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
		MetaReport mr = null;
		MetaForm mf = null;
		MetaDataObject dataObj = null;
		if ((formKey != null) && (!formKey.isEmpty())) {
			mf = metaFactory.getMetaForm(formKey);
			if (mf != null) {
				MetaDataSource ds = mf.getDataSource();
				// A non-empty reference key fetches the referenced data object from the meta
				// factory; otherwise the data object held in the form's own data source is used.
				String refKey = ds.getRefObjectKey();
				if ((refKey != null) && (!refKey.isEmpty())) {
					dataObj = metaFactory.getDataObject(refKey);
				} else {
					dataObj = ds.getDataObject();
				}
			}
		}
		if (copyReportTemplate != null && !copyReportTemplate.isEmpty()) {
			// The source is looked up by form key and template key with an empty first argument;
			// the returned report's key, form key and caption are then set to the new values
			// before it is stored.
			mr = metaFactory.getReport("", formKey, copyReportTemplate);
			if (mr != null) {
				mr.setKey(reportKey);
				mr.setFormKey(formKey);
				mr.setCaption(reportCaption);
			}
		} else if (createDefaultTemplat) {
			mr = ReportDomUtil.createDefaultReport(reportKey, reportCaption, mf, dataObj, null);
		}
		// The bare report is built when the copy lookup returns null, when the default build
		// returns null, or when neither route was asked for.
		if (mr == null) {
			mr = new MetaReport();
			mr.setKey(reportKey);
			mr.setFormKey(formKey);
			mr.setCaption(reportCaption);
			mr.setPageWidth(595);
			mr.setPageHeight(842);
			mr.setPaperWidth(595);
			mr.setPaperHeight(842);
			// Without a resolved data object, the bare report gets no data source.
			if (dataObj != null) {
				MetaReportDataSource rds = new MetaReportDataSource();
				mr.setDataSource(rds);
				MetaTableCollection tables = dataObj.getTableCollection();
				if (tables != null) {
					// Each data object table becomes one report data table with key, caption,
					// database table name and source type. Each of its columns becomes a report
					// field with key, caption, description and database column name, added in
					// iteration order.
					Iterator i = tables.entryIterator();
					while (i.hasNext()) {
						Map.Entry entry = (Map.Entry) i.next();
						MetaTable table = (MetaTable) entry.getValue();
						MetaReportDataTable rdt = new MetaReportDataTable();
						rdt.setKey(table.getKey());
						rdt.setCaption(table.getCaption());
						rdt.setDBTableKey(table.getDBTableName());
						rdt.setSourceType(table.getSourceType());
						Iterator j = table.entryIterator();
						while (j.hasNext()) {
							Map.Entry entry2 = (Map.Entry) j.next();
							MetaColumn column = (MetaColumn) entry2.getValue();
							MetaReportDataField field = new MetaReportDataField();
							field.setKey(column.getKey());
							field.setCaption(column.getCaption());
							field.setDescription(column.getDescription());
							field.setDBFieldKey(column.getDBColumnName());
							rdt.add(field);
						}
						rds.add(rdt);
					}
				}
			}
		}
		
		// Serialization uses a context bound to the current VE; the IO layer stores the JSON under
		// reportKey with reportCaption.
		MetaReportJSONHandler reportJSON = new MetaReportJSONHandler();
		JSONObject object = reportJSON.toJSON(mr, new SolutionSerializeContext(defaultContext.getVE()));
		ReportTemplateIOFactory.getReportTemplateIO(defaultContext)
				.addReportTemplate(defaultContext, reportKey, reportCaption, object);
		return true;
	}

	/**
	 * 判断报表模板标识是否重复
	 */
	private boolean checkDBExist(DefaultContext defaultContext, String key) throws Throwable {
		// Any row whose reportKey matches counts as a duplicate; the key is bound as a string
		// parameter, not concatenated into the SQL.
		IDBManager dbManager = defaultContext.getDBManager();
		String sql = "select * from SYS_REPORTTEMPLATE where reportKey = ?";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = dbManager.preparedQueryStatement(sql);
			PSArgs perpare = new PSArgs();
			perpare.addStringArg(key);

			resultSet = dbManager.executeQuery(preparedStatement, sql, perpare);
			// Only the first row is tested, so several matching rows give the same answer as one.
			if(!resultSet.next()){
				return false;
			}
		} finally {
			// Statement and result set are closed on every path, including when the query throws.
			if (preparedStatement != null)
				preparedStatement.close();
			if (resultSet != null)
				resultSet.close();
		}
		return true;
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new NewReportTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "NewReportTemplate";
	}

}
