/*
 * Diffs and merges a text button's OnClick and KeyEnter scripts after the shared component
 * handling. divideSubNode reads both scripts through the button's own getters and records
 * update-only changes. mergeDiffNode writes clones of them into the button's properties, cast to
 * MetaTextButtonProperties, choosing the setter by tag name.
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
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

public class MetaTextButtonDiffAction extends MetaComponentDiffAction<MetaTextButton> {

	@Override
	public boolean mergeDiffNode(final MetaTextButton baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, final IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// The cast through Object lets the compiler accept a cast it would otherwise
				// reject. The check still happens at run time, and a properties object of another
				// type throws ClassCastException.
				switch(meta.getTagName()) {
				case "OnClick":
					((MetaTextButtonProperties) (Object) baseMeta.getProperties()).setOnClick((MetaBaseScript) meta.clone());
					break;
				case "KeyEnter":
					((MetaTextButtonProperties) (Object) baseMeta.getProperties()).setKeyEnter((MetaBaseScript) meta.clone());
					break;
				}
			}
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaTextButton oldMeta, MetaTextButton newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		// Scripts are read from the button directly, while merges write them through the
		// properties object. Tag names OnClick and KeyEnter must match for updates to land.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getKeyEnter(), newMeta.getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
