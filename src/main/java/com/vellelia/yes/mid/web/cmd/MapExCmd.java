/*
 * Extends "Map" with a target document that the page also sends. dealArguments also reads
 * "tgtDoc". newProxy builds that document and passes it with the source to WebPureMapProxy, while
 * the source side is inherited unchanged.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import org.json.JSONObject;

/**
 * 映射到页面上已有的目标单据：目标单据随请求传来，映射结果填入其中后返回
 */
public class MapExCmd extends MapCmd {

	private String tgtDocObj = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> tempMap) throws Throwable {
		super.dealArguments(context, tempMap);
		this.tgtDocObj = (String) tempMap.get("tgtDoc");
	}

	@Override
	protected WebPureMapProxy newProxy(DefaultContext context, Document srcDoc) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		// The target's shape follows the target data object of the data map named by mapKey, not
		// the form named by formKey. The page JSON is then loaded into it.
		Document tgtDoc = DocumentUtil.newDocument(factory.getDataObject(factory.getDataMap(mapKey).getTgtDataObjectKey()));
		tgtDoc.fromJSON(new JSONObject(this.tgtDocObj));
		return new WebPureMapProxy(srcDoc, mapKey, tgtDoc);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new MapExCmd();
	}

	@Override
	public String getCmd() {
		return "MapEx";
	}
}
