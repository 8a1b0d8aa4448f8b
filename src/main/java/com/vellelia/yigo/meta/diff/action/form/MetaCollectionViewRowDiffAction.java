/*
 * Merges and diffs the three event scripts of a collection view row: row click, double click and
 * focus-row change. Dividing first hands the row's root element to the key-based diff, then passes
 * each script pair to the update-only comparison. Merging applies only these script updates and
 * replaces the matching field; it does not call the component base merge.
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
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;

public class MetaCollectionViewRowDiffAction extends MetaComponentDiffAction<MetaCollectionViewRow> {
	
	@Override
	public boolean mergeDiffNode(final MetaCollectionViewRow baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				// Each label must equal the tag name the update object reports; any other tag
				// falls to the default branch and is dropped. The update object is assigned as is,
				// without cloning.
				case "RowClick":
					baseMeta.setRowClick((MetaBaseScript) meta);
					break;
				case "RowDblClick":
					baseMeta.setRowDblClick((MetaBaseScript) meta);
					break;
				case "FocusRowChanged":
					baseMeta.setFocusRowChanged((MetaBaseScript) meta);
					break;
				default:
					break;
				}
            }
		});
		return true;
	}
	
	@Override
	public void divideSubNode(MetaCollectionViewRow oldMeta, MetaCollectionViewRow newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// The key comes from the old row's root, so the old and new roots are compared under the
		// old key.
		String key = oldMeta.getRoot().getKey();
		
		MetaDiffUtil.divideDiffKeyMeta(key, oldMeta.getRoot(), newMeta.getRoot(), metaDiff, oldMeta, null, context);
		
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), newMeta.getFocusRowChanged(), diffNode,(IDiffMetaEnv) context.getEnv());
	}
}
