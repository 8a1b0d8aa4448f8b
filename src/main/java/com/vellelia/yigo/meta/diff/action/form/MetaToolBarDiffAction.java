/*
 * Diffs and merges a toolbar's item collection on top of the shared component handling.
 * divideSubNode compares old and new items as key-paired elements and records the changes under
 * the toolbar. mergeDiffNode replays adds and deletes onto a base toolbar, creating the item
 * collection when it is missing.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBarItemCollection;

public class MetaToolBarDiffAction extends MetaComponentDiffAction<MetaToolBar> {

	@Override
	public boolean mergeDiffNode(final MetaToolBar baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Only MetaComponent bases are added, and a clone is stored, so the base toolbar
				// does not share the item held by the diff.
				if (meta.getBase() instanceof MetaComponent) {
					if (baseMeta.getItemCollection() == null) {
						baseMeta.setItemCollection(new MetaToolBarItemCollection());
					}
					baseMeta.getItemCollection().add((MetaComponent) meta.getBase().clone());
				}
			}

			@Override
			public void mergeDelete(MetaDelete meta) {
				// The item collection is cast to GenericNoKeyCollection, and MetaDiffUtil finds
				// the item to remove by key.
				MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection) baseMeta.getItemCollection());
			}

		});
		
		return true;
	}

	@Override
	public void divideSubNode(MetaToolBar oldMeta, MetaToolBar newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// The old item collection is the parent and the toolbar is the owner for recorded item
		// changes.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getItemCollection()),
				CollectionUtil.trans2KeyPairElements(newMeta.getItemCollection()), diffNode, metaDiff, oldMeta.getItemCollection(), oldMeta, context);
	}

}
