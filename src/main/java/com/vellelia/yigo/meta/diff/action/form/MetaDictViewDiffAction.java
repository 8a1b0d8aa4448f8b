/*
 * Compares and merges a dictionary view: its three row event scripts, its item filters and its
 * column list, on top of the shared component properties. Dividing hands script and filter pairs
 * to the update helpers, then compares old and new columns as key-paired elements. Merging applies
 * the component base updates, then one callback handles script and filter updates by tag, removes
 * columns by key for delete entries and adds columns for add entries.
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
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictViewDiffAction extends MetaComponentDiffAction<MetaDictView> {
	
	@Override
	public boolean mergeDiffNode(final MetaDictView baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode,IDiffContext context) throws Exception {
		super.mergeDiffNode(baseMeta, metaDiff, metaDiffNode, context);
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
            public void mergeUpdate(AbstractMetaObject meta) {
            	switch (meta.getTagName()) {
				case "RowClick":
					// Unlike the collection view row, these scripts are installed as clones of the
					// update.
					baseMeta.setRowClick((MetaBaseScript) meta.clone());
					break;
				case "RowDblClick":
					baseMeta.setRowDblClick((MetaBaseScript) meta.clone());
					break;
				case "FocusRowChanged":
					baseMeta.setFocusRowChanged((MetaBaseScript) meta.clone());
					break;
				case "ItemFilterCollection":
					// Filters are copied with the dictionary filter helper and set directly on the
					// view, not on a properties object.
					MetaItemFilterCollection filterCollection = MetaPropertyDiffUtil.cloneDictItemFilter((MetaItemFilterCollection) meta);
					baseMeta.setFilters(filterCollection);
					break;
				default:
					break;
				}
            }
            public void mergeDelete(MetaDelete meta) {
            	// The delete entry's key selects the column, so the column collection must already
            	// exist on the base.
            	baseMeta.getColumnCollection().remove(meta.getKey());
            }
            public void mergeAdd(MetaAdd meta) {
                if(meta.getBase() instanceof MetaDictViewColumn) {
                	// Only dictionary view columns are added, and the entry's own object is
                	// inserted; other add entries are ignored.
                	baseMeta.getColumnCollection().add((MetaDictViewColumn) meta.getBase());
                }
            }
		});

		return true;
	}
	
	@Override
	public void divideSubNode(MetaDictView oldMeta, MetaDictView newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		super.divideSubNode(oldMeta, newMeta, oldParent, diffNode, metaDiff, context);
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), newMeta.getRowClick(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), newMeta.getRowDblClick(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), newMeta.getFocusRowChanged(), diffNode,(IDiffMetaEnv) context.getEnv());
		MetaPropertyDiffUtil.divideDictFiltersNode(oldMeta.getFilters(), newMeta.getFilters(), diffNode, (IDiffMetaEnv) context.getEnv());
		
		// Columns are compared last, after the property updates; the old column collection and old
		// view go along with the key-paired lists, the same pattern the collection view uses for
		// its rows.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()), CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()), diffNode, metaDiff, oldMeta.getColumnCollection(), oldMeta, context);

	}
}
