/*
 * Diffs and merges the two script triggers of a MetaFeedback. divideSubNode compares the
 * post-formula trigger and the post trigger between the old and new feedback and records
 * update-only differences into one diff node. mergeDiffNode later replays that node onto a base
 * feedback, and its callback overrides only mergeUpdate, picking the setter from the updated
 * object's tag name.
 */
package com.vellelia.yigo.meta.diff.action.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;

public class MetaFeedbackDiffAction extends AbstractMetaDiffAction<MetaFeedback> {

	@Override
	public boolean mergeDiffNode(final MetaFeedback baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Any tag other than "PostTrigger" or "PostFormulaTrigger" matches no case and
				// leaves the base unchanged; a clone is stored rather than the diff's own object.
				switch (meta.getTagName()) {
				case "PostTrigger":
					baseMeta.setPostTrigger((MetaBaseScript) meta.clone());
					break;
				case "PostFormulaTrigger":
					baseMeta.setPostFormulaTrigger((MetaBaseScript) meta.clone());
					break;
				}
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaFeedback oldMeta, MetaFeedback newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
			MetaDiff metaDiff, IDiffContext context) throws Exception {
		// Each trigger is compared on its own; the environment cast throws ClassCastException if
		// the context's env is not an IDiffMetaEnv.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getPostFormulaTrigger(), newMeta.getPostFormulaTrigger(), diffNode,
				(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getPostTrigger(), newMeta.getPostTrigger(), diffNode,
				(IDiffMetaEnv) context.getEnv());

	}
}
