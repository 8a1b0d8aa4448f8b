/*
 * Merges and computes differences for panel components. On merge, doMerge looks up the panel's own
 * diff node, applies its base attributes, and then calls mergeDiffNode. mergeDiffNode removes
 * child components by key, adds new ones, and replaces the Check or Leave script. After that, the
 * child collections are merged. On compare, divideSubNode records only-update entries for the
 * Check and Leave scripts, which are the two tags that mergeUpdate applies.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class MetaPanelDiffAction<T extends MetaPanel> extends MetaComponentDiffAction<T> {

	@Override
	public void doMerge(MetaDiff metaDiff, T baseMeta, AbstractMetaObject parent, AbstractMetaObject grandParent, IDiffContext context) throws Exception {
		// A null diff means there is nothing to apply, so neither the panel nor its children are
		// touched.
		if (metaDiff == null) {
			return;
		}
		
		// merge自己
		boolean needContinue = true;
		MetaDiffNode metaDiffNode = metaDiff.getDiffNode(baseMeta.getKey(), baseMeta, parent, grandParent);
		// When no node exists for this key, needContinue stays true, so the child merge still
		// runs.
		if (metaDiffNode != null) {
			// Base attributes are merged first, so the component removals and additions below run
			// on a panel whose own attributes are already updated.
			this.mergeBaseDiffMeta(baseMeta, metaDiffNode.getMeta(), metaDiffNode, context.getEnv());
			needContinue = mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		}
		
		if (needContinue) {
			// merge子属性
			this.mergeDiffCollectionObjects(baseMeta, parent, metaDiff, context);
		}
	}
	
	@Override
	public boolean mergeDiffNode(final T baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeDelete(MetaDelete meta) {
				baseMeta.removeComponent(meta.getKey());
			}
			
			@Override
			public void mergeAdd(MetaAdd meta) {
				baseMeta.addComponent((MetaComponent) meta.getBase());
			}
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// 这里只处理Check和Leave，不处理Children
				switch(meta.getTagName()) {
					case "Check":
						baseMeta.setCheck((MetaBaseScript) meta);
						break;
					case "Leave":
						baseMeta.setLeave((MetaBaseScript) meta);
						break;
				}
			}

		});
		
		// Always true, so once a node is applied doMerge always goes on to the child collections.
		return true;
	}
	
	@Override
	public void divideSubNode(T oldMeta, T newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		
		// The env is cast to IDiffMetaEnv, so the context must carry that type or this throws
		// ClassCastException.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getCheck(), newMeta.getCheck(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getLeave(), newMeta.getLeave(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
