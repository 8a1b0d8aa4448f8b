/*
 * Diffs and merges a text editor's OnFocus and KeyEnter property scripts after the shared
 * component handling. divideSubNode records update-only changes for each script from the
 * properties object. mergeDiffNode stores a clone of each updated script in the base editor's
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
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class MetaTextEditorDiffAction extends MetaComponentDiffAction<MetaTextEditor> {

	@Override
	public boolean mergeDiffNode(final MetaTextEditor baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Unmatched tag names are ignored. Cloning gives the base editor its own script
				// copy. getProperties() must return a non-null object.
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
	public void divideSubNode(MetaTextEditor oldMeta, MetaTextEditor newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Both editors need non-null properties. The context's env must be an IDiffMetaEnv, or the
		// cast throws.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnFocus(), newMeta.getProperties().getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getKeyEnter(), newMeta.getProperties().getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
