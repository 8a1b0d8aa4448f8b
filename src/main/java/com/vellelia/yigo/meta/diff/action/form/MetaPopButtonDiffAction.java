/*
 * Extends button merging and comparing with the pop button's root component. divideSubNode records
 * an only-update when the old and new roots differ. mergeDiffNode replaces the root with a clone
 * of any component that arrives as an update.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

public class MetaPopButtonDiffAction extends MetaButtonDiffAction<MetaPopButton> {

	@Override
	public boolean mergeDiffNode(final MetaPopButton baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// The button-level merge from super runs first, and the root is handled afterwards.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Non-component updates are ignored here. A component replaces the whole root
				// instead of being merged into it, and it is cloned rather than stored as the
				// diff's own object.
				if (meta instanceof MetaComponent) {
					baseMeta.setRoot((MetaComponent) meta.clone());
				}
			}
					
		});

		return true;
	}
	
	@Override
	public void divideSubNode(MetaPopButton oldMeta, MetaPopButton newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
		// The root is compared only as an update; this call records no add or delete for it.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRoot(), newMeta.getRoot(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
