/*
 * Diffs and merges an edit-view column: its data binding, its format, and a set of properties
 * whose handling depends on the column type. It builds on the plain base action, so no
 * component-level superclass step runs in either direction.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;

public class MetaEditViewColumnDiffAction extends AbstractMetaDiffAction<MetaEditViewColumn> {

	@Override
	public boolean mergeDiffNode(final MetaEditViewColumn baseMeta, final MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Read once from the base before the switch and passed to the property merge
				// below.
				int columnType = baseMeta.getColumnType();
				switch(meta.getTagName()) {
					case "DataBinding":
						baseMeta.setDataBinding((MetaDataBinding) meta.clone());
						break;
					case "Format":
						baseMeta.setFormat((MetaFormat) meta.clone());
						break;
				}
				// Runs for every update, including ones already handled by the switch, so the
				// property helper sees each tag as well.
				MetaPropertyDiffUtil.mergeProperyDiffNode(columnType, baseMeta.getProperties(), meta, diffMeta, diffNode);
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaEditViewColumn oldMeta, MetaEditViewColumn newMeta, AbstractMetaObject currentMeta, 
			MetaDiffNode diffNode, MetaDiff diffMeta, IDiffContext env) throws Exception {
		// Each diffOnlyUpdate call gets the old and new value of one child, DataBinding then
		// Format, matching the two cases of mergeUpdate.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getDataBinding(), newMeta.getDataBinding(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormat(), newMeta.getFormat(), diffNode, (IDiffMetaEnv)env.getEnv());
		// Only the old column's type is passed, so the property comparison follows the type the
		// column had before the change.
		MetaPropertyDiffUtil.divideSubPropertyNode(oldMeta.getColumnType(), 
				oldMeta.getProperties(), newMeta.getProperties(), diffNode, diffMeta, env);
	}
}
