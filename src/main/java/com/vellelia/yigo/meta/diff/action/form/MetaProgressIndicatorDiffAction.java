/*
 * Merges and compares the progress items of a progress indicator, on top of the generic component
 * handling. divideSubNode turns the old and new item collections into key pairs and passes them to
 * MetaDiffUtil.diffKeyPairCollection, together with the old collection and the old indicator.
 * mergeDiffNode applies the resulting deletes as removals by key and the adds as new
 * MetaProgressItem entries.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;

public class MetaProgressIndicatorDiffAction extends MetaComponentDiffAction<MetaProgressIndicator> {

	@Override
	public boolean mergeDiffNode(final MetaProgressIndicator baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// The component-level merge from super runs before the item changes are applied.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeDelete(MetaDelete meta) {
				// With no item collection there is nothing to remove, so a delete becomes a no-op
				// instead of a null dereference.
				if (baseMeta.getMetaProgressItemCollection() != null) {
					baseMeta.getMetaProgressItemCollection().remove(meta.getKey());
				}
			}
			
			@Override
			public void mergeAdd(MetaAdd meta) {
				// Adds that carry anything other than a MetaProgressItem are ignored. The
				// collection is created on the first add, so an indicator that had no items can
				// still gain one.
				if (meta.getBase() instanceof MetaProgressItem) {
					if (baseMeta.getMetaProgressItemCollection() == null) {
						baseMeta.setMetaProgressItemCollection(new MetaProgressItemCollection());
					}
					baseMeta.getMetaProgressItemCollection().add((MetaProgressItem) meta.getBase());
				}
			}
					
		});
		
		// Returns true unconditionally, so callers always continue after this merge.
		return true;
	}
	
	@Override
	public void divideSubNode(MetaProgressIndicator oldMeta, MetaProgressIndicator newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
		// 比较进度项集合
		MetaDiffUtil.diffKeyPairCollection(
				CollectionUtil.trans2KeyPairElements(oldMeta.getMetaProgressItemCollection()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getMetaProgressItemCollection()), 
				diffNode, metaDiff, oldMeta.getMetaProgressItemCollection(), oldMeta, context);
	}

}
