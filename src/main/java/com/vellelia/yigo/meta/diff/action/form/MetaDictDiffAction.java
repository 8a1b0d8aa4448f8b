/*
 * Extends component diffing to a dictionary control's item filters. Dividing lets the component
 * base record its updates, then hands old and new filter collections to the dictionary filter
 * helper. Merging applies the base updates first and then replaces the filters on the base's
 * properties with a copy built from an ItemFilterCollection update.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictDiffAction extends MetaComponentDiffAction<MetaDict> {
	
	@Override
	public boolean mergeDiffNode(final MetaDict baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "ItemFilterCollection":
					// The filter collection is copied through the dictionary-specific helper
					// rather than the generic clone used for other properties.
					MetaItemFilterCollection filterCollection = MetaPropertyDiffUtil.cloneDictItemFilter((MetaItemFilterCollection) meta);
					baseMeta.getProperties().setFilters(filterCollection);
					break;
				default:
					break;
				}
            }
		});
		return true;
	}
	
	@Override
	public void divideSubNode(MetaDict oldMeta, MetaDict newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Filters are read with getFilters on both controls, while merging writes them through
		// getProperties.
		MetaPropertyDiffUtil.divideDictFiltersNode(oldMeta.getFilters(), newMeta.getFilters(), diffNode, (IDiffMetaEnv) context.getEnv());
	}
}
