/*
 * Evaluates a mid-tier expression against a document sent by the client. dealArguments parses the
 * expression text, the form parameters, the document JSON and a JSON array of extra arguments.
 * doCmd puts the form parameters on the request context, runs EvalMidExpCmd with the document and
 * arguments, commits, and returns the expression's result as it is.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.mid.EvalMidExpCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONArray;
import org.json.JSONObject;

public class PureEvalMidExpCmd extends DefaultServiceCmd {

	private String exp = null;

	private Document document = null;

	private Object[] newArgs = null;

	private String formParas = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		exp = TypeConvertor.toString(arguments.get("exp"));
		formParas = TypeConvertor.toString(arguments.get("formParas"));
		String docStr = TypeConvertor.toString(arguments.get("document"));
		JSONObject docObj = new JSONObject(docStr);
		// The document is created with a null first argument and ID -1, then filled entirely from
		// the client's JSON.
		document = new Document(null, -1L);
		document.fromJSON(docObj);
		String parasStr = TypeConvertor.toString(arguments.get("paras"));
		JSONArray parasObj = new JSONArray(parasStr);
		// Elements are copied as org.json returns them, with no conversion, so "[1,\"a\"]" yields
		// two arguments, 1 and "a"; nested objects, arrays and JSONObject.NULL pass through as
		// well.
		newArgs = new Object[parasObj.length()];
		int size = parasObj.length();
		for (int i = 0; i < size; i++) {
			newArgs[i] = parasObj.get(i);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Paras parameters = new Paras();
		JSONObject json = new JSONObject(formParas);
		parameters.fromJSON(json);
		// The parameters are set on the context before the expression runs, so evaluation sees
		// them.
		context.setParas(parameters);
		
		EvalMidExpCmd cmd = new EvalMidExpCmd(exp, document, newArgs);
		Object result = cmd.doCmd(context);
		// The commit runs only after evaluation returns; an exception thrown by the expression
		// skips it.
		context.commit();
		return result;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureEvalMidExpCmd();
	}

	public String getCmd() {
		return "pureEvalMidExp";
	}
}
