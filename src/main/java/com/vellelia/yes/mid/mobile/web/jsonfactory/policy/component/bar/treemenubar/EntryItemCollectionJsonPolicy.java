/*
 * Handles EntryItemCollection models by writing nothing: impl leaves jsonObj exactly as received
 * and does not use form, parentObj, the model or flag.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.EntryItemCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class EntryItemCollectionJsonPolicy extends BaseJsonPolicy<EntryItemCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			EntryItemCollection model, Object flag) {
		
	}

}
