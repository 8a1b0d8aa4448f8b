/*
 * Compares and merges the click and finish scripts of a countdown view, which live on its
 * properties object rather than on the component itself. Both methods run the component base step
 * first. Dividing reads the scripts from the old and new properties and hands them to the
 * update-only comparison; merging installs a clone of each matching script update on the base's
 * properties.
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
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;

public class MetaCountDownViewDiffAction extends MetaComponentDiffAction<MetaCountDownView> {
	
	@Override
	public boolean mergeDiffNode(final MetaCountDownView baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "OnClick":
					// The base's properties object is written to directly, so it has to exist
					// before merging.
					baseMeta.getProperties().setOnClick((MetaBaseScript) meta.clone());
					break;
				case "OnFinish":
					baseMeta.getProperties().setOnFinish((MetaBaseScript) meta.clone());
					break;
				default:
					break;
				}
            }
		});
		return true;
	}
	@Override
	public void divideSubNode(MetaCountDownView oldMeta, MetaCountDownView newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Both the old and the new view must return properties here, since the scripts are read
		// through them.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnClick(), newMeta.getProperties().getOnClick(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getProperties().getOnFinish(), newMeta.getProperties().getOnFinish(), diffNode,(IDiffMetaEnv) context.getEnv());
		
	}
}
