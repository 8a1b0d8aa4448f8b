/*
 * Extends component diffing to a combo box's formula item script, query definition and fixed item
 * list. Dividing records the shared component differences through the superclass before adding its
 * own. Merging likewise applies the shared updates first, then replaces the matching combo-box
 * property with a clone of the update.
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
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

public class MetaComboBoxDiffAction extends MetaComponentDiffAction<MetaComboBox> {
	
	@Override
	public boolean mergeDiffNode(final MetaComboBox baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "FormulaItems":
					baseMeta.setFormulaItems((MetaBaseScript) meta.clone());
					break;
				// Item-list updates are matched on this tag name; if the object recorded for item
				// changes reports any other tag, those changes reach the default branch and are
				// dropped.
				case "ListBoxItemCollection4Diff":
					baseMeta.setItems((MetaListBoxItemCollection) meta.clone());
					break;
				case "QueryDef":
					baseMeta.setQueryDef((MetaQueryDef) meta.clone());
					break;
				default:
					break;
				}
            }
		});
		return true;
	}
	
	@Override
	public void divideSubNode(MetaComboBox oldMeta, MetaComboBox newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormulaItems(), newMeta.getFormulaItems(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getQueryDef(), newMeta.getQueryDef(), diffNode,(IDiffMetaEnv) context.getEnv());
		// Items go through a dedicated list helper, while the two single properties above use the
		// generic update-only comparison.
		MetaPropertyDiffUtil.diffListBoxItems(oldMeta.getItems(), newMeta.getItems(), diffNode, (IDiffMetaEnv) context.getEnv());
		
	}
}
