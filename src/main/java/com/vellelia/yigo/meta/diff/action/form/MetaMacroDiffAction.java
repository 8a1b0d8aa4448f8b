/*
 * Diffs and merges a macro by its content text alone; the diff node carries a MetaMacro whose
 * content is the new text.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;

/**
 * MetaMacro比较
 */
public class MetaMacroDiffAction extends AbstractMetaDiffAction<MetaMacro> {

	@Override
	public boolean mergeDiffNode(MetaMacro baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		// A diff node whose base is not a MetaMacro leaves the base macro unchanged.
		if (metaDiffNode.getBase() instanceof MetaMacro) {
			MetaMacro diffMacro = (MetaMacro) metaDiffNode.getBase();
			// Blank or null diff content is skipped, so a merge can never clear an existing macro
			// body; an empty string, for example, leaves the base content as it was.
			if (!StringUtil.isBlankOrNull(diffMacro.getContent())) {
				baseMeta.setContent(diffMacro.getContent());
			}
		}
		return true;
	}

	@Override
	public void divideSubNode(MetaMacro oldMeta, MetaMacro newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
			MetaDiff metaDiff, IDiffContext context) throws Exception {
		// Both contents go through TypeConvertor.toString before the comparison; old "A" and new
		// "B" differ, so the diff content becomes "B" and the node is marked changed.
		boolean isContentChanged = !TypeConvertor.toString(newMeta.getContent()).equals(TypeConvertor.toString(oldMeta.getContent()));
		if (diffNode.getBase() instanceof MetaMacro  && isContentChanged) {
			MetaMacro diffMacro = (MetaMacro) diffNode.getBase();
			diffMacro.setContent(newMeta.getContent());
			diffNode.markChanged();
		}
	}

}
