/*
 * Adds the check list box's formula items, query definition and item list to the common component
 * diffing. divideSubNode runs the inherited comparison and records formula items and query
 * definition as whole-object updates. It hands the item list to
 * MetaPropertyDiffUtil.diffListBoxItems. mergeDiffNode runs the inherited merge, then replaces
 * each member for which an update arrives with a clone of the recorded object.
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
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

public class MetaCheckListBoxDiffAction extends MetaComponentDiffAction<MetaCheckListBox> {

	@Override
	public boolean mergeDiffNode(final MetaCheckListBox baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		// The inherited merge runs first, so these updates are applied after the common component
		// properties.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
				case "FormulaItems":
					baseMeta.setFormulaItems((MetaBaseScript) meta.clone());
					break;
				// The item list arrives under the ListBoxItemCollection4Diff tag and replaces the
				// base's whole item collection.
				case "ListBoxItemCollection4Diff":
					baseMeta.setItems((MetaListBoxItemCollection) meta.clone());
					break;
				case "QueryDef":
					baseMeta.setQueryDef((MetaQueryDef) meta.clone());
					break;
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaCheckListBox oldMeta, MetaCheckListBox newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormulaItems(), newMeta.getFormulaItems(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getQueryDef(), newMeta.getQueryDef(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaPropertyDiffUtil.diffListBoxItems(oldMeta.getItems(), newMeta.getItems(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
