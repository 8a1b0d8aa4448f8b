/*
 * Diffs and merges the variable list of an embed component on top of the superclass component
 * handling. divideSubNode compares the old and new variable collections as keyed lists;
 * mergeDiffNode then applies the resulting deletes and adds straight to the base embed's variable
 * collection. No update or move callback is given, so only those two kinds of change are handled
 * here.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

public class MetaEmbedDiffAction extends MetaComponentDiffAction<MetaEmbed> {

	@Override
	public boolean mergeDiffNode(final MetaEmbed baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		super.mergeDiffNode(baseMeta, diffMeta, diffNode, env);
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeDelete(MetaDelete delNode) {
				// The key of the delete node picks which variable to take out of the base
				// collection.
				MetaDiffUtil.removeFromCollection(delNode.getKey(), (GenericNoKeyCollection<?>)baseMeta.getVars());
			}

			@Override
			public void mergeAdd(MetaAdd addNode) {
				// Adds of anything other than a variable are ignored, and an embed with no
				// variable collection gets a new empty one before the first variable is added.
				if(addNode.getBase() instanceof MetaVar) {
					if(baseMeta.getVars() == null) {
						baseMeta.setVars(new MetaEmbedVarCollection());
					}
					baseMeta.getVars().add((MetaVar) addNode.getBase());
				}
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaEmbed oldMeta, MetaEmbed newMeta, AbstractMetaObject currentMeta, 
			MetaDiffNode diffNode, MetaDiff diffMeta, IDiffContext env) throws Exception {
		super.divideSubNode(oldMeta, newMeta, currentMeta, diffNode, diffMeta, env);
		// Runs after the superclass split and passes the old collection and the old embed with
		// both wrapped lists.
		MetaDiffUtil.diffKeyPairCollection(
				CollectionUtil.trans2KeyPairElements(oldMeta.getVars()),
				CollectionUtil.trans2KeyPairElements(newMeta.getVars()), diffNode, diffMeta, oldMeta.getVars(), oldMeta, env);
	}

}
