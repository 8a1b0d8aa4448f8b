/*
 * Policy for a list view column collection whose impl adds no properties, so the collection's JSON
 * object stays exactly as the caller passed it in.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.mid.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ListViewColumnCollectionJsonPolicy extends BaseJsonPolicy<ListViewColumnCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ListViewColumnCollection model, Object flag) {
		
	}

}
