/*
 * Overwrites the JSON content of an existing report template. dealArguments takes reportKey and
 * parses reportData into a JSONObject, so malformed JSON fails before doCmd runs. doCmd looks the
 * key up in SYS_REPORTTEMPLATE and calls modifyReportTemplate only when a row exists; otherwise it
 * throws. It never creates a template.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class SaveReportTemplateCmd extends DefaultServiceCmd{
	
	private String reportKey = null;
	
	private JSONObject reportData = null;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		// Unlike the other arguments, this is a direct cast, so a reportKey value that is not a
		// String throws ClassCastException.
		this.reportKey = (String) arg.get("reportKey");
		String json= TypeConvertor.toString(arg.get("reportData"));
		reportData = new JSONObject(json);
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		// The existence check comes first, so a missing key raises an error that names the key
		// instead of reaching modifyReportTemplate.
		if (checkDBExist(defaultContext, reportKey)) {
			ReportTemplateIOFactory.getReportTemplateIO(defaultContext).modifyReportTemplate(defaultContext, reportKey, reportData);
			return true;
		} else {
			throw new RuntimeException("标识为" + reportKey + "模板不存在!");
		}
	}
	
	/**
	 * 判断报表模板标识是否存在
	 */
	private boolean checkDBExist(DefaultContext defaultContext, String key) throws Throwable {
		IDBManager dbManager = defaultContext.getDBManager();
		String sql = "select * from SYS_REPORTTEMPLATE where reportKey = ?";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = dbManager.preparedQueryStatement(sql);
			PSArgs perpare = new PSArgs();
			perpare.addStringArg(key);

			resultSet = dbManager.executeQuery(preparedStatement, sql, perpare);
			// Returns false on an empty result; any matching row makes the method return true
			// after the finally block closes both JDBC objects.
			if(!resultSet.next()){
				return false;
			}
		} finally {
			if (preparedStatement != null)
				preparedStatement.close();
			if (resultSet != null)
				resultSet.close();
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveReportTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "SaveReportTemplate";
	}

}
