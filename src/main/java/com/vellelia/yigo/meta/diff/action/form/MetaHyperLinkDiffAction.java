/*
 * Adds the hyperlink's OnClick script to the component diff handling. divideSubNode runs the
 * superclass comparison, then compares the old and new OnClick scripts as an update-only part.
 * mergeDiffNode runs the superclass merge, then registers a callback that replaces the base
 * hyperlink's OnClick with a copy of the updated one.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class MetaHyperLinkDiffAction extends MetaComponentDiffAction<MetaHyperLink> {

	@Override
	public boolean mergeDiffNode(MetaHyperLink baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
					case "OnClick":
						// A clone is set so the base hyperlink does not share the script object
						// held by the diff.
						baseMeta.setOnClick((MetaBaseScript)meta.clone());
						break;
				}
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaHyperLink oldMeta, MetaHyperLink newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
	}
}
