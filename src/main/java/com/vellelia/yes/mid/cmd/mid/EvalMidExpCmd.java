/*
 * Evaluates a middle-tier expression sent by the client against an optional document and returns
 * the result. checkSecurity refuses the command outright when the solution's security level is 10
 * or higher. Otherwise dealArguments decodes the expression, the document and a typed parameter
 * list from the request, and doCmd installs the document on the context, evaluates the expression
 * and commits. The no-argument constructor serves newInstance, and the other constructor lets Java
 * callers supply the values directly without dealArguments.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvalMidExpCmd extends DefaultServiceCmd {
	private String exp;
	
	private Document document = null;

	private Object[] paras;

	public EvalMidExpCmd(String exp, Document document, Object[] paras) {
		this.exp = exp;
		this.document = document;
		this.paras = paras;
	}
	
	public EvalMidExpCmd() {
	}

	@Override
	public void checkSecurity(IServiceProvider<DefaultContext> provider, DefaultContext context, String cmdName, StringHashMap<Object> paraMap) throws Throwable {
		int securityLevel = context.getVE().getMetaFactory().getSolution().getSecurityLevel();
		// The exception is thrown before any arguments are parsed. Its message is the localized
		// ForbiddenService string formatted with the command name.
		if (securityLevel >= 10) {
			throw new SessionException(SessionException.FORBIDDEN_SERVICE, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ForbiddenService"), getCmd()));
		}
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraMap) throws Throwable {
		this.exp = (String) paraMap.get("exp");

		String documentStr = TypeConvertor.toString(paraMap.get("document"));
		// A missing or empty document string leaves document unchanged, which is null for an
		// instance made by newInstance. The expression then runs with no document.
		if (documentStr != null && !documentStr.isEmpty()) {
			JSONObject documentJson = new JSONObject(documentStr);
			this.document = new Document(null, -1);
			this.document.fromJSON(documentJson);
		}

		// Each entry is an object holding a value and a dataType. The dataType code picks the
		// conversion below, so an entry with dataType 1001 has its value passed through
		// TypeConvertor.toInteger. Any code that is not listed keeps the raw JSON value.
		JSONArray paras = new JSONArray(paraMap.get("paras").toString());
		this.paras = new Object[paras.length()];
		for (int i = 0; i < paras.length(); i++) {
			JSONObject subJSON = (JSONObject) paras.get(i);
			Object obj = subJSON.get("value");
			int dataType = (Integer) subJSON.get("dataType");
			switch (dataType) {
			case 1001:
				obj = TypeConvertor.toInteger(obj);
				break;
			case 1002:
				obj = TypeConvertor.toString(obj);
				break;
			case 1003:
				obj = TypeConvertor.toDate(obj);
				break;
			case 1005:
				obj = TypeConvertor.toBigDecimal(obj);
				break;
			case 1006:
				obj = TypeConvertor.toDouble(obj);
				break;
			case 1007:
				obj = TypeConvertor.toFloat(obj);
				break;
			case 1009:
				obj = TypeConvertor.toBoolean(obj);
				break;
			case 1010:
				obj = TypeConvertor.toLong(obj);
				break;
			// Codes 8 and 9 expect the value to be a nested JSON object, and rebuild a Document or
			// a DataTable from it.
			case 8:
				Document doc = new Document(null, -1);
				doc.fromJSON((JSONObject) obj);
				obj = doc;
				break;
			case 9:
				DataTable dt = new DataTable();
				dt.fromJSON((JSONObject) obj);
				obj = dt;
				break;
			}
			this.paras[i] = obj;
		}

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		context.setDocument(this.document);
		Object ret = context.getMidParser().eval(0, exp, context, null);
		// The commit runs only after a successful eval. If eval throws, the commit is skipped and
		// the exception propagates.
		context.commit(); // 提交
		return ret;
	}
	

	@Override
	public String getCmd() {
		return "EvalMidExp";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new EvalMidExpCmd();
	}

}
