/*
 * Maps the tag names used in form metadata to the action objects that handle each tag, for lookup
 * through the MetaActionMap base class. getActionLookupTable supplies the tag-to-action pairs.
 * They cover data objects and tables, processes and rules, layout panels and layouts, controls,
 * grids, menus, charts, HTML-like tags and themes. Many event tags, such as OnLoad, OnClick and
 * ValueChanged, share one script action instance. One instance of the map is created on the first
 * getInstance call and then reused. getAction adds one fallback to the base lookup: any tag found
 * under an "i18n" parent that resolves to nothing gets the shared i18n item action.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.common.MetaComponentSettingAction;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionTargetAction;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionTargetCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaCustomConditionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaCustomConditionCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaCustomConditionParaAction;
import com.vellelia.yes.meta.persist.dom.common.MetaCustomDataAction;
import com.vellelia.yes.meta.persist.dom.common.MetaCustomDataItemAction;
import com.vellelia.yes.meta.persist.dom.common.MetaExtendAction;
import com.vellelia.yes.meta.persist.dom.common.MetaExtendCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaQueryAction;
import com.vellelia.yes.meta.persist.dom.common.MetaQueryCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaServiceRightsAction;
import com.vellelia.yes.meta.persist.dom.common.MetaServiceRightsCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.common.MetaTableFilterAction;
import com.vellelia.yes.meta.persist.dom.common.MetaVarAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaOperationAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaOperationCollectionAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaStatusAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaStatusCollectionAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaBatchPersistAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaCheckRuleAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaCheckRuleCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaColumnAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataSourceAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDictQueryStatementAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaEmbedTableAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaEmbedTableCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaHistoryAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaIndexAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaIndexCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaLayerAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaMigrationCheckRuleCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaMigrationCheckScriptAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaMigrationValueCompareAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaNamedProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaOIDFilterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPostDeleteProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPostLoadProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPostSaveProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPreDeleteProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPreLoadProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaPreSaveProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaProcessAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaRelationAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaStatementCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaStatusTriggerAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaStatusTriggerCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaTableAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaTableCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaTableSourceAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaTableSourceCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaTableSplitAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimPropertyAction;
import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimPropertyCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaCustomAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaCustomParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaEmbedAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaEmbedVarCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaFontAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaFormatAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaFrameAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaMenuBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaMenuItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaMenuItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaStatusBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaToolBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaToolBarItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaTreeMenuBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaTreeMenuItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.bar.MetaTreeMenuItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.chart.MetaCategoryAction;
import com.vellelia.yes.meta.persist.dom.form.component.chart.MetaChartAction;
import com.vellelia.yes.meta.persist.dom.form.component.chart.MetaChartDataSourceAction;
import com.vellelia.yes.meta.persist.dom.form.component.chart.MetaChartTemplateAction;
import com.vellelia.yes.meta.persist.dom.form.component.chart.MetaSeriesAction;
import com.vellelia.yes.meta.persist.dom.form.component.container.MetaContainerAction;
import com.vellelia.yes.meta.persist.dom.form.component.container.MetaSubDetailAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaAttachmentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaBPMGraphAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaBarCoderAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaBatchImageUploaderAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCalendarAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCarouselAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCarouselItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCheckBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCheckListBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaColorPickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaComboBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaComboViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCompDictAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCountDownViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaCountUpAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDataBindingAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDatePickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDateRangePickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDefaultItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDictAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDictPaneAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDictSearchBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDrawerBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDropdownButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDropdownItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDropdownItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDynamicDictAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaEmptyAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaFileChooserAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaFlatCanvasAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaFontPickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaGIFImageAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaGanttAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaGridDesignerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaHoverButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaHyperLinkAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaIconAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaImageAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaImageListAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaImageListItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaLabelAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaListBoxItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaMonthPickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaMultiStateButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaNoticeBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaNumberEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaNumberInfoEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaPasswordEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaPopButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaPriceLabelAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaPriceLabelItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaPriceLabelItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaProgressBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaProgressBarItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaRadioButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaRefreshStateCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaRelativeTimeAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaRichEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaScoreBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSegmentedControlAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSeparatorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSliderAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSplitButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaStateItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaStateItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaStepEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSubFormAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaSwitchAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTabGroupAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTabItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTabItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTextAreaAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTextButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTextEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTimeCountDownAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTimePickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaTimeZoneDatePickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaToggleButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaUTCDatePickerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaUploadButtonAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaValidateBoxAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaVideoPlayerAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaWebBrowserAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.buttongroup.MetaButtonCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.buttongroup.MetaButtonGroupAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.collectionview.MetaCollectionViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.collectionview.MetaCollectionViewRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.collectionview.MetaCollectionViewRowCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.dictview.MetaDictViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.dictview.MetaDictViewColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.dictview.MetaDictViewColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.editview.MetaEditViewRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview.MetaListLayoutViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview.MetaRowLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview.MetaRowLayoutCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaGalleryAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaListViewRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaRotatorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaRotatorListAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaRowActionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaRowActionCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaTiledListAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.listview.MetaWaterFallAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.map.MetaMapDrawAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.map.MetaMapEventAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.map.MetaMapEventCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor.MetaModuleEditorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor.MetaModuleItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor.MetaModuleItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist.MetaNavigationItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist.MetaNavigationItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist.MetaNavigationListAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist.MetaNavigationListRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator.MetaProgressIndicatorAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator.MetaProgressItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator.MetaProgressItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaComboFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaFilterValueAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaGridDesignerPropAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaGridDesignerPropCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaItemFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaItemFilterCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParaAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParasAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaQueryDefAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.refresh.MetaRefreshControlAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.refresh.MetaRefreshFooterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.refresh.MetaRefreshHeaderAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.refresh.MetaRefreshStateAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview.MetaCollapseViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview.MetaOperationBarAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview.MetaShrinkViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview.MetaToolBarCollapseAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview.MetaToolBarExpandAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.tableview.MetaTableRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.tableview.MetaTableRowCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.tableview.MetaTableViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.treeview.MetaTreeViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.treeview.MetaTreeViewColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.treeview.MetaTreeViewColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.treeview.MetaTreeViewDataSourceAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist.MetaWizardItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist.MetaWizardItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist.MetaWizardItemListAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist.MetaWizardListAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaCellCustomDataAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaColumnExpandAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaExtOptAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaExtOptCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridCellAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridCellFormatAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaGridRowCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaRowAreaExpandAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaRowExpandAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaRowGroupAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaRowTreeAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaTraceAction;
import com.vellelia.yes.meta.persist.dom.form.component.grid.MetaTraceCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_A_Action;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_H1_Action;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_H2_Action;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_LIAction;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_PAction;
import com.vellelia.yes.meta.persist.dom.form.component.html.MetaHtml_ULAction;
import com.vellelia.yes.meta.persist.dom.form.component.i18n.MetaI18nAction;
import com.vellelia.yes.meta.persist.dom.form.component.i18n.MetaI18nItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaBorderLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaColumnLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaFlexFlowLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaFlowLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaGeneralPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaHtmlPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaLinearLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPagePanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaSlidingLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaSplitPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaSplitSizeAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaTabPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.MetawizardPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel.MetaCollapseCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel.MetaCollapseItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel.MetaCollapsePanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.customlayoutpanel.MetaCustomLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.flexboxpanel.MetaFlexBoxPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.flexgridpanel.MetaFlexGridLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaColumnDefAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaColumnDefCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaExtraLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaGridLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaGroupAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaGroupCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaHandleAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaRowDefAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel.MetaRowDefCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel.MetaFluidTableLayoutPanelAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel.MetaTableColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel.MetaTableColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.theme.MetaStyleAction;
import com.vellelia.yes.meta.persist.dom.form.component.theme.MetaThemeAction;
import com.vellelia.yes.meta.persist.dom.form.component.theme.MetaThemeCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.MetaComponentOverridesAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.MetaComponentViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.MetaViewAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.MetaViewCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaComponentLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaFlexGridLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaFluidTableLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutColumnAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutColumnCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutDirectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutFlowIndexAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutRowAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutRowCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutRowIndexAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutSpanAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutSplitItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLayoutTabItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLinearItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaLinearLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaSplitLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaTabLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaTableLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaTableRowLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaTableRowLayoutCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.view.layout.MetaTableViewLayoutAction;
import com.vellelia.yes.meta.persist.dom.form.dynamic.MetaCellTypeDefAction;
import com.vellelia.yes.meta.persist.dom.form.dynamic.MetaCellTypeGroupAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaKeyHandlerAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaKeyHandlerCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaScriptAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaScriptCollectionAction;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaWatermarkAction;
import com.vellelia.yes.meta.persist.dom.solution.MetaSecurityProviderAction;
import com.vellelia.yes.meta.persist.dom.solution.MetaSecurityProviderCollectionAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

/**
 * Extends MetaActionMap by supplying the form-specific lookup table, returning null for the host
 * table, and widening getAction with an i18n fallback. The constructor is private and the only
 * instance lives in a static field, so all callers that go through getInstance share one map and
 * the action objects it holds. Tag matching is done by the base class using the strings in the
 * table. Those strings are case-sensitive as written: "i18n" and "I18nItem" differ in case, and
 * the HTML-style tags "a", "h1", "h2", "ul", "li" and "p" are lowercase.
 */
public class MetaFormActionMap extends MetaActionMap {

	/**
	 * The fallback action that getAction returns for unresolved children of an "i18n" parent. It
	 * is created once per map and reused for every such lookup, so all those tags share one
	 * MetaI18nItemAction. It is separate from the MetaI18nItemAction created for the "I18nItem"
	 * table entry. The field is typed Object, so getAction casts it to
	 * IMetaAction<AbstractMetaObject> when returning it. That cast succeeds only if
	 * MetaI18nItemAction implements IMetaAction; if it did not, the ClassCastException would
	 * appear at the first fallback lookup, not at construction.
	 */
	private Object i18nItemAction = new MetaI18nItemAction();

	/**
	 * Private so that getInstance is the only way to obtain a map. The constructor itself does no
	 * work: the lookup table is produced on demand by getActionLookupTable, and the one instance
	 * field, the i18n fallback action, is set by its own initializer. A second map built by
	 * reflection or a subclass would have its own fallback action and its own table objects,
	 * separate from the shared instance.
	 */
	private MetaFormActionMap() {
	}

	/**
	 * Suppresses deprecation warnings raised inside the table-building method, so constructing any
	 * deprecated action class listed in the table compiles without warnings. The method body is a
	 * single array literal built around one shared script action. When the base class calls it, it
	 * produces a new two-column table: column zero holds the tag string and column one holds the
	 * action object for that tag.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Object[][] getActionLookupTable() {
		// One script action instance shared by every event-style tag in the table, including
		// OnLoad, TabChanged, OnClick, RowClick, ValueChanged, Check, OnClose, OnCollapse,
		// OnExpand, FormulaItems and ExpandSource. Any state this action keeps is therefore common
		// to all those tags within one built table. A fresh instance is made on each call of this
		// method, so two separately built tables do not share it. Adding a new event tag normally
		// means adding another row that points at this same variable rather than constructing a
		// new script action.
		MetaBaseScriptAction<?> metaScriptAction = new MetaBaseScriptAction<>();
		// Each row is a two-element pair of a tag name and its action object. Apart from the
		// shared script action, each row constructs its own action instance, even when two tags
		// use the same class. For example, Button and ImageButton each get a new MetaButtonAction,
		// and ColumnLayout, BorderLayout, FlowLayout, FlexFlowLayout and GridLayout each get a
		// separate MetaComponentLayoutAction. Several tags appear in more than one row. Some
		// repeat the same class, such as TableSource, Variant, Gantt, i18n, StepEditor and
		// CustomLayoutPanel. Others change it: CheckRule maps to MetaCheckRuleAction and later to
		// the script action, and Map maps to MetaMapAction and later to MetaMapDrawAction. Which
		// row takes effect depends on how the base class reads the table, so edit every row for a
		// tag together.
		return new Object[][] {
				{ "Form", new MetaFormAction() },
				{ "DataSource", new MetaDataSourceAction() },
				{ "DataObject", new MetaDataObjectAction() },
				{ "TableCollection", new MetaTableCollectionAction() },
				{ "Table", new MetaTableAction() },
				{ "IndexCollection", new MetaIndexCollectionAction() },
				{ "Index", new MetaIndexAction() },
				{ "TableSourceCollection",
						new MetaTableSourceCollectionAction() },
				{ "TableSource", new MetaTableSourceAction() },
				{ "Statement", new MetaStatementAction() },
				{ "TableFilter", new MetaTableFilterAction() },
				{ "Column", new MetaColumnAction() },
				{ "ParameterCollection", new MetaParameterCollectionAction() },
				{ "Parameter", new MetaParameterAction() },
				{ "Process", new MetaProcessAction() },
				{ "NamedProcess", new MetaNamedProcessAction() },
				{ "CheckRuleCollection", new MetaCheckRuleCollectionAction() },
				{ "CheckRule", new MetaCheckRuleAction() },
				{ "DictQueryStatement", new MetaDictQueryStatementAction() },
				{ "OIDFilter", new MetaOIDFilterAction() },
				{ "TableSource", new MetaTableSourceAction() },
				{ "History", new MetaHistoryAction() },
				{ "TableSplit", new MetaTableSplitAction() },
				{ "BatchPersist", new MetaBatchPersistAction() },
				{ "StatusTrigger", new MetaStatusTriggerAction() },
				{ "StatusTriggerCollection",
						new MetaStatusTriggerCollectionAction() },
				{ "EmbedTable", new MetaEmbedTableAction() },
				{ "EmbedTableCollection", new MetaEmbedTableCollectionAction() },
				{ "Map", new MetaMapAction() },
				{ "NavigationBar", new MetaNavigationBarAction() },
				{ "MoreClick", metaScriptAction },
				{ "BarItem", new MetaNavigationBarItemAction() },
				{ "LeftButton", new MetaNavigationBarLeftButtonAction() },
				{ "RightButton", new MetaNavigationBarRightButtonAction() },
				{ "OperationCollection", new MetaOperationCollectionAction() },
				{ "Operation", new MetaOperationAction() },
				{ "Block", new MetaBlockAction() },
				{ "ScriptCollection", new MetaScriptCollectionAction() },
				{ "Script", new MetaScriptAction() },
				{ "KeyHandler", new MetaKeyHandlerAction() },
				{ "KeyHandlerCollection", new MetaKeyHandlerCollectionAction() }, 
				{ "QueryCollection", new MetaQueryCollectionAction() },
				{ "Query", new MetaQueryAction() },
				{ "StatementCollection", new MetaStatementCollectionAction() },
				{ "DataBindingCollection", new MetaDataBindingCollectionAction() }, 
				{ "TableBinding", new MetaTableBindingAction() },
				{ "ColumnBinding", new MetaColumnBindingAction() },
				{ "SecurityProviderCollection", new MetaSecurityProviderCollectionAction() }, 
				{ "SecurityProvider", new MetaSecurityProviderAction() },
				{ "UICheckRuleCollection", new MetaUICheckRuleCollectionAction() }, 
				{ "UICheckRule", new MetaUICheckRuleAction() },
				{ "UICalcExprCollection", new MetaUICalcExprCollectionAction() }, 
				{ "UICalcExpr", new MetaUICalcExprAction() },
				{ "FormParaCollection", new MetaFormParaCollectionAction() },
				{ "FormPara", new MetaFormParaAction() },
				{ "RightsProxyCollection", new MetaRightsProxyCollectionAction() }, 
				{ "RightsProxy", new MetaRightsProxyAction() },
				
				{ "CellTypeGroup", new MetaCellTypeGroupAction()},
				{ "CellTypeDef", new MetaCellTypeDefAction()},
				
				{ "OnLoad", metaScriptAction }, 
				{ "TabChanged", metaScriptAction },
				{ "OnPostDataLoad", metaScriptAction },
				{ "OnPostShow", metaScriptAction },
				{ "Action", metaScriptAction },
				{ "RowClick", metaScriptAction },
				{ "ExceptionHandler", metaScriptAction },
				{ "RowDblClick", metaScriptAction }, 
				{ "RowInsert", metaScriptAction },
				{ "RowDelete", metaScriptAction },
				{ "OnRowDelete", metaScriptAction },
				{ "DblClick", metaScriptAction },
				{ "OnClick", metaScriptAction },
				{ "OnFinish", metaScriptAction },
				{ "DefaultFormulaValue", metaScriptAction }, 
				{ "CheckRule", metaScriptAction },
				{ "OnFocus", metaScriptAction },
				{ "FocusRowChanged", metaScriptAction },
				{ "KeyEnter", metaScriptAction },
				{ "Activate", metaScriptAction },
				{ "ValueChanging", metaScriptAction }, 
				{ "ValueChanged", metaScriptAction }, 
				{ "ValueChangeAction", metaScriptAction }, 
				{ "TextChanged", metaScriptAction }, 
				{ "ValueValidation", metaScriptAction },
				{ "Check", metaScriptAction }, 
				{ "Leave", metaScriptAction }, 
				{ "Finish", metaScriptAction },
				{ "MoreClick", metaScriptAction },
				{ "OnClose", metaScriptAction },
				{ "MapEvent", metaScriptAction },
				{ "OnCollapse", metaScriptAction }, 
				{ "OnExpand", metaScriptAction },
				{ "MoreItem", metaScriptAction },
				{ "ExpandSource", metaScriptAction },
				{ "ItemChanged", metaScriptAction },
				{ "FinishedEvent", metaScriptAction },
				{ "FormRelationCollection", new MetaFormRelationCollectionAction() }, 
				{ "FormRelation", new MetaFormRelationAction() },
				{ "PreLoadProcess", new MetaPreLoadProcessAction() }, 
				{ "PreSaveProcess", new MetaPreSaveProcessAction() }, 
				{ "PostLoadProcess", new MetaPostLoadProcessAction() },
				{ "PostSaveProcess", new MetaPostSaveProcessAction() },
				{ "PreDeleteProcess", new MetaPreDeleteProcessAction() },
				{ "PostDeleteProcess", new MetaPostDeleteProcessAction() },
				{ "MigrationCheckRuleCollection", new MetaMigrationCheckRuleCollectionAction() },
				{ "MigrationValueCompare", new MetaMigrationValueCompareAction() },
				{ "MigrationCheckScript", new MetaMigrationCheckScriptAction() },
				{ "Relation", new MetaRelationAction() },
				{ "Body", new MetaBodyAction() }, 
				{ "Variant", new MetaVariantAction() }, 
				{ "Variant", new MetaVariantAction() },
				{ "HtmlSection", new MetaHtmlSectionAction() },
				{ "Container", new MetaContainerAction() }, 
				{ "ColumnLayoutPanel", new MetaColumnLayoutPanelAction() }, 
				{ "TabPanel", new MetaTabPanelAction() }, 
				{ "PagePanel", new MetaPagePanelAction() }, 
				{ "LinearLayoutPanel", new MetaLinearLayoutPanelAction() }, 
				{ "SplitPanel", new MetaSplitPanelAction() }, 
				{ "SplitSize", new MetaSplitSizeAction() }, 
				{ "HtmlPanel", new MetaHtmlPanelAction() }, 
				{ "CollapsePanel", new MetaCollapsePanelAction() },
				{ "CollapseItem", new MetaCollapseItemAction() }, 
				{ "CollapseCollection", new MetaCollapseCollectionAction() },
				{ "WizardPanel", new MetawizardPanelAction() }, 
				{ "SlidingLayoutPanel", new MetaSlidingLayoutPanelAction() }, 
				{ "GridLayoutPanel", new MetaGridLayoutPanelAction() }, 
				{ "RowDefCollection", new MetaRowDefCollectionAction() },
				{ "CustomLayoutPanel", new MetaCustomLayoutPanelAction() }, 
				{ "FlexBoxPanel", new MetaFlexBoxPanelAction() }, 
				{ "FlexGridLayoutPanel", new MetaFlexGridLayoutPanelAction() },
				{ "ExtraLayout", new MetaExtraLayoutAction() }, 
				{ "Group", new MetaGroupAction() }, 
				{ "GroupCollection", new MetaGroupCollectionAction() },
				{ "Handle", new MetaHandleAction() }, 
				{ "RowDef", new MetaRowDefAction() }, 
				{ "ColumnDefCollection", new MetaColumnDefCollectionAction() },
				{ "ColumnDef", new MetaColumnDefAction() }, 
				{ "FlowLayoutPanel", new MetaFlowLayoutPanelAction() }, 
				{ "BorderLayoutPanel", new MetaBorderLayoutPanelAction() }, 
				{ "FlexFlowLayoutPanel", new MetaFlexFlowLayoutPanelAction() }, 
				{ "Panel", new MetaGeneralPanelAction() },
				{ "TableColumnCollection", new MetaTableColumnCollectionAction() },
				{ "TableColumn", new MetaTableColumnAction() }, 
				{ "FluidTableLayoutPanel", new MetaFluidTableLayoutPanelAction() }, 
				{ "CustomLayoutPanel", new MetaCustomLayoutPanelAction() }, 
				{ "FlexBoxPanel", new MetaFlexBoxPanelAction() },
				{ "DataBinding", new MetaDataBindingAction() }, 
				{ "Item", new MetaDefaultItemAction() }, 
				{ "QueryDef", new MetaQueryDefAction() }, 
				{ "Format", new MetaFormatAction() },
				{ "Font", new MetaFontAction() }, 
				{ "Label", new MetaLabelAction() }, 
				{ "PriceLabel", new MetaPriceLabelAction() }, 
				{ "PriceItem", new MetaPriceLabelItemAction() }, 
				{ "PriceItemCollection", new MetaPriceLabelItemCollectionAction() },
				{ "RelativeTime", new MetaRelativeTimeAction() }, 
				{ "Button", new MetaButtonAction() },
				{ "NoticeBar", new MetaNoticeBarAction() }, 
				{ "BarCoder", new MetaBarCoderAction() },
				{ "ComboView", new MetaComboViewAction() }, 
				{ "ScoreBar", new MetaScoreBarAction() },
				{ "Switch", new MetaSwitchAction() }, 
				{ "PopButton", new MetaPopButtonAction() },
				{ "Slider", new MetaSliderAction() },
				{ "CountDownView", new MetaCountDownViewAction()},
				{ "CountUp", new MetaCountUpAction()},
				{ "GIFImage", new MetaGIFImageAction()},
				{ "NumberInfoEditor", new MetaNumberInfoEditorAction()},
				{ "ProgressIndicator", new MetaProgressIndicatorAction()},
				{ "ProgressItem", new MetaProgressItemAction()},
				{ "ProgressItemCollection", new MetaProgressItemCollectionAction()},
				{ "ShrinkView", new MetaShrinkViewAction() }, 
				{ "CollapseView", new MetaCollapseViewAction() },
				{ "ToolBarCollapse", new MetaToolBarCollapseAction() }, 
				{ "ToolBarExpand", new MetaToolBarExpandAction() }, 
				{ "OperationBar", new MetaOperationBarAction() }, 
				{ "ImageButton", new MetaButtonAction() },
				{ "ToggleButton", new MetaToggleButtonAction() }, 
				{ "MultiStateButton", new MetaMultiStateButtonAction() }, 
				{ "TextEditor", new MetaTextEditorAction() },
				{ "NumberEditor", new MetaNumberEditorAction() }, 
				{ "Calendar", new MetaCalendarAction() }, 
				{ "StepEditor", new MetaStepEditorAction() }, 
				{ "CheckBox", new MetaCheckBoxAction() }, 
				{ "RadioButton", new MetaRadioButtonAction() }, 
				{ "TextButton", new MetaTextButtonAction() }, 
				{ "ProgressBar", new MetaProgressBarAction() },
				{ "ProgressBarItem", new MetaProgressBarItemAction() },
				{ "Dict", new MetaDictAction() },
				{ "DictSearchBox", new MetaDictSearchBoxAction() }, 
				{ "DictPane", new MetaDictPaneAction() }, 
				{ "DynamicDict", new MetaDynamicDictAction() }, 
				{ "CompDict", new MetaCompDictAction() },
				{ "ItemFilter", new MetaItemFilterAction() }, 
				{ "ItemFilterCollection", new MetaItemFilterCollectionAction() },
				{ "Filter", new MetaFilterAction() }, 
				{ "FilterValue", new MetaFilterValueAction() },
				{ "ValidateBox", new MetaValidateBoxAction() }, 
				{ "UploadButton", new MetaUploadButtonAction() },
				{ "DatePicker", new MetaDatePickerAction() }, 
				{ "DateRangePicker", new MetaDateRangePickerAction() },
				{ "MonthPicker", new MetaMonthPickerAction() }, 
				{ "TimePicker", new MetaTimePickerAction() }, 
				{ "ColorPicker", new MetaColorPickerAction() }, 
				{ "FontPicker", new MetaFontPickerAction() },
				{ "BPMGraph", new MetaBPMGraphAction() }, 
				{ "FlatCanvas", new MetaFlatCanvasAction() }, 
				{ "TextArea", new MetaTextAreaAction() },
				{ "UTCDatePicker", new MetaUTCDatePickerAction() },
				{ "TimeZoneDatePicker", new MetaTimeZoneDatePickerAction() },
				{ "Empty", new MetaEmptyAction() }, 
				{ "HoverButton", new MetaHoverButtonAction() }, 
				{ "DrawerBox", new MetaDrawerBoxAction() }, 
				{ "Gantt", new MetaGanttAction() },
				{ "i18n", new MetaI18nAction() }, 
				{ "I18nItem", new MetaI18nItemAction() },
				{ "Gantt", new MetaGanttAction() }, 
				{ "i18n", new MetaI18nAction() }, 
				{ "I18nItem", new MetaI18nItemAction() },
				{ "SubDetail", new MetaSubDetailAction() }, 
				{ "SubForm", new MetaSubFormAction() },
				{ "Layer", new MetaLayerAction() }, 
				{"ImageList", new MetaImageListAction()},
				{"ImageItem", new MetaImageListItemAction()},	
				{"ComboBox", new MetaComboBoxAction()},
				{"FormulaItems", metaScriptAction},
				{"CheckListBox", new MetaCheckListBoxAction()},
				{ "Image", new MetaImageAction() },
				{"VideoPlayer", new MetaVideoPlayerAction()},
				{ "Icon", new MetaIconAction() }, 
				{"HyperLink", new MetaHyperLinkAction()},
				{ "Separator", new MetaSeparatorAction() },
				{ "ButtonGroup", new MetaButtonGroupAction()},
				{ "ButtonCollection", new MetaButtonCollectionAction()},
				{ "ListView", new MetaListViewAction<>() },
				{ "ListViewItem", new MetaListViewItemAction() },
				{ "ListViewItemCollection", new MetaListViewItemCollectionAction() },
				{ "ListViewColumn", new MetaListViewColumnAction() },
				{ "ListViewColumnCollection", new MetaListViewColumnCollectionAction() },
				{ "ListViewRow", new MetaListViewRowAction() },
				{ "RowActionCollection", new MetaRowActionCollectionAction() }, 
				{ "RowAction", new MetaRowActionAction() }, 
				{ "EditView", new MetaEditViewAction<>() }, 
				{ "EditViewItem", new MetaEditViewItemAction() }, 
				{ "EditViewItemCollection", new MetaEditViewItemCollectionAction() },
				{ "EditViewColumn", new MetaEditViewColumnAction() }, 
				{ "EditViewColumnCollection", new MetaEditViewColumnCollectionAction() },
				{ "EditViewColumn", new MetaEditViewColumnAction() }, 
				{ "EditViewRow", new MetaEditViewRowAction() }, 
				{ "ListLayoutView", new MetaListLayoutViewAction() },
				{ "RowLayoutCollection", new MetaRowLayoutCollectionAction() }, 
				{ "RowLayout", new MetaRowLayoutAction() }, 
				{ "WizardList", new MetaWizardListAction() },
				{ "WizardItemList", new MetaWizardItemListAction() }, 
				{ "WizardItem", new MetaWizardItemAction() }, 
				{ "WizardItemCollection", new MetaWizardItemCollectionAction() },
				{ "DictView", new MetaDictViewAction() },
				{ "DictViewColumnCollection", new MetaDictViewColumnCollectionAction() }, 
				{ "DictViewColumn", new MetaDictViewColumnAction() },
				{ "TreeView", new MetaTreeViewAction() }, 
				{ "TreeViewColumnCollection", new MetaTreeViewColumnCollectionAction() },
				{ "TreeViewColumn", new MetaTreeViewColumnAction() }, 
				{ "TreeViewDataSource", new MetaTreeViewDataSourceAction() },
				{ "MenuBar", new MetaMenuBarAction() }, 
				{ "MenuItemCollection", new MetaMenuItemCollectionAction() },
				{ "MenuItem", new MetaMenuItemAction() },
				{ "WebBrowser", new MetaWebBrowserAction() },
				{ "RichEditor", new MetaRichEditorAction() },
				{ "PasswordEditor", new MetaPasswordEditorAction() }, 
				{ "a", new MetaHtml_A_Action() },
				{ "h1", new MetaHtml_H1_Action() }, 
				{ "h2", new MetaHtml_H2_Action() }, 
				{ "ul", new MetaHtml_ULAction() },
				{ "li", new MetaHtml_LIAction() }, 
				{ "p", new MetaHtml_PAction() }, 
				{ "Grid", new MetaGridAction() }, 
				{ "GridColumnCollection", new MetaGridColumnCollectionAction() },
				{ "GridColumn", new MetaGridColumnAction() },
				{ "GridRowCollection", new MetaGridRowCollectionAction() }, 
				{ "GridRow", new MetaGridRowAction() },
				{ "GridCell", new MetaGridCellAction() }, 
				{ "RowExpand", new MetaRowExpandAction() }, 
				{ "RowAreaExpand", new MetaRowAreaExpandAction() },
				{ "RowGroup", new MetaRowGroupAction() }, 
				{ "ExpandSource", metaScriptAction }, 
				{ "ColumnExpand", new MetaColumnExpandAction() },
				{ "CellFormat", new MetaGridCellFormatAction() }, 
				{ "GridFilter", new MetaGridFilterAction() },
				{ "RowTree", new MetaRowTreeAction() }, 
				{ "TraceCollection", new MetaTraceCollectionAction() }, 
				{ "Trace", new MetaTraceAction() },
				{ "ExtOptCollection", new MetaExtOptCollectionAction() },
				{ "ExtOpt", new MetaExtOptAction() }, 
				{ "TreeMenuBar", new MetaTreeMenuBarAction() },
				{ "ToolBarItemCollection", new MetaToolBarItemCollectionAction() }, 
				{ "TreeMenuItemCollection", new MetaTreeMenuItemCollectionAction() },
				{ "TreeMenuItem", new MetaTreeMenuItemAction() }, 
				{ "StatusBar", new MetaStatusBarAction() }, 
				{ "ToolBar", new MetaToolBarAction() },
				{ "Chart", new MetaChartAction() }, 
				{ "ChartDataSource", new MetaChartDataSourceAction() }, 
				{ "Series", new MetaSeriesAction() },
				{ "Category", new MetaCategoryAction() }, 
				{ "ChartTemplate", new MetaChartTemplateAction() }, 
				{ "SplitButton", new MetaSplitButtonAction() },
				{ "DropdownButton", new MetaDropdownButtonAction() }, 
				{ "DropdownItemCollection", new MetaDropdownItemCollectionAction() },
				{ "DropdownItem", new MetaDropdownItemAction() }, 
				{ "ListBoxItemCollection", new MetaListBoxItemCollectionAction() }, 
				{ "Carousel", new MetaCarouselAction() }, 
				{ "CarouseItemCollection", new MetaCarouselItemCollectionAction() },
				{ "Attachment", new MetaAttachmentAction() }, 
				{ "Map", new MetaMapDrawAction() }, 
				{ "Paras", new MetaParasAction() }, 
				{ "Para", new MetaParaAction() },
				{ "MapEventCollection", new MetaMapEventCollectionAction() }, 
				{ "MapEvent", new MetaMapEventAction() },
				{ "StepEditor", new MetaStepEditorAction() }, 
				{"SegmentedControl", new MetaSegmentedControlAction() },
				{"PopView", new MetaPopViewAction()},
				{"OnClose",metaScriptAction},
				{"RefreshControl", new MetaRefreshControlAction()},
				{"RefreshHeader", new MetaRefreshHeaderAction()},
				{"State", new MetaRefreshStateAction()},
				{"RefreshFooter", new MetaRefreshFooterAction()},
				{"StateItemCollection", new MetaStateItemCollectionAction()},
				{"StateItem", new MetaStateItemAction()},
				{"ViewCollection", new MetaViewCollectionAction()}, 
				{"View", new MetaViewAction()}, 
				{"ComponentView", new MetaComponentViewAction()},
				{"ComponentOverrides", new MetaComponentOverridesAction()}, 
				{"ColumnLayout", new MetaComponentLayoutAction()},
				{"BorderLayout", new MetaComponentLayoutAction()}, 
				{"FlowLayout",new MetaComponentLayoutAction()}, 
				{"FlexFlowLayout", new MetaComponentLayoutAction()}, 
				{"TabLayout", new MetaTabLayoutAction()},
				{"SplitLayout", new MetaSplitLayoutAction()}, 
				{"GridLayout", new MetaComponentLayoutAction()}, 
				{"LinearLayout", new MetaLinearLayoutAction()},
				{"TableLayout", new MetaTableLayoutAction()},
				{"LayoutDirection", new MetaLayoutDirectionAction()},
				{"LayoutFlowIndex", new MetaLayoutFlowIndexAction()},
				{"LayoutSpan", new MetaLayoutSpanAction()}, 
				{"LinearItem", new MetaLinearItemAction()},
				{"LayoutSplitItem", new MetaLayoutSplitItemAction()},
				{"LayoutTabItem", new MetaLayoutTabItemAction()}, 
				{"LayoutColumnCollection", new MetaLayoutColumnCollectionAction()},
				{"LayoutColumn", new MetaLayoutColumnAction()},
				{"LayoutRowCollection", new MetaLayoutRowCollectionAction()},
				{"LayoutRow", new MetaLayoutRowAction()},
				{"FluidTableLayout", new MetaFluidTableLayoutAction()},
				{"LayoutRowIndex", new MetaLayoutRowIndexAction()},
				{"TableViewLayout", new MetaTableViewLayoutAction()},
				{"TableRowLayoutCollection", new MetaTableRowLayoutCollectionAction()},
				{"TableRowLayout", new MetaTableRowLayoutAction()},
				{"FlexGridLayout", new MetaFlexGridLayoutAction()},
				{"BatchImageUploader", new MetaBatchImageUploaderAction()},
				{"ThemeCollection", new MetaThemeCollectionAction()},
				{"Theme", new MetaThemeAction()},
				{"Style", new MetaStyleAction()},
				{"Condition", new MetaConditionAction()},
				{"ConditionTarget", new MetaConditionTargetAction()},
				{"ConditionTargetCollection", new MetaConditionTargetCollectionAction()},
				{"CustomConditionCollection", new MetaCustomConditionCollectionAction()},
				{"CustomCondition", new MetaCustomConditionAction()},
				{"CustomConditionPara", new MetaCustomConditionParaAction()},
				{"Custom", new MetaCustomAction()},
				{"ComponentSetting", new MetaComponentSettingAction()},
				{"ExtendCollection", new MetaExtendCollectionAction()},
				{"Extend", new MetaExtendAction()},
				{"MacroCollection", new MetaMacroCollectionAction()},
				{"Macro", new MetaMacroAction()},
				{"StatusCollection", new MetaStatusCollectionAction()},
				{"Status", new MetaStatusAction()},
				{ "LinearLayoutPanel", new MetaLinearLayoutPanelAction() }, 
				{ "NavigationList", new MetaNavigationListAction() }, 
				{ "NavigationListRow", new MetaNavigationListRowAction() }, 
				{ "NavigationItemCollection", new MetaNavigationItemCollectionAction() }, 
				{ "NavigationItem", new MetaNavigationItemAction() },
				{ "ModuleEditor", new MetaModuleEditorAction() },
				{ "ModuleItemCollection", new MetaModuleItemCollectionAction() },
				{ "ModuleItem", new MetaModuleItemAction() }, 
				{"TimerTaskCollection", new MetaTimerTaskCollectionAction()},
				{"TimerTask", new MetaTimerTaskAction()},
				{"FileChooser", new MetaFileChooserAction()},
				{"GridDesigner", new MetaGridDesignerAction()},
				{"GridDesignerPropCollection", new MetaGridDesignerPropCollectionAction()},
				{"GridDesignerProp", new MetaGridDesignerPropAction()},
				{"CellCustomData", new MetaCellCustomDataAction()},
				{"CustomData", new MetaCustomDataAction()},
				{"CustomDataItem", new MetaCustomDataItemAction()},
				{"Embed", new MetaEmbedAction()},
				{"VarCollection", new MetaEmbedVarCollectionAction()},
				{"Frame", new MetaFrameAction()},
				{"Var", new MetaVarAction()},
				{"Rotator", new MetaRotatorAction()},
				{"Gallery", new MetaGalleryAction()},
				{"TiledList", new MetaTiledListAction()},
				{"WaterFall", new MetaWaterFallAction()},
				{"TabGroup", new MetaTabGroupAction()},
				{"TabItem", new MetaTabItemAction()},
				{"TabItemCollection", new MetaTabItemCollectionAction()},
				{"TableView", new MetaTableViewAction()},
				{"TableRowCollection", new MetaTableRowCollectionAction()},
				{"TableRow", new MetaTableRowAction()},
				{"OnCollapse",metaScriptAction},
				{"OnExpand",metaScriptAction},
				{"CollectionView", new MetaCollectionViewAction()},
				{"CollectionViewRowCollection", new MetaCollectionViewRowCollectionAction()},
				{"CollectionViewRow", new MetaCollectionViewRowAction()},
				{"RotatorList", new MetaRotatorListAction()},
				{"EventHandler", new MetaEventHandlerAction()},
				{"EventHandlerCollection", new MetaEventHandlerCollectionAction()},
				{"AnimCollection", new MetaAnimCollectionAction()},
				{"AnimItem", new MetaAnimItemAction()},
				{"AnimProperty", new MetaAnimPropertyAction()},
				{"AnimPropertyCollection", new MetaAnimPropertyCollectionAction()},
				{"ServiceRightsCollection", new MetaServiceRightsCollectionAction()},
				{"ServiceRights", new MetaServiceRightsAction()},
				{"Watermark",new MetaWatermarkAction()},
				{"TimeCountDown",new MetaTimeCountDownAction()},
				{"RefreshStateCollection",new MetaRefreshStateCollectionAction()},
				{"ComboFilter",new MetaComboFilterAction()},
				{"CustomParaCollection",new MetaCustomParaCollectionAction()},
		};
	} 

	/**
	 * Holds the single map returned by getInstance. It is null until the first call and then keeps
	 * the same object for the life of the class, so the map's fallback action and any table the
	 * base class keeps from it are shared process-wide. Nothing in this class clears or replaces
	 * the field after it is assigned.
	 */
	private static MetaFormActionMap instance = null;

	/**
	 * Returns the shared map, creating it on first use. The first call constructs the map and
	 * stores it in the static field. Every later call skips construction and returns that stored
	 * object, so two consecutive calls yield the identical reference. The table itself is not
	 * built here; getActionLookupTable runs only when the base class asks for it.
	 */
	public static MetaFormActionMap getInstance() {
		// A null field means no map has been created yet. This is the only condition under which
		// construction happens.
		if (instance == null) {
			// Calls the private constructor, the one place a map is created inside this class, and
			// stores the result for later calls.
			instance = new MetaFormActionMap();
		}
		// Returns the object now held in the field. On the first call this is the map just
		// created. On later calls it is the map created earlier.
		return instance;
	}

	/**
	 * Supplies the base class's second lookup table. This map contributes no entries there and
	 * returns null instead of an empty array. What the base class does with a null host table is
	 * decided by MetaActionMap. Every action this class provides comes from getActionLookupTable
	 * or from the i18n fallback in getAction.
	 */
	@Override
	protected Object[][] getHostActionLookupTable() {
		// Null rather than a zero-length array, so the base class receives no host table object at
		// all from this map.
		return null;
	}

	/**
	 * Resolves the action for a tag given its parent tag. It first asks the base class, which
	 * searches the tables supplied above. Only when that yields null and the parent tag is exactly
	 * "i18n" does it substitute the shared i18n item action. Trace: parent "i18n" with tag "en",
	 * which no row lists, gives a null base result, the parent matches, and the fallback action is
	 * returned. Parent "Form" with an unlisted tag gives null, the parent does not match, and null
	 * is returned. Any non-null base result is returned as is, whatever the parent.
	 */
	@Override
	public IMetaAction<AbstractMetaObject> getAction(String parentTag,String tag) {
		// The base lookup runs first, so tags listed in the table, or resolved by the base class
		// for this parent, keep their normal action even under an "i18n" parent. The fallback
		// below never overrides a found action.
		IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);
		// The fallback applies only when the base class found nothing for this parent and tag
		// pair.
		if (action == null) {
			// The literal is the receiver of equals, so a null parentTag compares as false instead
			// of throwing, and the method then returns null. The match is exact and
			// case-sensitive: "I18n" or "I18N" as parent does not trigger the fallback. It matches
			// the lowercase "i18n" row of the lookup table, whose children are otherwise free-form
			// tag names.
			if ("i18n".equals(parentTag)) {
				// Returns the one MetaI18nItemAction held by this map. Every unresolved child of
				// an "i18n" parent is handled by this same object, whatever its tag name, so
				// per-item differences have to be read from the element rather than from separate
				// action instances.
				action = (IMetaAction<AbstractMetaObject>) i18nItemAction;
			}
		}
		// Either the base result, the i18n fallback, or null when neither applies. Callers must
		// handle null for unknown tags under any parent other than "i18n".
		return action;
	}

}
