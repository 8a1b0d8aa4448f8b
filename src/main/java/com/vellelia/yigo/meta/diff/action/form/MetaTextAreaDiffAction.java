/*
 * Diffs and merges a text area's two property scripts, OnFocus and KeyEnter, after the shared
 * component handling. divideSubNode records update-only changes for each script from the
 * properties object. mergeDiffNode writes a clone of each updated script back into the base area's
 * properties, choosing the setter by tag name.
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
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class MetaTextAreaDiffAction extends MetaComponentDiffAction<MetaTextArea> {

	@Override
	public boolean mergeDiffNode(final MetaTextArea baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Tags other than OnFocus and KeyEnter are ignored. Cloning keeps the base area
				// from sharing the script object held by the diff. getProperties() must be
				// non-null.
				switch(meta.getTagName()) {
				case "OnFocus":
					baseMeta.getProperties().setOnFocus((MetaBaseScript) meta.clone());
					break;
				case "KeyEnter":
					baseMeta.getProperties().setKeyEnter((MetaBaseScript) meta.clone());
					break;
				}
			}
			
		});
		
		return true;
	}

	@Override
	public void divideSubNode(MetaTextArea oldMeta, MetaTextArea newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Properties on both the old and new areas must be non-null. The env cast throws if the
		// context's env is not an IDiffMetaEnv.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnFocus(), newMeta.getProperties().getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getKeyEnter(), newMeta.getProperties().getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
