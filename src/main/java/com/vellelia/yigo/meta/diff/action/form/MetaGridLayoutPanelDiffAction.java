/*
 * Extends the panel diff handling to the row and column definition collections of a grid layout
 * panel. divideSubNode first lets the superclass compare the panel, then compares the column and
 * row definition collections as update-only parts. mergeDiffNode first applies the superclass
 * merge, then registers a callback that swaps in a whole updated definition collection.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

public class MetaGridLayoutPanelDiffAction extends MetaPanelDiffAction<MetaGridLayoutPanel> {

	@Override
	public boolean mergeDiffNode(MetaGridLayoutPanel baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		// The superclass runs first, so panel-level changes are applied before the definition
		// collections.
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// The update is chosen by runtime type rather than by tag name; an update of any
				// other type is ignored by this callback.
				if (meta instanceof MetaRowDefCollection) {
					baseMeta.setRowDefCollection((MetaRowDefCollection)meta);
				} else if (meta instanceof MetaColumnDefCollection) {
					baseMeta.setColumnDefCollection((MetaColumnDefCollection)meta);
				}
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaGridLayoutPanel oldMeta, MetaGridLayoutPanel newMeta, AbstractMetaObject oldParent,
			MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getMetaColumnDefCollection(), 
				newMeta.getMetaColumnDefCollection(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getMetaRowDefCollection(), 
				newMeta.getMetaRowDefCollection(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
