/*
 * Diffs and merges a grid cell: six single-value children plus a set of properties whose handling
 * depends on the cell type. It extends the plain base action, so no component-level step runs in
 * either direction. divideSubNode compares each child in turn and then the properties;
 * mergeDiffNode swaps each child by tag name and then always passes the update on to the property
 * helper.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCustomData;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaRowGroup;

public class MetaGridCellDiffAction extends AbstractMetaDiffAction<MetaGridCell> {

	@Override
	public boolean mergeDiffNode(final MetaGridCell baseMeta, final MetaDiff diffMeta, MetaDiffNode diffNode,
			IDiffContext env) throws Exception {
		diffNode.mergeDiff(new IMergeDiffAction() {

			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Read from the base once before the switch and passed to the property merge.
				int cellType = baseMeta.getCellType();
				switch(meta.getTagName()) {
					case "DataBinding":
						baseMeta.setDataBinding((MetaDataBinding) meta.clone());
						break;
					case "RowGroup":
						baseMeta.setRowGroup((MetaRowGroup) meta.clone());
						break;
					case "DblClick":
						baseMeta.setDblClick((MetaBaseScript) meta.clone());
						break;
					// The tag "CellFormat" is the one that sets the cell's format, matching
					// getFormat in divideSubNode. Any tag not listed here is left to the property
					// merge alone.
					case "CellFormat":
						baseMeta.setFormat((MetaGridCellFormat) meta.clone());
						break;
					case "CustomData":
						baseMeta.setCustomData((MetaCustomData) meta.clone());
						break;
					case "ColumnExpand":
						baseMeta.setColumnExpand((MetaColumnExpand) meta.clone());
						break;
				}
				// Runs for every update, including ones the switch already applied, so the
				// property helper sees each incoming tag.
				MetaPropertyDiffUtil.mergeProperyDiffNode(cellType, baseMeta.getProperties(), meta, diffMeta, diffNode);
			}
			
		});
		return true;
	}

	@Override
	public void divideSubNode(MetaGridCell oldMeta, MetaGridCell newMeta, AbstractMetaObject currentMeta, MetaDiffNode diffNode,
			MetaDiff diffMeta, IDiffContext env) throws Exception {
		// The six comparisons cover DataBinding, RowGroup, DblClick, the format, CustomData and
		// ColumnExpand, the same children the merge switch handles.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getDataBinding(), newMeta.getDataBinding(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowGroup(), newMeta.getRowGroup(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getDblClick(), newMeta.getDblClick(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFormat(), newMeta.getFormat(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getCustomData(), newMeta.getCustomData(), diffNode, (IDiffMetaEnv)env.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getColumnExpand(), newMeta.getColumnExpand(), diffNode, (IDiffMetaEnv)env.getEnv());
		// Only the old cell's type is passed, so the property comparison follows the type the cell
		// had before the change.
		MetaPropertyDiffUtil.divideSubPropertyNode(oldMeta.getCellType(), 
				oldMeta.getProperties(), newMeta.getProperties(), diffNode, diffMeta, env);
	}

}
