/*
 * Diffs and merges the script text of a MetaBaseScript. divideSubNode stores the new content in
 * the diff node's own script when it differs from the old content, and mergeDiffNode copies that
 * content onto the base script.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;

public class MetaBaseScriptDiffAction extends AbstractMetaDiffAction<MetaBaseScript> {
	@Override
	public boolean mergeDiffNode(MetaBaseScript baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		if (metaDiffNode.getBase() instanceof MetaBaseScript) {
			MetaBaseScript diffScript = (MetaBaseScript) metaDiffNode.getBase();
			// Blank or null content in the diff leaves the base script unchanged, so this path can
			// never clear a script.
			if (!StringUtil.isBlankOrNull(diffScript.getContent())) {
				baseMeta.setContent(diffScript.getContent());
			}
		}
		return true;
	}

	@Override
	public void divideSubNode(MetaBaseScript oldMeta, MetaBaseScript newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {

		boolean isContentChanged = !(TypeConvertor.toString(newMeta.getContent())).equals(TypeConvertor.toString(oldMeta.getContent()));

		// Nothing is recorded unless the node's base object is a MetaBaseScript that can hold the
		// text; markChanged then flags the node as carrying a change.
		if (diffNode.getBase() instanceof MetaBaseScript && isContentChanged) {
			MetaBaseScript diffScript = (MetaBaseScript) diffNode.getBase();
			diffScript.setContent(newMeta.getContent());
			diffNode.markChanged();
		}

	}

}
