/*
 * Writes a block's root flag into its JSON under "root", with true as the default value.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class BlockJSONBuilder extends AbstractJSONBuilder<MetaBlock> {
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, JSONObject ret, MetaForm form,
			MetaBlock parentNode) throws Throwable {
		// Only the isRoot flag is written here. The block's root component is added by whoever
		// builds the block.
		JSONHelper.writeToJSON(ret, "root", parentNode.isRoot(), true);
	}
}
