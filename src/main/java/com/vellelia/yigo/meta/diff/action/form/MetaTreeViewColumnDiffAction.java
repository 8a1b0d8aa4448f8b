/*
 * Merges and diffs the parts of a tree view column that depend on its editor type: click, focus
 * and enter-key scripts and dictionary item filters. divideSubNode compares the old and new
 * columns' properties, choosing the property subclass from the old column's type, and records the
 * results in the diff node. mergeDiffNode replays update entries onto a base column, choosing the
 * setter from the base column's type. Both methods cast the properties object to the subclass that
 * matches the column type, so the properties and the type must agree or the cast throws.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.action.AbstractMetaDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;

public class MetaTreeViewColumnDiffAction extends AbstractMetaDiffAction<MetaTreeViewColumn> {

	// Column types: 200 button, 206 dict, 208 hyperlink, 210 number editor, 215 text editor

	@Override
	public boolean mergeDiffNode(final MetaTreeViewColumn baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,
			IDiffContext context) throws Exception {
		// Only mergeUpdate is overridden in this callback, so it applies update entries alone; no
		// add or delete handling is given for columns here.
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// The type comes from the base column, not from the diff entry, so an OnClick
				// entry on a 208 column is written into hyperlink properties.
				int cellType = baseMeta.getColumnType();
				switch (meta.getTagName()) {
				// OnClick applies only to button and hyperlink columns; an OnClick entry for any
				// other type is dropped without error.
				case "OnClick":
					if (cellType == 200) {
						((MetaButtonProperties) baseMeta.getProperties()).setOnClick((MetaBaseScript) meta.clone());
					}
					else if (cellType == 208) {
						((MetaHyperLinkProperties) baseMeta.getProperties()).setOnClick((MetaBaseScript) meta.clone());
					}
					break;
				// OnFocus exists on text and number editors only; for other types the entry is
				// ignored.
				case "OnFocus":
					if (cellType == 215) {
						((MetaTextEditorProperties) baseMeta.getProperties()).setOnFocus((MetaBaseScript) meta.clone());
					}
					else if (cellType == 210) {
						((MetaNumberEditorProperties) baseMeta.getProperties()).setOnFocus((MetaBaseScript) meta.clone());
					}
					break;
				// KeyEnter is handled only for text editor columns.
				case "KeyEnter":
					if (cellType == 215) {
						((MetaTextEditorProperties) baseMeta.getProperties()).setKeyEnter((MetaBaseScript) meta.clone());
					}
					break;
				// Unlike the script cases there is no type check, so the properties are cast to
				// dictionary properties whatever the type; divideSubNode compares filters only for
				// 206 columns.
				case "ItemFilterCollection":
					MetaItemFilterCollection filterCollection = MetaPropertyDiffUtil.cloneDictItemFilter((MetaItemFilterCollection) meta);
					((MetaDictProperties) baseMeta.getProperties()).setFilters(filterCollection);
					break;
				}
			}
		});
		
		// Returns true whatever the entries contained, including entries that were ignored.
		return true;
	}

	@Override
	public void divideSubNode(MetaTreeViewColumn oldMeta, MetaTreeViewColumn newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff,
			IDiffContext context) throws Exception {
		
		// The new column's properties are cast using the old column's type, so both columns must
		// share a type; types outside these five record nothing.
		switch (oldMeta.getColumnType()) {
		case 200:
			MetaDiffUtil.diffOnlyUpdate(((MetaButtonProperties) oldMeta.getProperties()).getOnClick(), ((MetaButtonProperties) newMeta.getProperties()).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		case 206: {
			MetaItemFilterCollection oldFilters = ((MetaDictProperties) oldMeta.getProperties()).getFilters();
			MetaItemFilterCollection newFilters = ((MetaDictProperties) newMeta.getProperties()).getFilters();
			MetaPropertyDiffUtil.divideDictFiltersNode(oldFilters, newFilters, diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		}
		case 208:
			MetaDiffUtil.diffOnlyUpdate(((MetaHyperLinkProperties) oldMeta.getProperties()).getOnClick(), ((MetaHyperLinkProperties) newMeta.getProperties()).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		case 210:
			MetaDiffUtil.diffOnlyUpdate(((MetaNumberEditorProperties) oldMeta.getProperties()).getOnFocus(), ((MetaNumberEditorProperties) newMeta.getProperties()).getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		// Text editors compare two scripts, and both results go into the same diff node, where
		// mergeDiffNode tells them apart by tag name.
		case 215:
			MetaDiffUtil.diffOnlyUpdate(((MetaTextEditorProperties) oldMeta.getProperties()).getOnFocus(), ((MetaTextEditorProperties) newMeta.getProperties()).getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(((MetaTextEditorProperties) oldMeta.getProperties()).getKeyEnter(), ((MetaTextEditorProperties) newMeta.getProperties()).getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		}
	}
}
