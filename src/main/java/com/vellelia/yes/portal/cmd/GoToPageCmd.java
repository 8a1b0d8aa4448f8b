/*
 * Loads a form's data with a filter map sent by the client and returns the JSON of one list view
 * together with the loaded document. dealArguments stores the keys and the filter JSON. doCmd
 * builds an empty form through WebPureUIBuilder, takes its filter map and condition parameters,
 * and fills the filter from the client JSON. It then runs LoadFormDataCmd with them and shows the
 * document so that the list view reflects the loaded rows.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.LoadFormDataCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class GoToPageCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String compKey = "";
	private FilterMap filterMap = null;
	private String filterMapJSONStr = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.compKey = (String) arguments.get("compKey");
		this.formKey = (String) arguments.get("formKey");
		this.filterMapJSONStr = (String) arguments.get("filterMap");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		Form empty = builder.newEmpty();
		// The filter map and condition parameters are taken from the empty form before build, and
		// these same objects are later passed to LoadFormDataCmd.
		FilterMap filterMap = empty.getFilterMap();
		ConditionParas condParas = empty.getCondParas();
		Form form = builder.build(empty);
		// The client's filter JSON is applied after the form is built but before the load, so the
		// load uses the client's filter settings.
		filterMap.fromJSON(new JSONObject(this.filterMapJSONStr));
		LoadFormDataCmd cmd = new LoadFormDataCmd(metaForm.getKey(), filterMap, condParas);
		Document doc = (Document) cmd.doCmd(context);
		form.setDocument(doc);
		// showDocument pushes the loaded data into the form's components, which must happen before
		// the list view is serialized below.
		form.showDocument();
		JSONObject result = new JSONObject();
		// The component is cast to ListView, so compKey has to name a list view in this form.
		ListView lv = (ListView) form.findComponent(compKey);
		
		result.put("listview", new JsonPolicyFactory(form, lv).toJSON());
		result.put("document", doc.toJSON());
		
		return result;
	}

	@Override
	public String getCmd() {
		return "gotopage";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GoToPageCmd();
	}

}
