/*
 * Fills one shared ElementMap that files a newly constructed meta object under each element tag
 * string, and hands that map out through getInstance. The filling happens in the static
 * initialiser of a nested holder class, which is a long run of put calls grouped roughly by the
 * package each type comes from. Nothing runs until the first getInstance call touches the holder.
 * After that the same map object is returned to every caller. Many keys are the class name without
 * its Meta prefix, but a fair number differ, and some tags are put more than once, so both the key
 * strings and the order of the calls matter.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfo;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfoItem;
import com.vellelia.yigo.meta.app.MetaRefFile;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;
import com.vellelia.yigo.meta.archive.MetaArchiveObjectCollection;
import com.vellelia.yigo.meta.archive.MetaArchiveRule;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleCollection;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.archive.MetaArchiveTarget;
import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.archive.MetaParam;
import com.vellelia.yigo.meta.biz.MetaBizExtend;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItem;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMap;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMapCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaExternalPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaGlobalPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaNodePerm;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaNodePermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaProcessPerm;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLine;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLineCollection;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNode;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNodeCollection;
import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingObjectList;
import com.vellelia.yigo.meta.charging.MetaChargingPara;
import com.vellelia.yigo.meta.charging.MetaChargingParaCollection;
import com.vellelia.yigo.meta.charging.MetaChargingRule;
import com.vellelia.yigo.meta.charging.MetaChargingRuleCollection;
import com.vellelia.yigo.meta.charging.MetaChargingRuleCondition;
import com.vellelia.yigo.meta.charging.MetaChargingRuleExpression;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroupList;
import com.vellelia.yigo.meta.charging.MetaChargingTargetField;
import com.vellelia.yigo.meta.charging.MetaChargingTargetObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaComponentSetting;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.common.MetaCustomData;
import com.vellelia.yigo.meta.common.MetaCustomDataItem;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.common.MetaInclude;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.common.MetaKeyHandler;
import com.vellelia.yigo.meta.common.MetaKeyHandlerCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaMidProcess;
import com.vellelia.yigo.meta.common.MetaMidProcessFlow;
import com.vellelia.yigo.meta.common.MetaMidProcessFlowCollection;
import com.vellelia.yigo.meta.common.MetaMigrationExtension;
import com.vellelia.yigo.meta.common.MetaMigrationExtensionCollection;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.common.MetaStatementCollection;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProviderCollection;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaAppendTable;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;
import com.vellelia.yigo.meta.dataobject.MetaNamedProcess;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaPostDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreDeleteProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.meta.dataobject.MetaRuleFilter;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSplit;
import com.vellelia.yigo.meta.deploy.MetaDeploy;
import com.vellelia.yigo.meta.deploy.MetaDeployProject;
import com.vellelia.yigo.meta.deploy.MetaDeployProjects;
import com.vellelia.yigo.meta.diff.ext.MetaListBoxItemCollection4Diff;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaColumnBinding;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;
import com.vellelia.yigo.meta.form.MetaEventHandler;
import com.vellelia.yigo.meta.form.MetaEventHandlerCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.form.MetaHtmlSection;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;
import com.vellelia.yigo.meta.form.MetaNavigationBarRightButton;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.MetaRightsProxy;
import com.vellelia.yigo.meta.form.MetaRightsProxyCollection;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;
import com.vellelia.yigo.meta.form.MetaUICalcExprCollection;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.MetaVariant;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.meta.form.anim.MetaAnimPropertyCollection;
import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.MetaFrame;
import com.vellelia.yigo.meta.form.component.bar.MetaArea;
import com.vellelia.yigo.meta.form.component.bar.MetaAreaCollection;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItem;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;
import com.vellelia.yigo.meta.form.component.bar.MetaStatusBar;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBarItemCollection;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItem;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItemCollection;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;
import com.vellelia.yigo.meta.form.component.control.MetaCountUp;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaEmpty;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaImageButton;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaMaskEditor;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.MetaStateList;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;
import com.vellelia.yigo.meta.form.component.control.MetaSubForm;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;
import com.vellelia.yigo.meta.form.component.control.MetaValidateBox;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonCollection;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItemCollection;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProp;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerPropCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItemCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshFooter;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshHeader;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaOperationBar;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarCollapse;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarExpand;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.meta.form.component.grid.MetaCellCustomData;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnLayer;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_A;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_H1;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_H2;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_LI;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_UL;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18n;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18nItem;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaGeneralPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaHtmlPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.panel.customlayoutpanel.MetaCustomLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumnCollection;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayoutCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableViewLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;
import com.vellelia.yigo.meta.group.MetaDataObjectItem;
import com.vellelia.yigo.meta.group.MetaGroup;
import com.vellelia.yigo.meta.group.MetaIndepandentDBSource;
import com.vellelia.yigo.meta.group.MetaIndepandentDBSourceCollection;
import com.vellelia.yigo.meta.iosetting.MetaIOObject;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;
import com.vellelia.yigo.meta.iosetting.MetaPersist;
import com.vellelia.yigo.meta.midsetting.MetaDataObjectProvider;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;
import com.vellelia.yigo.meta.midsetting.MetaSchemaProvider;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.meta.mobiledef.MetaEventDefCollection;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.meta.mobiledef.MetaSoundPool;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorDef;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.filter.MetaItemList;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
import com.vellelia.yigo.meta.permission.filter.MetaSourceData;
import com.vellelia.yigo.meta.permission.filter.MetaTargetData;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.search.MetaElasticSearch;
import com.vellelia.yigo.meta.search.MetaElasticSearchDict;
import com.vellelia.yigo.meta.timer.action.TimerMidFormula;
import com.vellelia.yigo.meta.timer.action.TimerSeDevClass;
import com.vellelia.yigo.meta.timer.action.TimerWorkitemCommit;
import com.vellelia.yigo.meta.timer.period.Moment;
import com.vellelia.yigo.meta.timer.period.WorkDay;

/**
 * Entry point for the table that maps an element tag name to a prototype meta object. Tags are
 * case-sensitive strings, so "Panel" and "panel" are different keys, and the lower-case HTML tags
 * such as "a" and "p" have their own entries.
 */
public class NormalElementMap {
	
	// Prototype instance for each element tag; later entries overwrite earlier ones with the same tag.
	private static class SingletonHolder {
		/**
		 * The JVM runs a class's static initialisation once, under its class-init lock, on first
		 * use. So this map is filled exactly once, before any thread can read it, with no explicit
		 * locking. After that nothing here adds to it again.
		 */
		private static ElementMap mapMetaElem = new ElementMap();
		
		static {
			// Registration order matters only where a tag is put twice. Per the note above, the
			// later put for a tag is the one a lookup returns, so moving a line across a duplicate
			// changes which type a tag resolves to.
			mapMetaElem.put("App", new MetaApp());
			// The key reads AppDefinition while the class is spelled MetaAppDefiniton. The key
			// string is what ties the entry to a tag, so renaming the class leaves this entry
			// filed under the same tag. Editing the string files the prototype under a different
			// tag instead.
			mapMetaElem.put("AppDefinition", new MetaAppDefiniton());
			mapMetaElem.put("Apps", new MetaApps());
			// The key "AppDef" leaves out the Client part of MetaClientAppDef, so the tag text
			// cannot be rebuilt from the class name. Search for the quoted key, not the class,
			// when tracing a tag.
			mapMetaElem.put("AppDef", new MetaClientAppDef());
			
			// "StatusInfo" and "StatusInfoItem" are their own keys. They do not share an entry
			// with the plain "Status" tag (MetaStatus, put in the common-def group) or with
			// "StatusBar" (MetaStatusBar), even though the names begin the same way.
			mapMetaElem.put("StatusInfo", new MetaClientAppStatusInfo());
			mapMetaElem.put("StatusInfoItem", new MetaClientAppStatusInfoItem());
			
			// The referenced-file and referenced-project types use prefixed keys. The bare
			// "Project" and "Projects" tags are filed under the deploy types further down, so the
			// Ref prefix is the only thing keeping these entries apart from those.
			mapMetaElem.put("RefFile", new MetaRefFile());
			mapMetaElem.put("RefProject", new MetaRefProject());
			
			mapMetaElem.put("Archive", new MetaArchive());
			// "Object", "Field" and "Param" are generic tag names. They are bound here to the
			// archive types, so any other element written with these exact tags resolves to these
			// classes unless a later put replaces them.
			mapMetaElem.put("Object", new MetaArchiveObject());
			// "ObjectCollection" goes to the archive collection type, like "Object" above it. No
			// other group in this table puts a different class under either key, so any element
			// using these bare tags is paired with the archive prototypes.
			mapMetaElem.put("ObjectCollection", new MetaArchiveObjectCollection());
			// "ArchiveRule" and "ArchiveRuleCollection" keep the Archive prefix in the key, but
			// the group type two lines down is filed as plain "RuleGroup". That key differs from
			// "ChargingRuleGroup", "RowGroup", "ParaGroup" and "Group", which all go to other
			// classes.
			mapMetaElem.put("ArchiveRule", new MetaArchiveRule());
			mapMetaElem.put("ArchiveRuleCollection", new MetaArchiveRuleCollection());
			mapMetaElem.put("RuleGroup", new MetaArchiveRuleGroup());
			// "ArchiveSetting" keeps its prefix. The bare "Setting" key is put much later with
			// MetaMidSetting, so the two setting types never share a key.
			mapMetaElem.put("ArchiveSetting", new MetaArchiveSetting());
			mapMetaElem.put("ArchiveTarget", new MetaArchiveTarget());
			// "Field" and "FieldCollection" are filed under archive types. The charging target
			// field has its own key, "TargetField", so the bare "Field" tag is reserved for this
			// archive class.
			mapMetaElem.put("Field", new MetaField());
			mapMetaElem.put("FieldCollection", new MetaFieldCollection());
			// "Param", "Para" and "Parameter" are three separate keys, each put once with a
			// different class (MetaParam here, MetaPara in the common group, MetaParameter in the
			// data-object group). A tag spelled with one form is not matched by the others.
			mapMetaElem.put("Param", new MetaParam());
			
			// "BizExtend" stands apart from the plain "Extend" and "ExtendCollection" keys in the
			// common group. Those go to MetaExtend and MetaExtendCollection, not to the business
			// extension type.
			mapMetaElem.put("BizExtend", new MetaBizExtend());
			// Start of the participator extension entries. The collections are put before their
			// item types, but every key in this run is different, so reordering these lines does
			// not change what any key holds.
			mapMetaElem.put("ExConfiguration", new MetaExConfiguration());
			mapMetaElem.put("ExtendItemCollection", new MetaExtendItemCollection());
			mapMetaElem.put("ExtendItemMapCollection", new MetaExtendItemMapCollection());
			mapMetaElem.put("ExtendItem", new MetaExtendItem());
			mapMetaElem.put("ExtendItemMap", new MetaExtendItemMap());
			// The collection is put before its item here as well. "SourcePara" is a separate key
			// from "Para", "ChargingPara", "CustomConditionPara" and "FormPara", each of which
			// goes to its own class.
			mapMetaElem.put("SourceParaCollection", new MetaSourceParaCollection());
			mapMetaElem.put("SourcePara", new MetaSourcePara());
			// Process permission configuration entries follow. Every key ends in Perm,
			// PermCollection or Configuration, and none of them repeats another key in this table,
			// so their relative order has no effect.
			mapMetaElem.put("ProcessPerm", new MetaProcessPerm());
			mapMetaElem.put("PermConfiguration", new MetaPermConfiguration());
			mapMetaElem.put("NodePermCollection", new MetaNodePermCollection());
			mapMetaElem.put("NodePerm", new MetaNodePerm());
			mapMetaElem.put("InitiatorPermCollection", new MetaInitiatorPermCollection());
			mapMetaElem.put("GlobalPermCollection", new MetaGlobalPermCollection());
			mapMetaElem.put("ExternalPermCollection", new MetaExternalPermCollection());
			// The bare "Perm" tag goes to MetaPerm. The visible, enable and operation permissions
			// that follow each pair a container key with an "...Item" key, and each of the six
			// keys names a distinct class.
			mapMetaElem.put("Perm", new MetaPerm());
			mapMetaElem.put("VisiblePerm", new MetaVisiblePerm());
			mapMetaElem.put("VisiblePermItem", new MetaVisiblePermItem());
			mapMetaElem.put("EnablePerm", new MetaEnablePerm());
			mapMetaElem.put("EnablePermItem", new MetaEnablePermItem());
			mapMetaElem.put("OptPerm", new MetaOptPerm());
			mapMetaElem.put("OptPermItem", new MetaOptPermItem());
			// "PermExternalLink" is a different key from "ExternalPermCollection" above. The two
			// names reuse the same words in a different order and go to different classes.
			mapMetaElem.put("PermExternalLink", new MetaPermExternalLink());
			// Business diagram entries. The diagram keeps its full name as the key, but its line
			// and node types are filed under the short generic tags that follow.
			mapMetaElem.put("BusinessDiagram", new MetaBusinessDiagram());
			// The generic tags "Line" and "Node" are put only once in this table, both with
			// business diagram types. Any element with these bare tag names is therefore paired
			// with a diagram line or node prototype.
			mapMetaElem.put("Line", new MetaBusinessDiagramLine());
			// Each collection key here is the item key plus "Collection": "Line" with
			// "LineCollection" and "Node" with "NodeCollection". This is the same pattern most
			// collection entries in this table follow.
			mapMetaElem.put("LineCollection", new MetaBusinessDiagramLineCollection());
			mapMetaElem.put("Node", new MetaBusinessDiagramNode());
			mapMetaElem.put("NodeCollection", new MetaBusinessDiagramNodeCollection());
			// Calendar entries. "Day" is distinct from "WorkDay", which is put near the end with a
			// timer period type. The plain "Calendar" key belongs to the MetaCalendar control, not
			// to the working calendar.
			mapMetaElem.put("Day", new MetaDay());
			mapMetaElem.put("Vacation", new MetaVacation());
			mapMetaElem.put("WorkingCalendar", new MetaWorkingCalendar());
			mapMetaElem.put("WorkingCalendarCollection", new MetaWorkingCalendarCollection());
			// Charging entries. Most keys keep the Charging prefix, but the condition, expression
			// and target types below are filed under shorter generic tags.
			mapMetaElem.put("ChargingObject", new MetaChargingObject());
			mapMetaElem.put("ChargingObjectList", new MetaChargingObjectList());
			// "ChargingPara" and "ChargingParaCollection" keep the prefix, so they do not meet the
			// common "Para" and "Paras" keys that come later in the block.
			mapMetaElem.put("ChargingPara", new MetaChargingPara());
			mapMetaElem.put("ChargingParaCollection", new MetaChargingParaCollection());
			mapMetaElem.put("ChargingRule", new MetaChargingRule());
			mapMetaElem.put("ChargingRuleCollection", new MetaChargingRuleCollection());
			// "Condition" is put again a few lines below with MetaCondition. Under the overwrite
			// rule that later entry is the one kept, so this charging-rule instance is not what a
			// "Condition" lookup returns.
			mapMetaElem.put("Condition", new MetaChargingRuleCondition());
			// The charging rule expression is filed under the bare "Expression" tag. No other line
			// in this table puts that key, so the bare tag goes only to this class.
			mapMetaElem.put("Expression", new MetaChargingRuleExpression());
			// "ChargingRuleGroup" and "ChargingRuleGroupList" keep their prefix. The list form
			// uses a "List" suffix where most groups here use "Collection", and the key has to
			// match that suffix exactly.
			mapMetaElem.put("ChargingRuleGroup", new MetaChargingRuleGroup());
			mapMetaElem.put("ChargingRuleGroupList", new MetaChargingRuleGroupList());
			// "TargetField" and "TargetObject" go to charging target types. They are separate from
			// "TargetData" in the permission filter group, which shares only the Target prefix.
			mapMetaElem.put("TargetField", new MetaChargingTargetField());
			mapMetaElem.put("TargetObject", new MetaChargingTargetObject());
			// Start of the common meta entries. "ComponentSetting" does not collide with "Setting"
			// or "ArchiveSetting", even though all three end in Setting.
			mapMetaElem.put("ComponentSetting", new MetaComponentSetting());
			// Replaces the earlier "Condition" entry. A "Condition" tag resolves to MetaCondition,
			// including one found inside a charging rule.
			mapMetaElem.put("Condition", new MetaCondition());
			// "ConditionTarget" and its collection are keys of their own. They are not affected by
			// the two competing "Condition" puts around them.
			mapMetaElem.put("ConditionTarget", new MetaConditionTarget());
			mapMetaElem.put("ConditionTargetCollection", new MetaConditionTargetCollection());
			// The custom condition type, its collection and its parameter are three separate keys.
			// "CustomConditionPara" stays separate from "Para" and "SourcePara".
			mapMetaElem.put("CustomCondition", new MetaCustomCondition());
			mapMetaElem.put("CustomConditionCollection", new MetaCustomConditionCollection());
			mapMetaElem.put("CustomConditionPara", new MetaCustomConditionPara());
			// "CustomData" and "CustomDataItem" are common-package types. The grid's per-cell
			// custom data is filed separately under "CellCustomData".
			mapMetaElem.put("CustomData", new MetaCustomData());
			mapMetaElem.put("CustomDataItem", new MetaCustomDataItem());
			// "Extend" and "ExtendCollection" go to the common extension types. The participator
			// extension items use the longer "ExtendItem..." keys, so none of them meet.
			mapMetaElem.put("Extend", new MetaExtend());
			mapMetaElem.put("ExtendCollection", new MetaExtendCollection());
			// "Include" is put only once in this table, so a tag of that name is always paired
			// with MetaInclude.
			mapMetaElem.put("Include", new MetaInclude());
			// "InplaceToolbar" uses a lower-case b, unlike "ToolBar", "ToolBarItemCollection",
			// "ToolBarCollapse" and "ToolBarExpand" elsewhere. Since the key has to match the tag
			// string character for character, the two spellings must not be made uniform without
			// checking the tags in use.
			mapMetaElem.put("InplaceToolbar", new MetaInplaceToolbar());
			mapMetaElem.put("InplaceToolbarCollection", new MetaInplaceToolbarCollection());
			// Key handler and macro entries each pair an item key with a "...Collection" key. None
			// of these keys reappears in the table.
			mapMetaElem.put("KeyHandler", new MetaKeyHandler());
			mapMetaElem.put("KeyHandlerCollection", new MetaKeyHandlerCollection());
			mapMetaElem.put("Macro", new MetaMacro());
			mapMetaElem.put("MacroCollection", new MetaMacroCollection());
			// Mid-process entries. "MidProcess" and "MidProcessFlow" are distinct from the
			// data-object lifecycle keys such as "PreSaveProcess" and from the plain "Process"
			// key, which is put near the end with MetaProcess.
			mapMetaElem.put("MidProcess", new MetaMidProcess());
			mapMetaElem.put("MidProcessFlow", new MetaMidProcessFlow());
			mapMetaElem.put("MidProcessFlowCollection", new MetaMidProcessFlowCollection());
			// Migration extension keys. The migration check types in the data-object group use
			// different keys ("MigrationCheckRuleCollection", "MigrationCheckScript"), so there is
			// no overlap.
			mapMetaElem.put("MigrationExtension", new MetaMigrationExtension());
			mapMetaElem.put("MigrationExtensionCollection", new MetaMigrationExtensionCollection());
			// "Para" and "Paras" form an item and plural-container pair that uses a trailing s,
			// not "Collection". A tag such as "ParaCollection" is not among the keys put here.
			mapMetaElem.put("Para", new MetaPara());
			mapMetaElem.put("Paras", new MetaParas());
			// Only the collections for queries and scripts are put in this group. The item keys
			// "Query" and "Script" are put in the last block before the event scripts, so each
			// item and its collection sit far apart in the file.
			mapMetaElem.put("QueryCollection", new MetaQueryCollection());
			mapMetaElem.put("ScriptCollection", new MetaScriptCollection());
			// Service rights and statements each put an item key and a "...Collection" key.
			// Neither pair is repeated anywhere else in the table.
			mapMetaElem.put("ServiceRights", new MetaServiceRights());
			mapMetaElem.put("ServiceRightsCollection", new MetaServiceRightsCollection());
			mapMetaElem.put("Statement", new MetaStatement());
			mapMetaElem.put("StatementCollection", new MetaStatementCollection());
			// "Var" goes to MetaVar, but "VarCollection" is put later with MetaEmbedVarCollection
			// from the component package. The collection key is therefore not paired with this
			// item's class.
			mapMetaElem.put("Var", new MetaVar());
			
			// Common definition entries. MetaOperation and MetaOperationCollection are imported
			// from the same package but are put at the end of the block, under "Operation" and
			// "OperationCollection".
			mapMetaElem.put("CommonDef", new MetaCommonDef());
			mapMetaElem.put("ParaGroup", new MetaParaGroup());
			mapMetaElem.put("ParaItem", new MetaParaItem());
			mapMetaElem.put("ParaTable", new MetaParaTable());
			// "SearchBoxProvider" and its collection are separate keys from the "SearchBox"
			// control key, which goes to MetaSearchBox.
			mapMetaElem.put("SearchBoxProvider", new MetaSearchBoxProvider());
			mapMetaElem.put("SearchBoxProviderCollection", new MetaSearchBoxProviderCollection());
			// The bare "Status" tag goes to the common-definition status type. "StatusCollection"
			// pairs with it, while "StatusTrigger" and "StatusTriggerCollection" in the
			// data-object group are separate keys.
			mapMetaElem.put("Status", new MetaStatus());
			mapMetaElem.put("StatusCollection", new MetaStatusCollection());
			
			// Start of the data-object entries. Several types from this package ("DataObject",
			// "Process", "Relation") are put much later, so they are not all in one place.
			mapMetaElem.put("AppendTable", new MetaAppendTable());
			mapMetaElem.put("BatchPersist", new MetaBatchPersist());
			// "CheckRule" and "CheckRuleCollection" are data-object rules. "UICheckRule" and the
			// script key "Check" are separate keys with other classes.
			mapMetaElem.put("CheckRule", new MetaCheckRule());
			mapMetaElem.put("CheckRuleCollection", new MetaCheckRuleCollection());
			// The bare "Column" tag goes to the data-object column. Grid, layout, table, list
			// view, tree view, edit view and dict view columns each have a prefixed key, so none
			// of them shares this entry.
			mapMetaElem.put("Column", new MetaColumn());
			mapMetaElem.put("DataObjectList", new MetaDataObjectList());
			// The bare "DataSource" tag goes to MetaDataSource. Charts and tree views use
			// "ChartDataSource" and "TreeViewDataSource", so they do not touch this entry.
			mapMetaElem.put("DataSource", new MetaDataSource());
			mapMetaElem.put("EmbedTable", new MetaEmbedTable());
			mapMetaElem.put("EmbedTableCollection", new MetaEmbedTableCollection());
			mapMetaElem.put("History", new MetaHistory());
			// "Layer" goes to the data-object layer. The grid uses "ColumnLayer" and
			// "GridRowLayer", which are different keys.
			mapMetaElem.put("Layer", new MetaLayer());
			mapMetaElem.put("MigrationCheckRuleCollection", new MetaMigrationCheckRuleCollection());
			mapMetaElem.put("MigrationCheckScript", new MetaMigrationCheckScript());
			mapMetaElem.put("MigrationValueCompare", new MetaMigrationValueCompare());
			// "NamedProcess" and the six pre/post load, save and delete process keys below are
			// each put once. None of them shares a key with "Process" or "MidProcess".
			mapMetaElem.put("NamedProcess", new MetaNamedProcess());
			mapMetaElem.put("OIDFilter", new MetaOIDFilter());
			// "Parameter" and "ParameterCollection" are data-object types. They do not share keys
			// with "Param" (archive) or "Para" (common).
			mapMetaElem.put("Parameter", new MetaParameter());
			mapMetaElem.put("ParameterCollection", new MetaParameterCollection());
			mapMetaElem.put("PostDeleteProcess", new MetaPostDeleteProcess());
			mapMetaElem.put("PostLoadProcess", new MetaPostLoadProcess());
			mapMetaElem.put("PostSaveProcess", new MetaPostSaveProcess());
			mapMetaElem.put("PreDeleteProcess", new MetaPreDeleteProcess());
			mapMetaElem.put("PreLoadProcess", new MetaPreLoadProcess());
			mapMetaElem.put("PreSaveProcess", new MetaPreSaveProcess());
			// "RuleFilter", "OIDFilter" and "TableFilter" each have their own key. The bare
			// "Filter" key is put at the end with the component MetaFilter.
			mapMetaElem.put("RuleFilter", new MetaRuleFilter());
			// Security provider entries: an item key and a collection key, with nothing else in
			// the table using either name.
			mapMetaElem.put("SecurityProvider", new MetaSecurityProvider());
			mapMetaElem.put("SecurityProviderCollection", new MetaSecurityProviderCollection());
			mapMetaElem.put("StatusTrigger", new MetaStatusTrigger());
			mapMetaElem.put("StatusTriggerCollection", new MetaStatusTriggerCollection());
			// The bare "Table" tag goes to the data-object table. "TableView", "TableLayout",
			// "TableRow", "TableColumn" and "TableBinding" each name a different class.
			mapMetaElem.put("Table", new MetaTable());
			mapMetaElem.put("TableCollection", new MetaTableCollection());
			mapMetaElem.put("TableFilter", new MetaTableFilter());
			// "TableSource" and its collection, and "TableSplit" on the next lines, are
			// data-object keys that do not appear anywhere else in the table.
			mapMetaElem.put("TableSource", new MetaTableSource());
			mapMetaElem.put("TableSourceCollection", new MetaTableSourceCollection());
			mapMetaElem.put("TableSplit", new MetaTableSplit());
			
			// "Deploy" goes to MetaDeploy. Its project types follow under the bare "Project" and
			// "Projects" keys.
			mapMetaElem.put("Deploy", new MetaDeploy());
			// The deploy entries use the plain tags "Project" and "Projects". Any other element
			// named that way maps to these deploy classes.
			mapMetaElem.put("Project", new MetaDeployProject());
			mapMetaElem.put("Projects", new MetaDeployProjects());
			
			// Entry and entry item keys. "EntryItem" is distinct from the many other "...Item"
			// keys, and from the bare "Item" key used for MetaDefaultItem.
			mapMetaElem.put("Entry", new MetaEntry());
			mapMetaElem.put("EntryItem", new MetaEntryItem());

			// Start of the form component entries, beginning with animation. The anim property
			// collection is put after its item, but distinct keys make the order irrelevant.
			mapMetaElem.put("AnimCollection", new MetaAnimCollection());
			mapMetaElem.put("AnimItem", new MetaAnimItem());
			mapMetaElem.put("AnimProperty", new MetaAnimProperty());
			mapMetaElem.put("AnimPropertyCollection", new MetaAnimPropertyCollection());
			// The bare "Area" tag goes to the bar area type. The grid's areas are filed under
			// "ColumnArea" and "RowArea".
			mapMetaElem.put("Area", new MetaArea());
			mapMetaElem.put("AreaCollection", new MetaAreaCollection());
			// Menu bar, status bar and tool bar entries. "StatusBar" is separate from "Status" and
			// from "StatusInfo".
			mapMetaElem.put("MenuBar", new MetaMenuBar());
			mapMetaElem.put("MenuItem", new MetaMenuItem());
			mapMetaElem.put("MenuItemCollection", new MetaMenuItemCollection());
			mapMetaElem.put("StatusBar", new MetaStatusBar());
			// The tool bar collection key is "ToolBarItemCollection", not "ToolBarCollection". The
			// key must keep that exact wording to match its tag.
			mapMetaElem.put("ToolBar", new MetaToolBar());
			mapMetaElem.put("ToolBarItemCollection", new MetaToolBarItemCollection());
			// Tree menu entries follow the same item and "...Collection" pattern as the plain
			// menu. "TreeMenuItem" is a separate key from "MenuItem".
			mapMetaElem.put("TreeMenuBar", new MetaTreeMenuBar());
			mapMetaElem.put("TreeMenuItem", new MetaTreeMenuItem());
			mapMetaElem.put("TreeMenuItemCollection", new MetaTreeMenuItemCollection());
			// Chart entries. "Category" and "Series" are generic tags that are each put only once,
			// both with chart types.
			mapMetaElem.put("Category", new MetaCategory());
			mapMetaElem.put("Chart", new MetaChart());
			mapMetaElem.put("ChartDataSource", new MetaChartDataSource());
			mapMetaElem.put("Series", new MetaSeries());
			// "Container" and "SubDetail" are put once each. "SubDetail" does not share a key with
			// "SubForm".
			mapMetaElem.put("Container", new MetaContainer());
			mapMetaElem.put("SubDetail", new MetaSubDetail());
			// "ButtonCollection" goes to the button group's collection. The single "Button"
			// control key is put separately with MetaButton.
			mapMetaElem.put("ButtonCollection", new MetaButtonCollection());
			mapMetaElem.put("ButtonGroup", new MetaButtonGroup());
			// Dict view entries: view, column and column collection. "DictView" differs from the
			// "Dict", "CompDict" and "DynamicDict" control keys.
			mapMetaElem.put("DictView", new MetaDictView());
			mapMetaElem.put("DictViewColumn", new MetaDictViewColumn());
			mapMetaElem.put("DictViewColumnCollection", new MetaDictViewColumnCollection());
			mapMetaElem.put("Gantt", new MetaGantt());
			// List layout view entries. "RowLayout" and "RowLayoutCollection" are separate from
			// "TableRowLayout" and "LayoutRow".
			mapMetaElem.put("ListLayoutView", new MetaListLayoutView());
			mapMetaElem.put("RowLayout", new MetaRowLayout());
			mapMetaElem.put("RowLayoutCollection", new MetaRowLayoutCollection());
			// List view family. The edit view keys are put in the middle of this run, but every
			// key is distinct, so the interleaving has no effect.
			mapMetaElem.put("Gallery", new MetaGallery());
			mapMetaElem.put("ListView", new MetaListView());
			mapMetaElem.put("ListViewColumn", new MetaListViewColumn());
			mapMetaElem.put("ListViewColumnCollection", new MetaListViewColumnCollection());
			mapMetaElem.put("ListViewRow", new MetaListViewRow());
			// Edit view column, collection and row keys. None of them repeats a list view key.
			mapMetaElem.put("EditView", new MetaEditView());
			mapMetaElem.put("EditViewColumn", new MetaEditViewColumn());
			mapMetaElem.put("EditViewColumnCollection", new MetaEditViewColumnCollection());
			mapMetaElem.put("EditViewRow", new MetaEditViewRow());
			// "MoreItem" is distinct from the "MoreClick" script key put near the end, which goes
			// to MetaBaseScript.
			mapMetaElem.put("MoreItem", new MetaMoreItem());
			// "Rotator" and "RotatorList" use a "List" suffix for the container instead of
			// "Collection".
			mapMetaElem.put("Rotator", new MetaRotator());
			mapMetaElem.put("RotatorList", new MetaRotatorList());
			// Row action entries. Each key here names its own class and does not appear again in
			// the table.
			mapMetaElem.put("RowAction", new MetaRowAction());
			mapMetaElem.put("RowActionCollection", new MetaRowActionCollection());
			mapMetaElem.put("TiledList", new MetaTiledList());
			mapMetaElem.put("WaterFall", new MetaWaterFall());
			// The tag "Map" maps to MetaMapDraw. "MapEvent" and "MapEventCollection" are put again
			// near the end with MetaBaseScript instances, and those later entries are the ones a
			// lookup returns.
			mapMetaElem.put("Map", new MetaMapDraw());
			mapMetaElem.put("MapEvent", new MetaMapEvent());
			mapMetaElem.put("MapEventCollection", new MetaMapEventCollection());
			// Start of the simple controls. Most keys are the class name without Meta. The
			// exceptions, such as "Item" and "ImageItem", carry their own notes.
			mapMetaElem.put("BPMGraph", new MetaBPMGraph());
			mapMetaElem.put("Button", new MetaButton());
			// "Calendar" is the calendar control. "WorkingCalendar" and
			// "WorkingCalendarCollection" are the calendar-package types.
			mapMetaElem.put("Calendar", new MetaCalendar());
			mapMetaElem.put("CheckBox", new MetaCheckBox());
			mapMetaElem.put("CheckListBox", new MetaCheckListBox());
			mapMetaElem.put("ColorPicker", new MetaColorPicker());
			mapMetaElem.put("ComboBox", new MetaComboBox());
			mapMetaElem.put("CompDict", new MetaCompDict());
			mapMetaElem.put("CountDownView", new MetaCountDownView());
			mapMetaElem.put("CountUp", new MetaCountUp());
			// "DataBinding" comes from the control package, while its collection key
			// "DataBindingCollection" comes from the form package and is put much later. The item
			// and its collection are not next to each other.
			mapMetaElem.put("DataBinding", new MetaDataBinding());
			mapMetaElem.put("DatePicker", new MetaDatePicker());
			// The tag is "Item", not "DefaultItem". A bare <Item> element therefore resolves to
			// MetaDefaultItem.
			mapMetaElem.put("Item", new MetaDefaultItem());
			// "Dict", "CompDict" and "DynamicDict" are three separate control keys, each with its
			// own class.
			mapMetaElem.put("Dict", new MetaDict());
			mapMetaElem.put("DropdownButton", new MetaDropdownButton());
			mapMetaElem.put("DynamicDict", new MetaDynamicDict());
			mapMetaElem.put("Empty", new MetaEmpty());
			mapMetaElem.put("FileChooser", new MetaFileChooser());
			mapMetaElem.put("FlatCanvas", new MetaFlatCanvas());
			mapMetaElem.put("FontPicker", new MetaFontPicker());
			// "GIFImage" keeps the upper-case GIF, and "Image" and "ImageButton" are separate
			// keys. The key has to follow the tag spelling, including letter case.
			mapMetaElem.put("GIFImage", new MetaGIFImage());
			mapMetaElem.put("GridDesigner", new MetaGridDesigner());
			mapMetaElem.put("HyperLink", new MetaHyperLink());
			mapMetaElem.put("Icon", new MetaIcon());
			mapMetaElem.put("Image", new MetaImage());
			mapMetaElem.put("ImageButton", new MetaImageButton());
			mapMetaElem.put("ImageList", new MetaImageList());
			// The tag "ImageItem" differs from the class name MetaImageListItem. The lookup key
			// must follow the tag, not the class.
			mapMetaElem.put("ImageItem", new MetaImageListItem());
			mapMetaElem.put("Label", new MetaLabel());
			mapMetaElem.put("MaskEditor", new MetaMaskEditor());
			mapMetaElem.put("MonthPicker", new MetaMonthPicker());
			// "NumberEditor" and "NumberInfoEditor" are separate keys. Neither shares an entry
			// with "MaskEditor", "TextEditor", "PasswordEditor", "RichEditor" or "StepEditor".
			mapMetaElem.put("NumberEditor", new MetaNumberEditor());
			mapMetaElem.put("NumberInfoEditor", new MetaNumberInfoEditor());
			mapMetaElem.put("PasswordEditor", new MetaPasswordEditor());
			mapMetaElem.put("PopButton", new MetaPopButton());
			mapMetaElem.put("ProgressBar", new MetaProgressBar());
			mapMetaElem.put("RadioButton", new MetaRadioButton());
			mapMetaElem.put("RichEditor", new MetaRichEditor());
			mapMetaElem.put("ScoreBar", new MetaScoreBar());
			mapMetaElem.put("SearchBox", new MetaSearchBox());
			mapMetaElem.put("SegmentedControl", new MetaSegmentedControl());
			mapMetaElem.put("Separator", new MetaSeparator());
			mapMetaElem.put("Slider", new MetaSlider());
			mapMetaElem.put("SplitButton", new MetaSplitButton());
			mapMetaElem.put("StateList", new MetaStateList());
			mapMetaElem.put("StepEditor", new MetaStepEditor());
			// "SubForm" is the control. "Form" and "FormList" come from the form package further
			// down.
			mapMetaElem.put("SubForm", new MetaSubForm());
			mapMetaElem.put("Switch", new MetaSwitch());
			// Tab group entries. "TabItem" is distinct from "LayoutTabItem", and "TabGroup" is
			// distinct from "TabPanel" and "TabLayout".
			mapMetaElem.put("TabGroup", new MetaTabGroup());
			mapMetaElem.put("TabItem", new MetaTabItem());
			mapMetaElem.put("TabItemCollection", new MetaTabItemCollection());
			mapMetaElem.put("TextArea", new MetaTextArea());
			mapMetaElem.put("TextButton", new MetaTextButton());
			mapMetaElem.put("TextEditor", new MetaTextEditor());
			mapMetaElem.put("TimePicker", new MetaTimePicker());
			mapMetaElem.put("ToggleButton", new MetaToggleButton());
			// "StateItem" and "StateItemCollection" are registered here and again further down
			// with the same types. The later put only swaps in a fresh instance of the same class,
			// so lookups give the same type either way.
			mapMetaElem.put("MultiStateButton", new MetaMultiStateButton());
			mapMetaElem.put("StateItem", new MetaStateItem());
			mapMetaElem.put("StateItemCollection", new MetaStateItemCollection());
			mapMetaElem.put("UploadButton", new MetaUploadButton());
			mapMetaElem.put("UTCDatePicker", new MetaUTCDatePicker());
			mapMetaElem.put("ValidateBox", new MetaValidateBox());
			mapMetaElem.put("WebBrowser", new MetaWebBrowser());
			// Navigation list entries. "NavigationItem" is not the same key as "BarItem", which
			// goes to the navigation bar item.
			mapMetaElem.put("NavigationItem", new MetaNavigationItem());
			mapMetaElem.put("NavigationItemCollection", new MetaNavigationItemCollection());
			mapMetaElem.put("NavigationList", new MetaNavigationList());
			mapMetaElem.put("NavigationListRow", new MetaNavigationListRow());
			// Progress indicator with its items. "ProgressBar" is a separate control key above.
			mapMetaElem.put("ProgressIndicator", new MetaProgressIndicator());
			mapMetaElem.put("ProgressItem", new MetaProgressItem());
			mapMetaElem.put("ProgressItemCollection", new MetaProgressItemCollection());
			// Dropdown items. "DropdownButton" is a separate control key.
			mapMetaElem.put("DropdownItem", new MetaDropdownItem());
			mapMetaElem.put("DropdownItemCollection", new MetaDropdownItemCollection());
			// "UploadButton" was already put above with the same type. This put only replaces the
			// prototype instance.
			mapMetaElem.put("UploadButton", new MetaUploadButton());
			// Property entries. "FilterValue" and "ItemFilter" are put here, while the plain
			// "Filter" key is put at the end of the block.
			mapMetaElem.put("FilterValue", new MetaFilterValue());
			// Grid designer properties and their collection. "GridDesigner" itself is put with the
			// controls.
			mapMetaElem.put("GridDesignerProp", new MetaGridDesignerProp());
			mapMetaElem.put("GridDesignerPropCollection", new MetaGridDesignerPropCollection());
			mapMetaElem.put("ItemFilter", new MetaItemFilter());
			mapMetaElem.put("ItemFilterCollection", new MetaItemFilterCollection());
			// A diff-specific list-box collection, registered under its own tag beside the regular
			// ListBoxItemCollection. The two keys do not collide.
			mapMetaElem.put("ListBoxItemCollection4Diff", new MetaListBoxItemCollection4Diff());
			// The regular list box item collection. Its key differs from the "...4Diff" key above
			// only by the suffix.
			mapMetaElem.put("ListBoxItemCollection", new MetaListBoxItemCollection());
			// "QueryDef" is separate from "Query" and "QueryCollection".
			mapMetaElem.put("QueryDef", new MetaQueryDef());
			mapMetaElem.put("StateItem", new MetaStateItem());
			mapMetaElem.put("StateItemCollection", new MetaStateItemCollection());
			// Refresh control, header and footer keys. Each is put once.
			mapMetaElem.put("RefreshControl", new MetaRefreshControl());
			mapMetaElem.put("RefreshFooter", new MetaRefreshFooter());
			mapMetaElem.put("RefreshHeader", new MetaRefreshHeader());
			// Shrink view entries. "ToolBarCollapse" and "ToolBarExpand" are separate from
			// "OnCollapse" and "OnExpand", which are script keys at the end.
			mapMetaElem.put("CollapseView", new MetaCollapseView());
			mapMetaElem.put("OperationBar", new MetaOperationBar());
			mapMetaElem.put("ShrinkView", new MetaShrinkView());
			mapMetaElem.put("ToolBarCollapse", new MetaToolBarCollapse());
			mapMetaElem.put("ToolBarExpand", new MetaToolBarExpand());
			// Table view entries. "TableRow" and its collection are separate from "TableRowLayout"
			// and "TableRowLayoutCollection".
			mapMetaElem.put("TableRow", new MetaTableRow());
			mapMetaElem.put("TableRowCollection", new MetaTableRowCollection());
			mapMetaElem.put("TableView", new MetaTableView());
			// Collection view rows are put before the view. The keys are distinct, so the order
			// has no effect.
			mapMetaElem.put("CollectionViewRow", new MetaCollectionViewRow());
			mapMetaElem.put("CollectionViewRowCollection", new MetaCollectionViewRowCollection());
			mapMetaElem.put("CollectionView", new MetaCollectionView());
			// Tree view entries. "TreeViewDataSource" does not share a key with "DataSource".
			mapMetaElem.put("TreeView", new MetaTreeView());
			mapMetaElem.put("TreeViewColumn", new MetaTreeViewColumn());
			mapMetaElem.put("TreeViewColumnCollection", new MetaTreeViewColumnCollection());
			mapMetaElem.put("TreeViewDataSource", new MetaTreeViewDataSource());
			// Wizard list entries. "WizardItemList" and "WizardItemCollection" are two different
			// container keys. "LayoutWizardItem" is also separate.
			mapMetaElem.put("WizardItem", new MetaWizardItem());
			mapMetaElem.put("WizardItemCollection", new MetaWizardItemCollection());
			mapMetaElem.put("WizardItemList", new MetaWizardItemList());
			mapMetaElem.put("WizardList", new MetaWizardList());
			// Dynamic cell type definition, group and table keys. "CellTypeGroup" does not collide
			// with other "...Group" keys.
			mapMetaElem.put("CellTypeDef", new MetaCellTypeDef());
			mapMetaElem.put("CellTypeGroup", new MetaCellTypeGroup());
			mapMetaElem.put("CellTypeTable", new MetaCellTypeTable());
			// "CellCustomData" is the grid's own key, distinct from "CustomData".
			mapMetaElem.put("CellCustomData", new MetaCellCustomData());
			// "ColumnExpand" and "RowExpand" are both put in the grid group, but not next to each
			// other.
			mapMetaElem.put("ColumnExpand", new MetaColumnExpand());
			// Extra operation entries. "ExtOpt" is separate from "Operation" and
			// "OperationCollection".
			mapMetaElem.put("ExtOpt", new MetaExtOpt());
			mapMetaElem.put("ExtOptCollection", new MetaExtOptCollection());
			// Grid entries. The item-level keys mix two styles: "GridCell", "GridColumn" and
			// "GridRow" keep the prefix, while "CellFormat", "ColumnArea" and "RowArea" drop it.
			mapMetaElem.put("Grid", new MetaGrid());
			mapMetaElem.put("GridCell", new MetaGridCell());
			// "CellFormat" goes to MetaGridCellFormat. It does not touch the bare "Format" key.
			mapMetaElem.put("CellFormat", new MetaGridCellFormat());
			mapMetaElem.put("GridColumn", new MetaGridColumn());
			mapMetaElem.put("ColumnArea", new MetaGridColumnArea());
			mapMetaElem.put("GridColumnCollection", new MetaGridColumnCollection());
			// Column and row groups are built with a null argument because these prototypes have
			// no owner here. Code that uses them must not rely on a parent being set.
			mapMetaElem.put("ColumnGroup", new MetaGridColumnGroup(null));
			// "ColumnLayer" drops the Grid prefix but "GridRowLayer" keeps it. Each key has to
			// match its tag exactly, so the two must not be made uniform without checking the tags
			// in use.
			mapMetaElem.put("ColumnLayer", new MetaGridColumnLayer());
			// The extra spaces inside the call have no effect on the key or the value.
			mapMetaElem.put("GridFilter",     new MetaGridFilter());
			mapMetaElem.put("GridFilterCollection", new MetaGridFilterCollection());
			mapMetaElem.put("GridRow", new MetaGridRow());
			mapMetaElem.put("RowArea", new MetaGridRowArea());
			mapMetaElem.put("GridRowCollection", new MetaGridRowCollection());
			// "RowGroup" is put again a few lines below with MetaRowGroup. That later entry wins,
			// so a "RowGroup" tag resolves to MetaRowGroup, not MetaGridRowGroup.
			mapMetaElem.put("RowGroup", new MetaGridRowGroup(null));
			mapMetaElem.put("GridRowLayer", new MetaGridRowLayer());
			// Row expansion keys. "RowAreaExpand" is separate from "RowArea".
			mapMetaElem.put("RowAreaExpand", new MetaRowAreaExpand());
			mapMetaElem.put("RowExpand", new MetaRowExpand());
			// Replaces the earlier "RowGroup" entry under the overwrite rule.
			mapMetaElem.put("RowGroup", new MetaRowGroup());
			// "RowTree" is put once and does not collide with "TreeView" or "TreeMenuBar".
			mapMetaElem.put("RowTree", new MetaRowTree());
			// Trace and its collection are each put once.
			mapMetaElem.put("Trace", new MetaTrace());
			mapMetaElem.put("TraceCollection", new MetaTraceCollection());
			// Lower-case keys for HTML-like tags, kept apart from the capitalised meta tags. "a"
			// and "A" are different keys.
			mapMetaElem.put("a", new MetaHtml_A());
			mapMetaElem.put("h1", new MetaHtml_H1());
			mapMetaElem.put("h2", new MetaHtml_H2());
			mapMetaElem.put("li", new MetaHtml_LI());
			mapMetaElem.put("p", new MetaHtml_P());
			mapMetaElem.put("ul", new MetaHtml_UL());
			// "i18n" is lower-case while its item tag "I18nItem" is capitalised. Each key must
			// match its tag exactly.
			mapMetaElem.put("i18n", new MetaI18n());
			mapMetaElem.put("I18nItem", new MetaI18nItem());
			// Component entries. "Custom" is separate from "CustomLayout" and "CustomLayoutPanel".
			mapMetaElem.put("Custom", new MetaCustom());
			// "Embed" goes to MetaEmbed. It does not share a key with "EmbedTable".
			mapMetaElem.put("Embed", new MetaEmbed());
			mapMetaElem.put("VarCollection", new MetaEmbedVarCollection());
			// "Font" and "Format" are the component types. "FontPicker" and "CellFormat" have
			// their own keys.
			mapMetaElem.put("Font", new MetaFont());
			mapMetaElem.put("Format", new MetaFormat());
			// "Frame" is put only once in this table.
			mapMetaElem.put("Frame", new MetaFrame());
			// Panel entries. Each layout panel key has a matching layout key without "Panel",
			// added further down. For example, "GridLayoutPanel" here and "GridLayout" later are
			// two keys with two classes.
			mapMetaElem.put("CustomLayoutPanel", new MetaCustomLayoutPanel());
			// Grid panel column and row definitions, each with a "...Collection" key.
			mapMetaElem.put("ColumnDef", new MetaColumnDef());
			mapMetaElem.put("ColumnDefCollection", new MetaColumnDefCollection());
			mapMetaElem.put("GridLayoutPanel", new MetaGridLayoutPanel());
			mapMetaElem.put("RowDef", new MetaRowDef());
			mapMetaElem.put("RowDefCollection", new MetaRowDefCollection());
			// Border, column, flex-flow and flow layout panels. Each differs from its layout
			// counterpart only by the "Panel" suffix.
			mapMetaElem.put("BorderLayoutPanel", new MetaBorderLayoutPanel());
			mapMetaElem.put("ColumnLayoutPanel", new MetaColumnLayoutPanel());
			mapMetaElem.put("FlexFlowLayoutPanel", new MetaFlexFlowLayoutPanel());
			mapMetaElem.put("FlowLayoutPanel", new MetaFlowLayoutPanel());
			// The tag "Panel" resolves to MetaGeneralPanel. The more specific panels each have
			// their own "...Panel" tag.
			mapMetaElem.put("Panel", new MetaGeneralPanel());
			mapMetaElem.put("HtmlPanel", new MetaHtmlPanel());
			mapMetaElem.put("LinearLayoutPanel", new MetaLinearLayoutPanel());
			mapMetaElem.put("PagePanel", new MetaPagePanel());
			mapMetaElem.put("SlidingLayoutPanel", new MetaSlidingLayoutPanel());
			mapMetaElem.put("SplitPanel", new MetaSplitPanel());
			// "SplitSize" is put here, while "SplitSizeCollection" is put at the very end of the
			// block.
			mapMetaElem.put("SplitSize", new MetaSplitSize());
			mapMetaElem.put("TabPanel", new MetaTabPanel());
			mapMetaElem.put("WizardPanel", new MetaWizardPanel());
			mapMetaElem.put("FluidTableLayoutPanel", new MetaFluidTableLayoutPanel());
			// The fluid table panel's column keys. "TableColumn" is separate from "Column" and
			// "GridColumn".
			mapMetaElem.put("TableColumn", new MetaTableColumn());
			mapMetaElem.put("TableColumnCollection", new MetaTableColumnCollection());
			// Theme entries. "Style" is put only once.
			mapMetaElem.put("Style", new MetaStyle());
			mapMetaElem.put("Theme", new MetaTheme());
			mapMetaElem.put("ThemeCollection", new MetaThemeCollection());
			// Layout entries. They are separate from the panels above, since each panel key
			// carries the "Panel" suffix.
			mapMetaElem.put("BorderLayout", new MetaBorderLayout());
			mapMetaElem.put("ColumnLayout", new MetaColumnLayout());
			mapMetaElem.put("CustomLayout", new MetaCustomLayout());
			mapMetaElem.put("FlexFlowLayout", new MetaFlexFlowLayout());
			mapMetaElem.put("FlowLayout", new MetaFlowLayout());
			mapMetaElem.put("FluidTableLayout", new MetaFluidTableLayout());
			mapMetaElem.put("GridLayout", new MetaGridLayout());
			// Layout column, row, index, span and item keys. "LayoutRow" is separate from
			// "GridRow", "TableRow" and "RowLayout".
			mapMetaElem.put("LayoutColumn", new MetaLayoutColumn());
			mapMetaElem.put("LayoutColumnCollection", new MetaLayoutColumnCollection());
			mapMetaElem.put("LayoutDirection", new MetaLayoutDirection());
			mapMetaElem.put("LayoutFlowIndex", new MetaLayoutFlowIndex());
			mapMetaElem.put("LayoutRow", new MetaLayoutRow());
			mapMetaElem.put("LayoutRowCollection", new MetaLayoutRowCollection());
			mapMetaElem.put("LayoutRowIndex", new MetaLayoutRowIndex());
			mapMetaElem.put("LayoutSpan", new MetaLayoutSpan());
			mapMetaElem.put("LayoutSplitItem", new MetaLayoutSplitItem());
			mapMetaElem.put("LayoutTabItem", new MetaLayoutTabItem());
			mapMetaElem.put("LayoutWizardItem", new MetaLayoutWizardItem());
			// Linear layout entries. "LinearItem" is separate from the "LayoutSplitItem",
			// "LayoutTabItem" and "LayoutWizardItem" keys above.
			mapMetaElem.put("LinearItem", new MetaLinearItem());
			mapMetaElem.put("LinearLayout", new MetaLinearLayout());
			mapMetaElem.put("SplitLayout", new MetaSplitLayout());
			mapMetaElem.put("TabLayout", new MetaTabLayout());
			mapMetaElem.put("TableLayout", new MetaTableLayout());
			mapMetaElem.put("TableRowLayout", new MetaTableRowLayout());
			mapMetaElem.put("TableRowLayoutCollection", new MetaTableRowLayoutCollection());
			mapMetaElem.put("TableViewLayout", new MetaTableViewLayout());
			mapMetaElem.put("WizardLayout", new MetaWizardLayout());
			// View entries. "View" and "ViewCollection" are generic keys that are each put once.
			mapMetaElem.put("ComponentView", new MetaComponentView());
			mapMetaElem.put("View", new MetaView());
			mapMetaElem.put("ViewCollection", new MetaViewCollection());
			// "ComponentOverrides" is put once.
			mapMetaElem.put("ComponentOverrides", new MetaComponentOverrides());
			// Form package entries. "Block" and "Body" are generic keys that appear only here.
			mapMetaElem.put("Block", new MetaBlock());
			mapMetaElem.put("Body", new MetaBody());
			mapMetaElem.put("ColumnBinding", new MetaColumnBinding());
			mapMetaElem.put("DataBindingCollection", new MetaDataBindingCollection());
			// Event handler entries. They are separate from the script keys at the end.
			mapMetaElem.put("EventHandler", new MetaEventHandler());
			mapMetaElem.put("EventHandlerCollection", new MetaEventHandlerCollection());
			// "Form" and "FormList" are separate from "SubForm", "FormDefinition" and
			// "FormRightsCollection".
			mapMetaElem.put("Form", new MetaForm());
			mapMetaElem.put("FormList", new MetaFormList());
			mapMetaElem.put("FormPara", new MetaFormPara());
			mapMetaElem.put("FormParaCollection", new MetaFormParaCollection());
			mapMetaElem.put("FormRelation", new MetaFormRelation());
			mapMetaElem.put("FormRelationCollection", new MetaFormRelationCollection());
			mapMetaElem.put("HtmlSection", new MetaHtmlSection());
			mapMetaElem.put("NavigationBar", new MetaNavigationBar());
			// The navigation bar children use the short tags "BarItem", "LeftButton" and
			// "RightButton", not the class names.
			mapMetaElem.put("BarItem", new MetaNavigationBarItem());
			mapMetaElem.put("LeftButton", new MetaNavigationBarLeftButton());
			mapMetaElem.put("RightButton", new MetaNavigationBarRightButton());
			// "PopView" is distinct from "PopButton".
			mapMetaElem.put("PopView", new MetaPopView());
			// Rights proxy entries. They are separate from the rights definition keys in the
			// rights group.
			mapMetaElem.put("RightsProxy", new MetaRightsProxy());
			mapMetaElem.put("RightsProxyCollection", new MetaRightsProxyCollection());
			// "TableBinding" and "ColumnBinding" both come from the form package.
			mapMetaElem.put("TableBinding", new MetaTableBinding());
			// Only the timer task collection is put here. "TimerTask" itself is put later.
			mapMetaElem.put("TimerTaskCollection", new MetaTimerTaskCollection());
			// UI calculation expressions and UI check rules, each paired with a "...Collection"
			// key.
			mapMetaElem.put("UICalcExpr", new MetaUICalcExpr());
			mapMetaElem.put("UICalcExprCollection", new MetaUICalcExprCollection());
			mapMetaElem.put("UICheckRule", new MetaUICheckRule());
			mapMetaElem.put("UICheckRuleCollection", new MetaUICheckRuleCollection());

			// Group-package entries. The "Indepandent" spelling is part of both the keys and the
			// class names, so they all follow the same tag text.
			mapMetaElem.put("DataObjectItem", new MetaDataObjectItem());
			mapMetaElem.put("IndepandentDBSource", new MetaIndepandentDBSource());
			mapMetaElem.put("IndepandentDBSourceCollection", new MetaIndepandentDBSourceCollection());
			
			// IO setting entries. "Persist" is separate from "BatchPersist".
			mapMetaElem.put("IOObject", new MetaIOObject());
			mapMetaElem.put("IOSetting", new MetaIOSetting());
			mapMetaElem.put("Persist", new MetaPersist());
			
			// Mid-setting providers. "DataObjectProvider" is separate from "DataObject" and
			// "DataObjectItem".
			mapMetaElem.put("DataObjectProvider", new MetaDataObjectProvider());
			// The plain tag "Setting" is bound to the mid-setting type. Other elements named
			// "Setting" resolve here too.
			mapMetaElem.put("Setting", new MetaMidSetting());
			// "SchemaProvider" is put once.
			mapMetaElem.put("SchemaProvider", new MetaSchemaProvider());
			
			// The tag "Encrypt" maps to MetaEncryptSetting. The key is shorter than the class
			// name.
			mapMetaElem.put("Encrypt", new MetaEncryptSetting());
			
			// Mobile definition entries. "EventDef" is separate from "EventHandler".
			mapMetaElem.put("EventDef", new MetaEventDef());
			mapMetaElem.put("EventDefCollection", new MetaEventDefCollection());
			mapMetaElem.put("MobileDef", new MetaMobileDef());
			// Sound and vibrator item keys, each put once.
			mapMetaElem.put("SoundItem", new MetaSoundItem());
			mapMetaElem.put("SoundPool", new MetaSoundPool());
			mapMetaElem.put("VibratorDef", new MetaVibratorDef());
			mapMetaElem.put("VibratorItem", new MetaVibratorItem());
			
			// These entries come after the form block. If any of these tags also appeared earlier,
			// these puts are the ones that would be kept.
			mapMetaElem.put("TimerTask", new MetaTimerTask());
			// "DataObject" comes from the data-object package but is put here, well away from that
			// group.
			mapMetaElem.put("DataObject", new MetaDataObject());
			// "Process" comes from the data-object package.
			mapMetaElem.put("Process", new MetaProcess());
			// "Attachment" is a control type put here, away from the other controls.
			mapMetaElem.put("Attachment", new MetaAttachment());

			// Permission entries. "ItemList" is separate from "ImageList" and "StateList".
			mapMetaElem.put("CustomPermission", new MetaCustomPermission());
			mapMetaElem.put("ItemList", new MetaItemList());
			mapMetaElem.put("MappingFilter", new MetaMappingFilter());
			mapMetaElem.put("PermissionFilter", new MetaPermissionFilter());
			// "SourceData" and "TargetData" are permission filter types. They do not share keys
			// with "SourcePara" or "TargetField".
			mapMetaElem.put("SourceData", new MetaSourceData());
			mapMetaElem.put("TargetData", new MetaTargetData());
			// Rights definition entries. Each is put once.
			mapMetaElem.put("DictDefinition", new MetaDictDefinition());
			mapMetaElem.put("DictRightsCollection", new MetaDictRightsCollection());
			mapMetaElem.put("FormDefinition", new MetaFormDefinition());
			mapMetaElem.put("FormRightsCollection", new MetaFormRightsCollection());
			mapMetaElem.put("RightsDefinition", new MetaRightsDefinition());
			
			// Search entries. "ElasticSearch" and "ElasticSearchDict" are each put once.
			mapMetaElem.put("ElasticSearch", new MetaElasticSearch());
			mapMetaElem.put("ElasticSearchDict", new MetaElasticSearchDict());

			// Timer action and period types, keyed by the plain class names as tag names.
			mapMetaElem.put("TimerMidFormula",           new TimerMidFormula());
			mapMetaElem.put("TimerSeDevClass",           new TimerSeDevClass());
			mapMetaElem.put("TimerWorkitemCommit",       new TimerWorkitemCommit());
			// "Moment" and "WorkDay" are timer period types. "WorkDay" is separate from "Day".
			mapMetaElem.put("Moment",                    new Moment());
			mapMetaElem.put("WorkDay",                   new WorkDay());
			
			// Entries from this point on are the last puts in the block, so for any tag registered
			// earlier they take precedence. Keep generic tags such as "Query", "Script", "Group"
			// and "Filter" here if they must win.
			mapMetaElem.put("OperationCollection", new MetaOperationCollection());
			mapMetaElem.put("Query", new MetaQuery());
			mapMetaElem.put("Script", new MetaScript());
			mapMetaElem.put("Relation", new MetaRelation());
			// The bare "Group" key goes to the group-package type. It is distinct from every
			// "...Group" key above.
			mapMetaElem.put("Group", new MetaGroup());
			mapMetaElem.put("Operation", new MetaOperation());
			// The bare "Filter" key goes to the component properties filter.
			mapMetaElem.put("Filter", new MetaFilter());
			// Event and script tags share one class, MetaBaseScript, and the constructor argument
			// gives each instance its tag. For the entries below, the map key and this argument
			// match unless shown otherwise. For example, "OnLoad" builds MetaBaseScript("OnLoad").
			mapMetaElem.put("Action", new MetaBaseScript("Action"));
			// Load and show event scripts. Each entry uses the same class, and only the string
			// argument varies.
			mapMetaElem.put("OnLoad", new MetaBaseScript("OnLoad"));
			mapMetaElem.put("TabChanged", new MetaBaseScript("TabChanged"));
			mapMetaElem.put("OnPostShow", new MetaBaseScript("OnPostShow"));
			mapMetaElem.put("OnPostDataLoad", new MetaBaseScript("OnPostDataLoad"));
			// Row click scripts. "RowClick", "RowDblClick" and "DblClick" are three separate keys.
			mapMetaElem.put("RowClick", new MetaBaseScript("RowClick"));
			mapMetaElem.put("RowDblClick", new MetaBaseScript("RowDblClick"));
			mapMetaElem.put("DblClick", new MetaBaseScript("DblClick"));
			mapMetaElem.put("OnClick", new MetaBaseScript("OnClick"));
			mapMetaElem.put("OnFinish", new MetaBaseScript("OnFinish"));
			mapMetaElem.put("FocusRowChanged", new MetaBaseScript("FocusRowChanged"));
			// Row insert and delete scripts are keyed separately from the grid row keys.
			mapMetaElem.put("RowInsert", new MetaBaseScript("RowInsert"));
			mapMetaElem.put("RowDelete", new MetaBaseScript("RowDelete"));
			mapMetaElem.put("KeyEnter", new MetaBaseScript("KeyEnter"));
			mapMetaElem.put("Activate", new MetaBaseScript("Activate"));
			// "Check" is the script key. It is distinct from "CheckRule", "CheckBox" and
			// "CheckListBox".
			mapMetaElem.put("Check", new MetaBaseScript("Check"));
			mapMetaElem.put("Leave", new MetaBaseScript("Leave"));
			// "Finish" is separate from "OnFinish" and "FinishedEvent". All three are
			// MetaBaseScript entries with matching arguments.
			mapMetaElem.put("Finish", new MetaBaseScript("Finish"));
			// Value change scripts. "ValueChanging" and "ValueChanged" are separate keys.
			mapMetaElem.put("ValueChanging", new MetaBaseScript("ValueChanging"));
			mapMetaElem.put("ValueChanged", new MetaBaseScript("ValueChanged"));
			// The key "ValueValidation" is registered with the argument "ValueValidation". The
			// prototype for this tag therefore carries the same name as the key.
			mapMetaElem.put("ValueValidation", new MetaBaseScript("ValueValidation"));
			// "ExceptionHandler" is a script key, separate from "EventHandler" and "KeyHandler".
			mapMetaElem.put("ExceptionHandler", new MetaBaseScript("ExceptionHandler"));
			mapMetaElem.put("MoreClick", new MetaBaseScript("MoreClick"));
			mapMetaElem.put("OnClose",  new MetaBaseScript("OnClose"));
			// "Action" is registered a second time with the same argument. The result is only a
			// fresh instance of the same prototype.
			mapMetaElem.put("Action",    new MetaBaseScript("Action"));
			// Under the overwrite rule, these MetaBaseScript entries replace the MetaMapEvent and
			// MetaMapEventCollection prototypes put earlier. Lookups for these two tags return
			// script objects.
			mapMetaElem.put("MapEvent",  new MetaBaseScript("MapEvent"));
			mapMetaElem.put("MapEventCollection",  new MetaBaseScript("MapEventCollection"));
			// "OnFinish" repeats an earlier registration with the same argument.
			mapMetaElem.put("OnFinish", new MetaBaseScript("OnFinish"));
			// Text, collapse, expand and focus scripts. "OnCollapse" and "OnExpand" are separate
			// from "ToolBarCollapse" and "ToolBarExpand".
			mapMetaElem.put("TextChanged", new MetaBaseScript("TextChanged"));
			mapMetaElem.put("OnCollapse", new MetaBaseScript("OnCollapse"));
			mapMetaElem.put("OnExpand", new MetaBaseScript("OnExpand"));
			mapMetaElem.put("OnFocus", new MetaBaseScript("OnFocus"));
			// "FormulaItems" is a script key even though its name looks like a container. Like the
			// others it is built with its own key as the argument.
			mapMetaElem.put("FormulaItems", new MetaBaseScript("FormulaItems"));
			mapMetaElem.put("FinishedEvent", new MetaBaseScript("FinishedEvent"));
			// "ExpandSource" is put three times with identical arguments. Only the last instance
			// stays in the map.
			mapMetaElem.put("ExpandSource", new MetaBaseScript("ExpandSource"));
			mapMetaElem.put("ExpandSource", new MetaBaseScript("ExpandSource"));
			// "ItemChanged" sits between the repeated "ExpandSource" puts. It is a different key,
			// so it is not affected by them.
			mapMetaElem.put("ItemChanged", new MetaBaseScript("ItemChanged"));
			mapMetaElem.put("ExpandSource", new MetaBaseScript("ExpandSource"));
			// Registered last, after the script block. No earlier entry uses "Variant" or
			// "SplitSizeCollection", so this position does not change which type these tags get.
			mapMetaElem.put("Variant", new MetaVariant());
			mapMetaElem.put("SplitSizeCollection", new MetaSplitSizeCollection());
		}
	}
	
	/**
	 * Returns the one shared map. The holder class, and so the whole table, is built on the first
	 * call, not when NormalElementMap is loaded. Every caller gets the same map and the same
	 * prototype objects, so changes made through the result are seen by all later callers.
	 */
	public static ElementMap getInstance() {
		// If any constructor in the holder's initialiser throws, the Java runtime reports
		// ExceptionInInitializerError on this first call and NoClassDefFoundError on later calls.
		// The map is never returned in that case.
		return SingletonHolder.mapMetaElem;
	}
}
