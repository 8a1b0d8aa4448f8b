/*
 * Keeps one process-wide table that maps meta-object classes to the IDiffAction that compares
 * objects of that class, and hands those actions out by exact class. The table lives in a nested
 * holder class. Its static initializer fills the table with default actions for form controls and
 * layout, scripts and operations, data objects, data migrations and data maps. The holder is
 * initialized on the first call to either getDiffAction or setDiffAction, so the defaults are in
 * place before any lookup or override runs. setDiffAction writes into the same map that
 * getDiffAction reads, so an override is seen by every later lookup in the process.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.diff.action.datamap.MetaFeedbackDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaFeedbackObjectDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaFeedbackTableDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaMapDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaSourceTableDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaTargetFieldDiffAction;
import com.vellelia.yigo.meta.diff.action.datamap.MetaTargetTableDiffAction;
import com.vellelia.yigo.meta.diff.action.datamigration.MetaDMSourceTableDiffAction;
import com.vellelia.yigo.meta.diff.action.datamigration.MetaDMTargetTableDiffAction;
import com.vellelia.yigo.meta.diff.action.datamigration.MetaDataMigrationDiffAction;
import com.vellelia.yigo.meta.diff.action.dataobject.MetaDataObjectDiffAction;
import com.vellelia.yigo.meta.diff.action.dataobject.MetaDataSourceDiffAction;
import com.vellelia.yigo.meta.diff.action.dataobject.MetaTableDiffAction;
import com.vellelia.yigo.meta.diff.action.form.BaseDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaBaseScriptDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaBlockDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaButtonDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaButtonGroupDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaCheckListBoxDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaCollectionViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaCollectionViewRowDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaComboBoxDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaComponentDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaContainerDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaCountDownViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaDictDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaDictViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaDropdownButtonDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaDropdownItemDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaEditViewColumnDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaEditViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaEmbedDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaFormDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaFormatDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGIFImageDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGridCellDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGridColumnDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGridDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGridLayoutPanelDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaGridRowDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaHyperLinkDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaImageDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaImageListDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaListLayoutViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaListViewColumnDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaListViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaMacroDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaNumberEditorDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaNumberInfoEditorDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaOperationCollectionDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaOperationDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaPanelDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaPopButtonDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaProgressIndicatorDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaQueryDefDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaQueryDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaSegmentedControlDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaSplitButtonDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaSplitPanelDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaStateListDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaSubDetailDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTabGroupDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTableBindingDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTableRowDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTableViewDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTextAreaDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTextButtonDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTextEditorDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaToolBarDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTreeViewColumnDiffAction;
import com.vellelia.yigo.meta.diff.action.form.MetaTreeViewDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.MetaStateList;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.HashMap;

/**
 * Static-only entry point. Both methods go through SingletonHolder.mapAction, and no other state
 * is kept at this level.
 */
public class DiffActions {
	/**
	 * Lazy holder. The JVM runs this class's static initializer once, the first time mapAction is
	 * touched, and finishes it before that access returns. As a result the map is already fully
	 * populated on first use, and callers never see a half-filled table.
	 */
	private static class SingletonHolder {
		/**
		 * Keys are Class objects, which compare by identity. A lookup therefore matches only the
		 * exact class registered, never an entry for a superclass or interface. Values are single
		 * shared instances: every lookup for a key returns the same action object, so any state an
		 * action holds is shared by all callers.
		 */
		private static HashMap<Class<?>, IDiffAction> mapAction = new HashMap<>();
		static {
			// Entry for the common meta base type. Because matching is exact, this action is
			// returned only when AbstractMetaObject.class itself is passed. A subclass with no
			// entry of its own gets null, not this action.
			mapAction.put(AbstractMetaObject.class, new BaseDiffAction());

			// Form structure and component actions follow. Every key in this block and the blocks
			// below is distinct, so the order of these puts does not change what any lookup
			// returns. Adding a key that is already present would replace the earlier action
			// without any error.
			mapAction.put(MetaBlock.class, new MetaBlockDiffAction());
			// The type argument binds the generic action to the same class used as its key.
			// Generics are erased, so the map stores it as a plain IDiffAction and a lookup gives
			// back no type information.
			mapAction.put(MetaButton.class, new MetaButtonDiffAction<MetaButton>());
			mapAction.put(MetaButtonGroup.class, new MetaButtonGroupDiffAction());
			mapAction.put(MetaCheckListBox.class, new MetaCheckListBoxDiffAction());
			mapAction.put(MetaComboBox.class, new MetaComboBoxDiffAction());
			// Lookup does not climb the class hierarchy. A class derived from MetaComponent that
			// has no entry of its own will not reach this action, so each class that needs diffing
			// must be listed by itself.
			mapAction.put(MetaComponent.class, new MetaComponentDiffAction<MetaComponent>());
			mapAction.put(MetaContainer.class, new MetaContainerDiffAction());
			mapAction.put(MetaCountDownView.class, new MetaCountDownViewDiffAction());
			mapAction.put(MetaDict.class, new MetaDictDiffAction());
			mapAction.put(MetaDictView.class, new MetaDictViewDiffAction());
			mapAction.put(MetaDropdownButton.class, new MetaDropdownButtonDiffAction());
			mapAction.put(MetaDropdownItem.class, new MetaDropdownItemDiffAction());
			mapAction.put(MetaEmbed.class, new MetaEmbedDiffAction());
			mapAction.put(MetaFormat.class, new MetaFormatDiffAction());
			mapAction.put(MetaForm.class, new MetaFormDiffAction());
			mapAction.put(MetaGIFImage.class, new MetaGIFImageDiffAction());
			mapAction.put(MetaGrid.class, new MetaGridDiffAction());
			mapAction.put(MetaGridColumn.class, new MetaGridColumnDiffAction());
			mapAction.put(MetaGridCell.class, new MetaGridCellDiffAction());
			mapAction.put(MetaGridLayoutPanel.class, new MetaGridLayoutPanelDiffAction());
			mapAction.put(MetaSplitPanel.class, new MetaSplitPanelDiffAction());
			mapAction.put(MetaMacro.class, new MetaMacroDiffAction());
			// MetaScript is paired with the base-script action. The same action type is also
			// registered for MetaBaseScript further down, and the two keys hold separate instances
			// of it.
			mapAction.put(MetaScript.class, new MetaBaseScriptDiffAction());
			// The key here is an action class, not a meta class. A lookup returns this entry only
			// when MetaBaseScriptDiffAction.class is the exact argument.
			mapAction.put(MetaBaseScriptDiffAction.class, new MetaBaseScriptDiffAction());
			mapAction.put(MetaGridRow.class, new MetaGridRowDiffAction());
			mapAction.put(MetaHyperLink.class, new MetaHyperLinkDiffAction());
			mapAction.put(MetaImage.class, new MetaImageDiffAction());
			mapAction.put(MetaImageList.class, new MetaImageListDiffAction());
			mapAction.put(MetaListLayoutView.class, new MetaListLayoutViewDiffAction());
			// Same pattern as the button entry: the generic parameter names the key class, and at
			// runtime the value is just an IDiffAction.
			mapAction.put(MetaListView.class, new MetaListViewDiffAction<MetaListView>());
			mapAction.put(MetaListViewColumn.class, new MetaListViewColumnDiffAction());
			mapAction.put(MetaEditView.class, new MetaEditViewDiffAction());
			mapAction.put(MetaEditViewColumn.class, new MetaEditViewColumnDiffAction());
			mapAction.put(MetaNumberEditor.class, new MetaNumberEditorDiffAction());
			mapAction.put(MetaNumberInfoEditor.class, new MetaNumberInfoEditorDiffAction());
			mapAction.put(MetaOperationCollection.class, new MetaOperationCollectionDiffAction());
			mapAction.put(MetaOperation.class, new MetaOperationDiffAction());
			mapAction.put(MetaPanel.class, new MetaPanelDiffAction<MetaPanel>());
			mapAction.put(MetaPopButton.class, new MetaPopButtonDiffAction());
			mapAction.put(MetaProgressIndicator.class, new MetaProgressIndicatorDiffAction());
			mapAction.put(MetaQueryDef.class, new MetaQueryDefDiffAction());
			mapAction.put(MetaQuery.class, new MetaQueryDiffAction());
			mapAction.put(MetaSegmentedControl.class, new MetaSegmentedControlDiffAction());
			mapAction.put(MetaSplitButton.class, new MetaSplitButtonDiffAction());
			mapAction.put(MetaStateList.class, new MetaStateListDiffAction());
			mapAction.put(MetaTabGroup.class, new MetaTabGroupDiffAction());
			mapAction.put(MetaTableRow.class, new MetaTableRowDiffAction());
			mapAction.put(MetaTableView.class, new MetaTableViewDiffAction());
			mapAction.put(MetaTextArea.class, new MetaTextAreaDiffAction());
			mapAction.put(MetaTextButton.class, new MetaTextButtonDiffAction());
			mapAction.put(MetaTextEditor.class, new MetaTextEditorDiffAction());
			mapAction.put(MetaTreeView.class, new MetaTreeViewDiffAction());
			mapAction.put(MetaTreeViewColumn.class, new MetaTreeViewColumnDiffAction());
			mapAction.put(MetaToolBar.class, new MetaToolBarDiffAction());
			mapAction.put(MetaSubDetail.class, new MetaSubDetailDiffAction());
			mapAction.put(MetaCollectionViewRow.class, new MetaCollectionViewRowDiffAction());
			mapAction.put(MetaCollectionView.class, new MetaCollectionViewDiffAction());

			// Data object definition actions: the object itself, its data source and its tables.
			mapAction.put(MetaDataObject.class, new MetaDataObjectDiffAction());
			mapAction.put(MetaDataSource.class, new MetaDataSourceDiffAction());
			mapAction.put(MetaTable.class, new MetaTableDiffAction());
			
			// Data migration actions: the migration definition plus its source and target tables.
			mapAction.put(MetaDataMigration.class, new MetaDataMigrationDiffAction());
			mapAction.put(MetaDMSourceTable.class, new MetaDMSourceTableDiffAction());
			mapAction.put(MetaDMTargetTable.class, new MetaDMTargetTableDiffAction());
			
			// Data map actions. They cover feedback definitions and their diagram counterparts,
			// the map itself, and its source tables, target tables and target fields.
			mapAction.put(MetaFeedback.class, new MetaFeedbackDiffAction());
			mapAction.put(MetaFeedbackObject.class, new MetaFeedbackObjectDiffAction());
			mapAction.put(MetaFeedbackTable.class, new MetaFeedbackTableDiffAction());
			mapAction.put(MetaMap.class, new MetaMapDiffAction());
			mapAction.put(MetaSourceTable.class, new MetaSourceTableDiffAction());
			mapAction.put(MetaTargetField.class, new MetaTargetFieldDiffAction());
			mapAction.put(MetaTargetTable.class, new MetaTargetTableDiffAction());
			
			// Registered after the data map group. This key appears nowhere else in the block, so
			// its position has no effect on lookups.
			mapAction.put(MetaBaseScript.class, new MetaBaseScriptDiffAction());
			mapAction.put(MetaTableBinding.class, new MetaTableBindingDiffAction());
		}
	}

	/**
	 * Returns the action registered for exactly cls, or null when cls has no entry. That includes
	 * a subclass of a registered class, and a null argument, because HashMap accepts a null key
	 * but none is stored here. A caller that wants the base action for an unlisted class has to
	 * ask for AbstractMetaObject.class itself.
	 */
	public static IDiffAction getDiffAction(Class<?> cls) {
		return SingletonHolder.mapAction.get(cls);
	}
	
	/**
	 * Adds an action for cls, or replaces the one already mapped, whether that is a default or an
	 * earlier override. Touching mapAction first runs the holder's initializer, so the defaults
	 * are loaded before this put and can never overwrite it. The change is process-wide and lasts
	 * until the next put for the same key. For example, after setDiffAction(MetaGrid.class, a),
	 * getDiffAction(MetaGrid.class) returns a instead of the default grid action. A new class
	 * registered this way becomes reachable only under that exact key.
	 */
	public static void setDiffAction(Class<?> cls,IDiffAction diffAction) {
		SingletonHolder.mapAction.put(cls, diffAction);
	}
}
