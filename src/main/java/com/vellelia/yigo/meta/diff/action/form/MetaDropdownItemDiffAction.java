/*
 * Carries OnClick script changes for a single dropdown item: divideSubNode adds an OnClick
 * comparison after the superclass split, and mergeDiffNode applies a matching update after the
 * superclass merge.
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;

public class MetaDropdownItemDiffAction extends MetaComponentDiffAction<MetaDropdownItem> {

	@Override
	public boolean mergeDiffNode(final MetaDropdownItem baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		super.mergeDiffNode(baseMeta, diffMeta, diffNode, env);
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// An update tagged "OnClick" replaces the item's script with a clone; a tag such
				// as "Caption" falls through and changes nothing here.
				switch(meta.getTagName()) {
					case "OnClick":
						baseMeta.setOnClick((MetaBaseScript) meta.clone());
						break;
				}
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaDropdownItem oldMeta, MetaDropdownItem newMeta, AbstractMetaObject currentMeta, 
			MetaDiffNode diffNode, MetaDiff diffMeta, IDiffContext env) throws Exception {
		super.divideSubNode(oldMeta, newMeta, currentMeta, diffNode, diffMeta, env);
		// Runs after the superclass split, so the OnClick entry is recorded on diffNode after any
		// component-level entries.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv)env.getEnv());
	}

}
