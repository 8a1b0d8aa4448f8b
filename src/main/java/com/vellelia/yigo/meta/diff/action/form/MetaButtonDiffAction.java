/*
 * Extends the common component diffing with the button's OnClick script. Both merge and divide run
 * the inherited component handling first and then treat OnClick as a whole-object update. Because
 * the class is generic over subtypes of MetaButton, the same handling serves any button subclass
 * bound to it.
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
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class MetaButtonDiffAction<T extends MetaButton> extends MetaComponentDiffAction<T> {

	@Override
	public boolean mergeDiffNode(final T baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				switch (meta.getTagName()) {
				// An OnClick update replaces the base's script with a clone of the recorded one;
				// other tags are ignored here.
				case "OnClick":
					baseMeta.setOnClick((MetaBaseScript) meta.clone());
					break;
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(T oldMeta, T newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
