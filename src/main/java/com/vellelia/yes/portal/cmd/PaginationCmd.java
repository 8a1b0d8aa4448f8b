/*
 * Moves a grid or list view of a client-held form to a requested page and returns the whole form
 * and its document as JSON. dealArguments reads the form state JSON, the component key, the form
 * key, the page index and a parameters JSON. doCmd commits the context, builds an empty form and
 * copies each parameter item onto it. It then builds the form, restores it from the client's JSON
 * and sends the page change to the grid or list view handler, depending on the component type.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaginationCmd extends DefaultServiceCmd {

	private String formStr = null;
	private String formKey = null;
	private String compKey = null;
	private int pageIndex = -1;
	private String parameters = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formStr = (String) arguments.get("form");
		this.compKey = (String) arguments.get("compKey");
		this.formKey = (String) arguments.get("formKey");
		this.pageIndex = TypeConvertor.toInteger(arguments.get("pageIndex"));
		this.parameters = (String) arguments.get("parameters");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		context.getVE();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		// The commit happens before the form is built, so anything pending in the context is
		// committed even if paging fails later.
		context.commit();
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		Form empty = builder.newEmpty();
		// 把参数放到表单中
		JSONObject parasObj = new JSONObject(this.parameters);
		// The parameters must form a JSON object; if "items" is absent or null, no parameters are
		// set. E.g. {"items":[{"key":"Code","value":"A"}]} sets the form parameter Code to "A".
		if (!parasObj.isNull("items")) {
			JSONArray paras = parasObj.getJSONArray("items");
			JSONObject para = null;
			for (int i = 0; i < paras.length(); i++) {
				para = paras.getJSONObject(i);
				empty.setParameter(para.getString("key"), para.get("value"));
			}
		}

		Form form = builder.build(empty);
		JSONObject jsonObj = new JSONObject(this.formStr);
		// The client's form JSON is applied after build, so the rebuilt components carry the
		// client's current state.
		form.fromJSON(jsonObj);
		BaseComponent comp = form.getComponent(this.compKey);
		int type = comp.getComponentType();
		// Type 217 is cast to Grid and type 216 to ListView; for any other type no page change
		// happens, but the form is still returned.
		switch (type) {
        	case 217:
        		Grid grid = (Grid) comp;
        		grid.getGridHandler().goToPage(this.pageIndex);
        		break;
        	case 216:
        		ListView listView = (ListView) comp;
        		listView.getHandler().gotoPage(this.pageIndex);
        		break;
        }
		JSONObject result = new JSONObject();
		// The whole form is serialized, not only the component that was paged.
		result.put("form", new JsonPolicyFactory(form, form).toJSON());
		result.put("document", form.getDocument().toJSON());
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PaginationCmd();
	}

	@Override
	public String getCmd() {
		return "pagination";
	}

}
