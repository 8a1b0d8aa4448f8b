/*
 * Writes a form's load, save and show scripts as plain text under "load", "save" and "show", and
 * reads them back into a MetaScriptCollection. toJSONImpl ignores the collection passed in and
 * asks MetaUtil for each script, using the form and the meta factory. fromJSONImpl fills only the
 * slots whose text is non-empty.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaScriptCollectionJSONHandler extends AbstractJSONHandler<MetaScriptCollection> {

	@Override
	public MetaScriptCollection newInstance() {
		return new MetaScriptCollection();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaScriptCollection obj, IJSONSerializeHook hook) throws Throwable {
		// The scripts come from the form through MetaUtil, not from obj, so the output depends
		// entirely on the form argument.
		MetaScript ms = MetaUtil.getLoadScript(ve.getMetaFactory(), form);
		MetaScript ss = MetaUtil.getSaveScript(ve.getMetaFactory(), form);
		MetaScript sh = MetaUtil.getShowScript(ve.getMetaFactory(), form);
		// jdata.put is used here rather than JSONHelper.writeToJSON, and each key is added only
		// when MetaUtil returned a script for it.
		if (ms != null) jdata.put("load", ms.getContent());
		if (ss != null) jdata.put("save", ss.getContent());
		if (sh != null) jdata.put("show", sh.getContent());
	}

	@Override
	public void fromJSONImpl(MetaScriptCollection obj, JSONObject jdata) throws Throwable {
		String script = jdata.optString("load");
		// An empty or absent "load" leaves obj's load slot untouched rather than clearing it;
		// "save" and "show" below follow the same rule.
		if (script != null && !script.isEmpty()) {
			MetaScript load = new MetaScript();
			load.setContent(script);
			obj.setLoad(load);
		}
		
		script = jdata.optString("save");
		if (script != null && !script.isEmpty()) {
			MetaScript save = new MetaScript();
			save.setContent(script);
			obj.setSave(save);
		}
		
		script = jdata.optString("show");
		if (script != null && !script.isEmpty()) {
			MetaScript show = new MetaScript();
			show.setContent(script);
			obj.setShow(show);
		}
	}
}
