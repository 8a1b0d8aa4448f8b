/*
 * Diffs and merges the font of a format object; it extends the plain base action, so the font is
 * its only child handled in either direction.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

public class MetaFormatDiffAction extends AbstractMetaDiffAction<MetaFormat> {

	@Override
	public boolean mergeDiffNode(final MetaFormat baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode, IDiffContext env)
			throws Exception {
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Only the "Font" tag is handled: the base format gets a clone of the font, and
				// any other tag leaves it unchanged.
				switch(meta.getTagName()) {
					case "Font":
						baseMeta.setFont((MetaFont) meta.clone());
						break;
				}
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaFormat oldMeta, MetaFormat newMeta, AbstractMetaObject currentMeta, MetaDiffNode diffNode,
			MetaDiff diffMeta, IDiffContext env) throws Exception {
		// The old and new fonts are handed to diffOnlyUpdate, the counterpart of the "Font" case
		// above.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFont(), newMeta.getFont(), diffNode, (IDiffMetaEnv)env.getEnv());
	}

}
