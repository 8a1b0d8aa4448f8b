/*
 * Serves the "Map" command. It builds the source document from the form key and the JSON the page
 * sent, wraps it with the map key in a WebPureMapProxy, and returns what mapDoc yields. Formulas
 * are evaluated through the context's parser and a MidFormulaProxy. sourceDocument and newProxy
 * are protected so a subclass can change how the proxy is built, as MapExCmd does.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import org.json.JSONObject;

/**
 * 按映射配置把页面传来的源单据映射为目标单据，返回目标单据（不保存）
 */
public class MapCmd extends DefaultServiceCmd {

	protected String mapKey = "";
	protected String formKey = "";
	protected String srcDocObj = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> tempMap) throws Throwable {
		// Each argument is cast straight to String, so a non-string value throws
		// ClassCastException. A missing one leaves the field null, and a null srcDoc then makes
		// the JSONObject constructor in sourceDocument fail.
		this.mapKey = (String) tempMap.get("mapKey");
		this.formKey = (String) tempMap.get("formKey");
		this.srcDocObj = (String) tempMap.get("srcDoc");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The source document is built first and handed to newProxy, so an overriding newProxy
		// receives it before the mapping runs.
		return newProxy(context, sourceDocument(context)).mapDoc(context, context.getMidParser(), new MidFormulaProxy(context));
	}

	/**
	 * The source document: the form's data object filled from the JSON the page sent.
	 */
	protected Document sourceDocument(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(formKey);
		// The document starts empty, shaped by the data object of the form named by formKey, and
		// only then is filled from the page JSON.
		Document srcDoc = DocumentUtil.newDocument(metaForm.getDataSource().getDataObject());
		srcDoc.fromJSON(new JSONObject(this.srcDocObj));
		return srcDoc;
	}

	protected WebPureMapProxy newProxy(DefaultContext context, Document srcDoc) throws Throwable {
		return new WebPureMapProxy(srcDoc, mapKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new MapCmd();
	}

	@Override
	public String getCmd() {
		return "Map";
	}
}
