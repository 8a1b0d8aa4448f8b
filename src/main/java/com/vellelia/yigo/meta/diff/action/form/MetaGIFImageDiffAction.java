/*
 * Carries OnClick script changes for a GIF image control: divideSubNode adds an OnClick comparison
 * after the superclass split, and mergeDiffNode applies a matching update after the superclass
 * merge.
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
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;

public class MetaGIFImageDiffAction extends MetaComponentDiffAction<MetaGIFImage> {

	@Override
	public boolean mergeDiffNode(final MetaGIFImage baseMeta, MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		super.mergeDiffNode(baseMeta, diffMeta, diffNode, env);
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// An update tagged "OnClick" replaces the image's script with a clone of it; any
				// other tag changes nothing here.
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
	public void divideSubNode(MetaGIFImage oldMeta, MetaGIFImage newMeta, AbstractMetaObject currentMeta, MetaDiffNode diffNode,
			MetaDiff diffMeta, IDiffContext env) throws Exception {
		super.divideSubNode(oldMeta, newMeta, currentMeta, diffNode, diffMeta, env);
		// Comes after the superclass split, so the OnClick entry follows any component-level
		// entries on diffNode.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv)env.getEnv());
	}

}
