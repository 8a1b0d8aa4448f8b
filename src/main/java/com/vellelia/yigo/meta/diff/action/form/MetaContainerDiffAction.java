/*
 * Adds the tab group to the properties compared and merged for a container. Both methods delegate
 * to the component base first, so the container's own step only covers the tab group. Dividing
 * passes old and new tab groups to the update-only comparison, and merging replaces the base's tab
 * group with a clone of an update tagged TabGroup.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

public class MetaContainerDiffAction extends MetaComponentDiffAction<MetaContainer> {
	
	@Override
	public boolean mergeDiffNode(final MetaContainer baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "TabGroup":
					// Other tags were already handled or ignored by the superclass's merge pass.
					baseMeta.setTabGroup((MetaTabGroup) meta.clone());
					break;
				default:
					break;
				}
            }
		});
		return true;
	}
	
	@Override
	public void divideSubNode(MetaContainer oldMeta, MetaContainer newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getTabGroup(), newMeta.getTabGroup(), diffNode,(IDiffMetaEnv) context.getEnv());
		
	}
	
}
