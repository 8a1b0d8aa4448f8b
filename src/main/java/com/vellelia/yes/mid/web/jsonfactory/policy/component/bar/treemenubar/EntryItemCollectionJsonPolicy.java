/*
 * Provides a JSON policy for an entry item collection whose impl writes nothing.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.mid.web.form.component.bar.treemenubar.EntryItemCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * <p>
 * Title: 菜单项集合
 * </p>
 * <p>
 * Description: 菜单项集合
 * </p>
 */
public class EntryItemCollectionJsonPolicy extends BaseJsonPolicy<EntryItemCollection> {
	
	/**
	 * The body is empty, so jsonObj leaves this method exactly as it came in, with no keys added.
	 */
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, EntryItemCollection reflectModel, Object initialState) {
		
	}
}
