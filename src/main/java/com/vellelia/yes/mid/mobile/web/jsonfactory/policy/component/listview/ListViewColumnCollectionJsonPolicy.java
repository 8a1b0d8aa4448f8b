/*
 * Policy for a list view's column collection whose impl adds nothing to jsonObj. The columns are
 * still used by GalleryJsonPolicy, which serializes each row against this collection.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ListViewColumnCollectionJsonPolicy extends BaseJsonPolicy<ListViewColumnCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ListViewColumnCollection model, Object flag) {

	}
}
