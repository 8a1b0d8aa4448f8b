/*
 * Builds and applies differences for a whole grid. divideSubNode pairs the old and new column,
 * row, trace, extension-option and filter collections by key. It also compares the five row event
 * scripts and the row-area expansion as update-only parts, all under the grid's diff node.
 * mergeDiffNode works the other way on a base grid: it wraps the base collections as
 * IKeyPairElements objects once, then registers a callback. That callback routes each update,
 * delete, add and move on the diff node to the matching setter or wrapper, by tag name or element
 * type, and ignores anything that matches no case.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

public class MetaGridDiffAction extends MetaComponentDiffAction<MetaGrid> {

	@Override
	public boolean mergeDiffNode(MetaGrid baseMeta, MetaDiff metaDiff, MetaDiffNode metaDiffNode, IDiffContext context)
			throws Exception {
		// These are built once, before any callback runs, from the collections the base grid holds
		// at this moment. The MetaAdd, delete and move handlers below all work through them.
		IKeyPairElements<MetaGridColumn> columnAll = CollectionUtil.trans2KeyPairElements(baseMeta.getColumnCollection());
		IKeyPairElements<MetaGridColumn> rowAll = CollectionUtil.trans2KeyPairElements(baseMeta.getRowCollection());
		IKeyPairElements<MetaFilterValue> filter = CollectionUtil.trans2KeyPairElements(baseMeta.getFilter());
		IKeyPairElements<MetaTrace> traceCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getTraceCollection());
		IKeyPairElements<MetaExtOpt> extOptCollection = CollectionUtil.trans2KeyPairElements(baseMeta.getExtOpts());
		metaDiffNode.mergeDiff(new IMergeDiffAction() {
			
			@Override
			public void mergeUpdate(AbstractMetaObject meta) {
				// Each update replaces a whole part. The five script tags set the matching row
				// event script, and the other tags swap in the filter, row-area expansion, trace
				// collection or extension-option collection as a unit.
				switch (meta.getTagName()) {
					case "RowClick":
						baseMeta.setRowClick((MetaBaseScript)meta);
						break;
					case "RowDblClick":
						baseMeta.setRowDblClick((MetaBaseScript)meta);
						break;
					case "FocusRowChanged":
						baseMeta.setFocusRowChanged((MetaBaseScript)meta);
						break;
					case "RowInsert":
						baseMeta.setRowInsert((MetaBaseScript)meta);
						break;
					case "RowDelete":
						baseMeta.setRowDelete((MetaBaseScript)meta);
						break;
					case "GridFilter":
						baseMeta.setFilter((MetaGridFilter)meta);
						break;
					case "RowAreaExpand":
						baseMeta.setRowAreaExpand((MetaRowAreaExpand) meta);
						break;
					case "TraceCollection":
						baseMeta.setTraceCollection((MetaTraceCollection) meta);
						break;
					case "ExtOptCollection":
						baseMeta.setExtOpts((MetaExtOptCollection) meta);
						break;
				}
			}
			
			@Override
			public void mergeDelete(MetaDelete meta) {
				// The parent tag is checked first, so a deletion inside the filter, trace or
				// extension collection goes to that wrapper whatever its own tag is, and then
				// returns. Only deletions with another parent reach the column and row cases
				// below. Extension options are matched here by the parent tag ExtendCollection,
				// while mergeUpdate matches them by ExtOptCollection.
				switch (meta.getParentTag()) {
					case "GridFilter":
						filter.deleteElement(meta);
						return;
					case "TraceCollection":
						traceCollection.deleteElement(meta);
						return;
					case "ExtendCollection":
						extOptCollection.deleteElement(meta);
						return;
				}
				// This choice uses the deleted element's own tag; any tag other than GridColumn or
				// GridRow is ignored.
				switch (meta.getDeleteTag()) {
					case "GridColumn":
						columnAll.deleteElement(meta);
						break;
					case "GridRow":
						rowAll.deleteElement(meta);
						break;
				}
			}

			@Override
			public void mergeAdd(MetaAdd meta) {
				// The routing order is the same as in mergeDelete: the container tag decides
				// first. Only adds to another container are sorted into columns or rows, by the
				// runtime type of the added base element; an element of neither type is dropped.
				switch (meta.getContainerTag()) {
					case "GridFilter":
						filter.addElement(meta);
						return;
					case "TraceCollection":
						traceCollection.addElement(meta);
						return;
					case "ExtendCollection":
						extOptCollection.addElement(meta);
						return;
				}
				if (meta.getBase() instanceof MetaGridColumn) {
					columnAll.addElement(meta);
				} else if (meta.getBase() instanceof MetaGridRow) {
					rowAll.addElement(meta);
				}
			}

			@Override
			public void mergeAdd(KeyPairMetaObject meta, int index) {
				// Inserts a copy of a keyed column or row at a position, and creates the target
				// collection first if the base grid has none yet. An index at or past the end
				// appends: with three columns, index 5 adds the copy as the fourth column, while
				// index 1 puts it before the current second column.
				if (meta instanceof MetaGridColumn) {
					MetaGridColumnCollection gcc = baseMeta.getColumnCollection();
					if (gcc == null) {
						gcc = new MetaGridColumnCollection();
						baseMeta.setColumnCollection(gcc);
					}
					if (index >= gcc.size()) {
						gcc.add((MetaGridColumn)meta.clone());
					} else {
						gcc.add(index, (MetaGridColumn)meta.clone());
					}
				} else if (meta instanceof MetaGridRow) {
					// The same steps as the column branch, applied to the row collection.
					MetaGridRowCollection ggc = baseMeta.getRowCollection();
					if (ggc == null) {
						ggc = new MetaGridRowCollection();
						baseMeta.setRowCollection(ggc);
					}
					if (index >= ggc.size()) {
						ggc.add((MetaGridRow)meta.clone());
					} else {
						ggc.add(index, (MetaGridRow)meta.clone());
					}
				}
			}
			
			@Override
			public boolean mergeMoveCollection(MetaMoveCollection moveCollection) {
				// One move collection may hold moves for both kinds, so it is filtered by tag and
				// each part is applied to its own wrapper, columns before rows.
				columnAll.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[]{"GridColumn"}));
				rowAll.moveElements(MetaMoveCollection.filterMoveCollectionByTags(moveCollection, new String[]{"GridRow"}));
				return true;
			}

		});
		return true;
	}

	@Override
	public void divideSubNode(MetaGrid oldMeta, MetaGrid newMeta, AbstractMetaObject oldParent, MetaDiffNode diffNode,
			MetaDiff metaDiff, IDiffContext context) throws Exception {
		// 递归于ColumnCollection、RowCollection
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getColumnCollection()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getColumnCollection()), diffNode, 
				metaDiff, oldMeta.getColumnCollection(), oldMeta, context);
		
		// Rows, traces, extension options and filter values follow the column pattern: both sides
		// are wrapped as key-pair elements and passed with the old collection and the old grid.
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getRowCollection()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getRowCollection()), diffNode, 
				metaDiff, oldMeta.getRowCollection(), oldMeta, context);
		
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getTraceCollection()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getTraceCollection()), diffNode, 
				metaDiff, oldMeta.getTraceCollection(), oldMeta, context);
		
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getExtOpts()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getExtOpts()), diffNode, 
				metaDiff, oldMeta.getExtOpts(), oldMeta, context);
		
		MetaDiffUtil.diffKeyPairCollection(CollectionUtil.trans2KeyPairElements(oldMeta.getFilter()), 
				CollectionUtil.trans2KeyPairElements(newMeta.getFilter()), diffNode, 
				metaDiff, oldMeta.getFilter(), oldMeta, context);

		// The five row event scripts and the row-area expansion go through diffOnlyUpdate. This
		// matches mergeUpdate, which replaces each of them whole rather than merging inside it.
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowClick(), 
				newMeta.getRowClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDblClick(), 
				newMeta.getRowDblClick(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getFocusRowChanged(), 
				newMeta.getFocusRowChanged(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowInsert(), 
				newMeta.getRowInsert(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowDelete(), 
				newMeta.getRowDelete(), diffNode, (IDiffMetaEnv) context.getEnv());
		MetaDiffUtil.diffOnlyUpdate(oldMeta.getRowAreaExpand(), 
				newMeta.getRowAreaExpand(), diffNode, (IDiffMetaEnv) context.getEnv());
	}

}
