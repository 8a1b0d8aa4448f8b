/*
 * Service command "GetFormComponentItems" that returns each component of a form with a non-empty
 * key, as a JSON array of key and caption objects in the form's component order. The form key
 * comes from dealArguments and is held in a field that doCmd reads. The two calls must therefore
 * run in that order on the same instance, which newInstance creates fresh.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFormComponentItemsCmd extends DefaultServiceCmd {

	private String formKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// With no form key the command answers null instead of an empty array.
		if (this.formKey.isEmpty()) {
			return null;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		List<MetaComponent> allComponents = metaForm.getAllComponents();

		JSONArray dataArray = new JSONArray();
		for (int i = 0; i < allComponents.size(); i++) {
			MetaComponent component = allComponents.get(i);
			// Unkeyed components are left out; unlike GetDetailComponentItemsCmd there is no
			// control-type filter, so every keyed component is listed.
			if (component.getKey().equals("")) {
				continue;
			}

			JSONObject componentObject = new JSONObject();
			componentObject.put("key", component.getKey());
			componentObject.put("caption", component.getCaption());

			dataArray.put(componentObject);
		}

		return dataArray;
	}

	@Override
	public String getCmd() {
		return "GetFormComponentItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormComponentItemsCmd();
	}
}
