/*
 * Diffs and merges the buttons of a MetaButtonGroup as a keyed collection, on top of the common
 * component handling. divideSubNode compares the old and new button collections with the group as
 * parent. mergeDiffNode runs the inherited merge and then applies the recorded adds and deletes to
 * the base group's button collection.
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
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;

public class MetaButtonGroupDiffAction extends MetaComponentDiffAction<MetaButtonGroup> {

	@Override
	public boolean mergeDiffNode(final MetaButtonGroup baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeDelete(MetaDelete meta) {
				// The button collection is cast to GenericNoKeyCollection so that MetaDiffUtil can
				// remove the button that has the recorded key.
				MetaDiffUtil.removeFromCollection(meta.getKey(), (GenericNoKeyCollection<?>) baseMeta.getButtonCollection());
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// Only MetaToggleButton objects are added; an add of any other type is dropped.
				if (meta.getBase() instanceof MetaToggleButton) {
					baseMeta.getButtonCollection().add((MetaToggleButton) meta.getBase());
				}
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaButtonGroup oldMeta, MetaButtonGroup newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// Unlike the merge, this method does not call the inherited divideSubNode, so only button
		// changes are recorded for the group.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getButtonCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getButtonCollection()), diffNode, metaDiff, oldMeta.getButtonCollection(), oldMeta, context);
	}

}
