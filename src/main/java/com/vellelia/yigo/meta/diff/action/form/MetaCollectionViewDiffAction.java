/*
 * Merges and computes differences for the row list of a collection view component. Merging runs
 * the inherited component merge first, then drops rows named by delete entries and appends rows
 * carried by add entries. Dividing compares old and new rows as key-paired elements; it does not
 * call the superclass, so component properties are not compared here.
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
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;

public class MetaCollectionViewDiffAction extends MetaComponentDiffAction<MetaCollectionView> {
	
	@Override
	public boolean mergeDiffNode(final MetaCollectionView baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeDelete(MetaDelete meta) {
                // The row collection is cast to a keyless collection so that MetaDiffUtil can
                // match the delete entry's key against it.
                MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection<?>) baseMeta.getRows());
            }
            public void mergeAdd(MetaAdd meta) {
                if(meta.getBase() instanceof MetaCollectionViewRow) {
                	// A base with no rows yet gets an empty collection first, so the first added
                	// row has a collection to go into.
                	if(baseMeta.getRows() == null) {
                		baseMeta.setRows(new MetaCollectionViewRowCollection());
                	}
                	// Add entries whose base is not a row are ignored, and the entry's own row
                	// object is inserted rather than a clone.
                	baseMeta.getRows().add((MetaCollectionViewRow) meta.getBase());
                }
            }
		});

		return true;
	}
	
	@Override
	public void divideSubNode(MetaCollectionView oldMeta, MetaCollectionView newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRows()), CollectionUtil.trans2KeyPairElements(newMeta.getRows()), diffNode, metaDiff, oldMeta.getRows(), oldMeta, context);
		
	}
}
