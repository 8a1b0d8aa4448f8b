/*
 * Adds the image's OnClick script to the component diff handling, with the superclass work running
 * first in both directions. divideSubNode then compares old and new OnClick as an update-only
 * part. mergeDiffNode then registers a callback that sets a copy of an updated OnClick on the base
 * image.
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
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class MetaImageDiffAction extends MetaComponentDiffAction<MetaImage> {
	
	@Override
	public boolean mergeDiffNode(MetaImage baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// OnClick is the only tag handled here; updates with any other tag are ignored by
				// this callback.
				switch (meta.getTagName()) {
					case "OnClick":
						baseMeta.setOnClick((MetaBaseScript)meta.clone());
				}
			}
			
		});
		return true;
	}
	
	@Override
	public void divideSubNode(MetaImage oldMeta, MetaImage newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
			MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getOnClick(), newMeta.getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
	}
	
}
