/*
 * Reads an extension service name, an optional document sent as JSON and optional UI parameters
 * from the call arguments, then looks that name up in the global enhance metadata. dealArguments
 * fills the three fields and doCmd uses them, so for an instance made by newInstance dealArguments
 * must run first. The four-argument constructor sets the same fields directly, so a caller using
 * it can go straight to doCmd. doCmd puts the document into the context and loads the class named
 * as the service's implementation.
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
import com.vellelia.yigo.struct.document.Document;

import java.util.Map;

import org.json.JSONObject;

public class InvokeUIExtServiceCmd extends DefaultServiceCmd {
	private java.lang.String extSvrName;

	private Document document = null;

	private Map<String, Object> paras;

	private boolean safe = true;

	/**
	 * Sets every field dealArguments would set, so doCmd can run on this instance without any
	 * arguments.
	 */
	public InvokeUIExtServiceCmd(String extSvrName, boolean safe, Document document, Map<String, Object> paras) {
		super();
		this.extSvrName = extSvrName;
		this.safe = safe;
		this.document = document;
		this.paras = paras;
	}

	/**
	 * Leaves the service name, document and parameters null; dealArguments must fill them before
	 * doCmd.
	 */
	public InvokeUIExtServiceCmd(boolean safe) {
		this.safe = safe;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		if (TypeConvertor.toBoolean(arguments.get("debug"))) {
			for (String key : arguments.keySet()) {
				System.out.println(key + ">>>>>>>" + arguments.get(key));
			}
		}
		// string
		extSvrName = (String) arguments.get("extSvrName");

		// document
		String docStr;
		// The document is rebuilt only for a non-empty string; otherwise the field keeps its
		// earlier value, which is null on a fresh instance.
		if ((docStr = (String) arguments.get("document")) != null && !docStr.isEmpty()) {
			JSONObject ds = new JSONObject(TypeConvertor.toString(docStr));
			// The object_key field picks the data object metadata the document is built against.
			String objKey = JSONHelper.readFromJSON(ds, "object_key", "");
			MetaDataObject sourceObject = context.getVE().getMetaFactory().getDataObject(objKey);
			// The document is first created against that metadata, then fromJSON fills it from the
			// same JSON object.
			this.document = new Document(sourceObject, -1L);
			this.document.fromJSON(ds);
		}
		
		// UI parameters
		String paraStr;
		// Parameters are replaced only when the string is a JSON object; any other value leaves
		// the earlier map in place.
		if (JSONUtil.isJSONObject((paraStr = (String) arguments.get("paras")))) {
			this.paras = YesJSONUtil.toMap(new JSONObject(paraStr));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Without enhance metadata the command returns null before the context is changed.
		MetaEnhance metaEnhance = MetaFactory.getGlobalInstance().getEnhance(null);
		if (metaEnhance == null)
			return null;
		// The document is set before the lookup, so it stays on the context even when the lookup
		// below throws.
		context.setDocument(document);

		MetaService metaService = metaEnhance.getMetaExtService().get(extSvrName);
		// An unknown name raises MidCoreException with code 21 and a message naming the service.
		if (metaService == null) {
			throw new MidCoreException(21, new StringBuilder("服务 ").append(this.extSvrName).append(" 未定义!").toString());
		}
		// The implementation is a class name loaded by reflection, so it must be on the classpath
		// and have a public no-argument constructor.
		String metaImpl = metaService.getImpl();
		Class.forName(metaImpl).newInstance();

		return null;
	}

	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Instances made through newInstance always start with safe set to true.
		return new InvokeUIExtServiceCmd(true);
	}
}
