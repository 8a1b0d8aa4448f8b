/*
 * Service command "GetFormOptItems" that lists a form's operations for selection. doCmd loads the
 * form named by the "formKey" argument and hands its operation collection to getJsonArray.
 * getJsonArray turns each top-level entry into a JSON object with key, value and caption. A nested
 * operation collection appears as a single entry with its own key and caption, and its inner
 * operations are not expanded.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFormOptItemsCmd extends DefaultServiceCmd {

	private String formKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (this.formKey.isEmpty()) {
			return null;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		return getJsonArray(metaForm.getOperationCollection());
	}

	/**
	 * Returns null for a missing collection, so a form without operations gives null, not an empty
	 * array; only the collection's direct children are visited.
	 */
	private JSONArray getJsonArray(MetaOperationCollection operationCollection) {
		if (operationCollection == null) {
			return null;
		}

		JSONArray optArray = new JSONArray();
		for (Iterator<KeyPairCompositeObject> iterator = operationCollection.iterator(); iterator.hasNext();) {
			KeyPairCompositeObject keyPair = iterator.next();
			// Entries are told apart by tag name before the cast, and an entry with any other tag
			// is skipped without output.
			if (keyPair.getTagName().equals("OperationCollection")) {
				MetaOperationCollection opts = (MetaOperationCollection) keyPair;
				JSONObject opt = new JSONObject();
				opt.put("key", opts.getKey());
				// value repeats the key, e.g. an operation keyed Save yields key "Save" and value
				// "Save".
				opt.put("value", opts.getKey());
				opt.put("caption", opts.getCaption());
				optArray.put(opt);
			} else if (keyPair.getTagName().equals("Operation")) {
				MetaOperation opt = (MetaOperation) keyPair;
				JSONObject optObject = new JSONObject();
				optObject.put("key", opt.getKey());
				optObject.put("value", opt.getKey());
				optObject.put("caption", opt.getCaption());
				optArray.put(optObject);
			}
		}
		return optArray;

	}

	@Override
	public String getCmd() {
		return "GetFormOptItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormOptItemsCmd();
	}
}
