/*
 * Evaluates a named process of a form's data object with variables supplied by the caller.
 * dealArguments rebuilds an optional document and converts each entry of the paras JSON array into
 * a typed value. doCmd sets the document on the context and loads the process content through
 * formKey and key. It then adds every parameter as a heap variable in a new evaluation scope,
 * evaluates the content with the mid parser and commits the context.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvalNamedMidExpCmd extends DefaultServiceCmd {

	private String formKey;
	private String key;
	private Document document = null;
	private java.util.HashMap<String, Object> paras = null;

	public EvalNamedMidExpCmd(String formKey, String key, Document document, java.util.HashMap<String, Object> paras) {
		this.formKey = formKey;
		this.key = key;
		this.document = document;
		this.paras = paras;
	}

	public EvalNamedMidExpCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		this.formKey = (String) paraDict.get("formKey");
		this.key = (String) paraDict.get("key");

		String docObj = TypeConvertor.toString(paraDict.get("document"));
		if (docObj != null && !docObj.isEmpty()) {
			JSONObject jsonObj = new JSONObject(docObj);
			// The document is built without data object metadata, because null is passed to the
			// constructor.
			this.document = new Document(null, -1);
			this.document.fromJSON(jsonObj);
		}

		// Each element of paras must be an object with key, value and dataType. dataType must be a
		// JSON integer because of the Integer cast.
		JSONArray ja = new JSONArray(paraDict.get("paras").toString());
		paras = new HashMap<String, Object>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = (JSONObject) ja.get(i);
			String k = jo.getString("key");
			Object v = jo.get("value");
			int dt = (Integer) jo.get("dataType");

			// convert the raw JSON value according to its data type code
			switch (dt) {
			case 1003:
				v = TypeConvertor.toDate(v);
				break;
			case 1009:
				v = TypeConvertor.toBoolean(v);
				break;
			case 1001:
				v = TypeConvertor.toInteger(v);
				break;
			case 1010:
				v = TypeConvertor.toLong(v);
				break;
			case 1007:
				v = TypeConvertor.toFloat(v);
				break;
			case 1006:
				v = TypeConvertor.toDouble(v);
				break;
			case 1005:
				v = TypeConvertor.toBigDecimal(v);
				break;
			case 1002:
				v = TypeConvertor.toString(v);
				break;
			// Codes 8 and 9 expect the value to be a JSON object and rebuild it as a Document or a
			// DataTable.
			case 8:
				// This local variable shadows the document field, which is left unchanged.
				Document document = new Document(null, -1);
				document.fromJSON((JSONObject) v);
				v = document;
				break;
			case 9:
				DataTable dt1 = new DataTable();
				dt1.fromJSON((JSONObject) v);
				v = dt1;
				break;
			}
			// Codes not listed above keep the value as JSON parsed it, and a repeated key
			// overwrites the earlier entry.
			paras.put(k, v);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		context.setDocument(document);

		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		// The process is found by key among the named processes of the data object behind the
		// form's data source.
		MetaProcess process = form.getDataSource().getDataObject().getNamedProcess().get(key);

		EvalScope evalScope = new EvalScope(null);
		Heap hp = evalScope.getHeap();

		// paras can only be null when the constructor was given null, since dealArguments always
		// creates the map.
		if (paras != null) {
			Iterator<Map.Entry<String, Object>> iter = paras.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> e = iter.next();
				hp.addVariable(e.getKey(), e.getValue());
			}
		}

		String content = process.getContent();
		Object result = context.getMidParser().eval(0, content, context, null, evalScope);
		// Commits right after evaluation, before the result is returned.
		context.commit();
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new EvalNamedMidExpCmd();
	}

	@Override
	public String getCmd() {
		return "EvalNamedMidExp";
	}

}
