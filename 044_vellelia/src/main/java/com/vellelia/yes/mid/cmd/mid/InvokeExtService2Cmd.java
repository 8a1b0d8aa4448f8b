/*
 * Runs an extension service named by extSvrName, passing it a map of parameters. dealArguments
 * reads the name, rebuilds an optional document from JSON and turns the paras JSON object into a
 * map. doCmd sets the document on the context, looks the service up in the global enhance
 * metadata, creates its implementation class by reflection and calls it. The safe flag, which
 * newInstance carries over, decides whether the class is called as IExtService2 or
 * IUnsafeExtService2.
 */
package com.vellelia.yes.mid.cmd.mid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IExtService2;
import com.vellelia.yigo.mid.service.IUnsafeExtService2;
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class InvokeExtService2Cmd extends DefaultServiceCmd {

	private String extSvrName;
	private Document document = null;
	private java.util.Map<String, Object> paras;
	private boolean safe = true;

	public InvokeExtService2Cmd(String extSvrName, boolean safe, Document document, java.util.Map<String, Object> paras) {
		this.extSvrName = extSvrName;
		this.safe = safe;
		this.document = document;
		this.paras = paras;
	}

	public InvokeExtService2Cmd(boolean safe) {
		this.safe = safe;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		boolean debug = TypeConvertor.toBoolean(paraDict.get("debug"));
		if (debug) {
			// With debug set, every incoming parameter is printed to standard output.
			for (String key : (Set<String>) (Set) paraDict.keySet()) {
				System.out.println(key + ">>>>>>>" + paraDict.get(key));
			}
		}
		this.extSvrName = (String) paraDict.get("extSvrName");

		String doc = (String) paraDict.get("document");
		// The document JSON names its data object in object_key. The document is only built when
		// the string is non-empty; otherwise it stays null, and null is what gets set on the
		// context.
		if (doc != null && !doc.isEmpty()) {
			JSONObject jsonObj = new JSONObject(TypeConvertor.toString(doc));
			MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(JSONHelper.readFromJSON(jsonObj, "object_key", ""));
			this.document = new Document(dataObj, -1);
			this.document.fromJSON(jsonObj);
		}

		String paras = (String) paraDict.get("paras");
		// paras is only parsed when it is a JSON object; otherwise the field keeps its earlier
		// value, which is null on a fresh instance.
		if(JSONUtil.isJSONObject(paras)) {
			this.paras = YesJSONUtil.toMap(new JSONObject(paras));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaFactory factory = MetaFactory.getGlobalInstance();
		MetaEnhance enhance = factory.getEnhance(null);
		// Without enhance metadata nothing runs and the call returns null, before the document is
		// set on the context.
		if (enhance == null) {
			return null;
		}

		context.setDocument(document);

		Object result = null;

		MetaService service = enhance.getMetaExtService().get(extSvrName);
		if (service == null) {
			throw new MidCoreException(21, "服务 " + extSvrName + " 未定义!");
		}
		IExtService2 svr = null;
		IUnsafeExtService2 unsvr = null;
		// A new service object is created on every call, through the class's no-argument
		// constructor.
		Object obj = Class.forName(service.getImpl()).newInstance();
		// If the class does not implement the interface that matches safe, no service method is
		// called and null is returned.
		if (safe) {
			if (obj instanceof IExtService2) {
				svr = (IExtService2) obj;
				result = svr.doCmd(context, paras);
			}
		} else {
			if (obj instanceof IUnsafeExtService2) {
				unsvr = (IUnsafeExtService2) obj;
				result = unsvr.doCmd(context, paras);
			}
		}

		return result;
	}
	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new InvokeExtService2Cmd(this.safe);
	}

	/**
	 * The service name serves as the command id, while getCmd returns an empty string.
	 */
	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		return (String) paraDict.get("extSvrName");
	}
}
