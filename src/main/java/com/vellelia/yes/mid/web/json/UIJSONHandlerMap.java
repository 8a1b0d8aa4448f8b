/*
 * Keeps one static table that maps a metadata tag string to the JSON handler for that kind of meta
 * object. The static initialiser fills the table when the class loads. Entries are written in
 * source groups for forms, panels, mobile definitions, layouts, form parts, components, grid
 * parts, dynamic cell types, list views, properties and panel items. After loading, register can
 * add or overwrite entries, and getHandler resolves a tag to its handler or throws when none is
 * registered. Several keys are strings the panel classes in this tree produce: TabPanel,
 * SplitPanel and FluidTableLayoutPanel each return their own key from getTagName, and each sets a
 * layout string that is a key in the layout group.
 */
package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.meta.json.MetaFormJSONHandler;
import com.vellelia.yes.meta.json.MetaNavigationItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MaskEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaBPMGraphJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaBlockJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCalendarJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaChartJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCheckBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCheckListBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCollapseViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaColorPickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaComboBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCompDictJSONBuilder;
import com.vellelia.yes.mid.web.json.com.comp.MetaConditionJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaConditionTargetJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaContainerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCountDownViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCountUpJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCustomConditionJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCustomConditionParaJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaCustomJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDataBindingJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDatePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDateRangePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDefaultItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDictJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDictViewColumnJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDictViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDropdownButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDynamicDictJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaEmptyJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFileChooserJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFlatCanvasJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFontJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFontPickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFormatJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaGIFImageJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaGanttJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaHyperLinkJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaI18nItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaIconJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaImageButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaImageJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaImageListJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaLabelJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaMapDrawJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaMonthPickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaNavigationListJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaNavigationListRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaNumberEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaNumberInfoEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaOperationBarJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaParaJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaPasswordEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaPopButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaPopViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaProgressBarJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaProgressIndicatorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRadioButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRefreshControlJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRichEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRowLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaScoreBarJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSearchBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSegmentedControlJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSeparatorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaShrinkViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSliderJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSplitButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaStepEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSubDetailJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSwitchJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTabGroupJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTabItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTableRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTableViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTextAreaJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTextButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTextEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTimePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTimeZoneDatePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarCollapseJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarExpandJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaUTCDatePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaUploadButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaValidateBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWebBrowserJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWizardItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWizardItemListJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWizardListJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaColumnExpandJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaExtOptJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaFilterValueJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridCellFormatJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridCellJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridColumnJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridFilterJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaGridRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaRowAreaExpandJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaRowExpandJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaRowTreeJSONHandler;
import com.vellelia.yes.mid.web.json.com.grid.MetaTraceJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaGalleryJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaListLayoutViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaListViewColumnJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaListViewItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaListViewJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaListViewRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaMoreItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaRotatorJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaRotatorListJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaRowActionJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaTiledListJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaWaterFallJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImageListItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaItemFilterCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaParameterJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaProgressItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaQueryDefJSONHandler;
import com.vellelia.yes.mid.web.json.dynamic.MetaCellTypeDefJSONHandler;
import com.vellelia.yes.mid.web.json.dynamic.MetaCellTypeGroupJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaAnimItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaAnimPropertyJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaBodyJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaColumnJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaComponentOverridesJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaComponentViewJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaDataObjectJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaDataSourceJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaEventHandlerJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaExtendJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaFormParaJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaKeyHandlerJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutDirectionJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutFlowIndexJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutRowIndexJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutSpanJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutSplitItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutTabItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutWizardItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLinearItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaMacroJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarLeftButtonJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarRightButtonJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaOperationCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaOperationJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaScriptCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaTableJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaTimerTaskJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaUICalcExprJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaUICheckRuleJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaVariantJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaViewJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaBorderLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaColumnLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaCustomLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaFlexBoxLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaFlexFlowLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaFlowLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaFluidTableLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaGridLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaLayoutColumnJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaLayoutRowJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaLinearLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaSplitLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaTabLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaTableLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaTableRowLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaTableViewLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.layout.MetaWizardLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaEventDefJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaMobileDefJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaSoundItemJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaVibratorItemJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaBorderLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaColumnLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaCustomLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFlexBoxPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFlexFlowLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFlowLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFluidTableLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaGeneralPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaLinearLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaPagePanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaSlidingLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaSplitPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaTabPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaTableColumnJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaWizardPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaColumnDefCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaColumnDefJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaGridLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaRowDefCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaRowDefJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

/**
 * Maps a metadata tag name to the single handler that turns that kind of meta object into JSON.
 * Lookups go by exact, case-sensitive string match, so a key must be spelled as the tag appears in
 * the metadata, not as the handler class is named.
 */
public class UIJSONHandlerMap {

	/**
	 * Filled once in the static block below and only changed later through register. Each handler
	 * instance is shared by every lookup of its key, so a handler that kept per-call state in
	 * fields would carry it from one conversion into the next.
	 */
	private static HashMap<String, AbstractJSONHandler> handlers = null;

	static {
		// The groups below only organise the source. HashMap keeps no insertion order, and a key
		// put twice keeps only the last handler given for it.
		handlers = new HashMap<String, AbstractJSONHandler>();
		// 1、form查看
		handlers.put("Form", new MetaFormJSONHandler());
		// "Body" is put again in the form group further down. The later put replaces this
		// instance, and since both are the same handler class the lookup result is unchanged.
		handlers.put("Body", new MetaBodyJSONHandler());
		// "Block" is put again in the comp group. As with "Body", the later instance replaces this
		// one.
		handlers.put("Block", new MetaBlockJSONHandler());
		// This handler and the Form handler are the only two imported from the
		// com.vellelia.yes.meta.json package. Every other value in the map comes from a
		// com.vellelia.yes.mid.web.json subpackage, so moving one of these two means changing a
		// different import from the rest.
		handlers.put("NavigationItem", new MetaNavigationItemJSONHandler());

		// 2、panel布局
		handlers.put("WizardPanel", new MetaWizardPanelJSONHandler());
		// The key is the string TabPanel.getTagName returns. "TabLayout", which that panel's
		// constructor stores as its layout, has its own entry in the layout group.
		handlers.put("TabPanel", new MetaTabPanelJSONHandler());
		// Matches SplitPanel.getTagName. The "SplitLayout" string that SplitPanel's constructor
		// assigns is registered separately in the layout group, so the panel and its layout each
		// resolve to their own handler.
		handlers.put("SplitPanel", new MetaSplitPanelJSONHandler());
		handlers.put("SlidingLayoutPanel", new MetaSlidingLayoutPanelJSONHandler());
		handlers.put("PagePanel", new MetaPagePanelJSONHandler());
		// "LinearLayoutPanel" and "LinearLayout" are separate entries with handlers from the panel
		// and layout subpackages. Because lookup is by whole string, neither key finds the other's
		// handler.
		handlers.put("LinearLayoutPanel", new MetaLinearLayoutPanelJSONHandler());
		// The key is the bare "Panel", not "GeneralPanel". Metadata tagged Panel resolves to the
		// general panel handler.
		handlers.put("Panel", new MetaGeneralPanelJSONHandler());
		// Matches FluidTableLayoutPanel.getTagName. The "FluidTableLayout" string set in that
		// panel's constructor is a key in the layout group.
		handlers.put("FluidTableLayoutPanel", new MetaFluidTableLayoutPanelJSONHandler());

		// No prefix or suffix matching takes place, so "FlowLayoutPanel" and "FlexFlowLayoutPanel"
		// stay independent even though one name ends with the other's tail.
		handlers.put("FlowLayoutPanel", new MetaFlowLayoutPanelJSONHandler());
		handlers.put("FlexFlowLayoutPanel", new MetaFlexFlowLayoutPanelJSONHandler());
		handlers.put("FlexBoxPanel", new MetaFlexBoxPanelJSONHandler());
		handlers.put("CustomLayoutPanel", new MetaCustomLayoutPanelJSONHandler());

		// "ColumnLayoutPanel" and "BorderLayoutPanel" pair with "ColumnLayout" and "BorderLayout"
		// in the layout group. Adding a new panel kind usually means adding both a panel key here
		// and a layout key there, or getHandler throws for whichever is missing.
		handlers.put("ColumnLayoutPanel", new MetaColumnLayoutPanelJSONHandler());
		handlers.put("BorderLayoutPanel", new MetaBorderLayoutPanelJSONHandler());

		// The grid layout panel's column definitions have their own entries, the collection beside
		// its item type. A lookup for "ColumnDefCollection" or "ColumnDef" therefore succeeds by
		// itself and does not depend on the "GridLayoutPanel" entry.
		handlers.put("ColumnDefCollection", new MetaColumnDefCollectionJSONHandler());
		handlers.put("ColumnDef", new MetaColumnDefJSONHandler());
		handlers.put("GridLayoutPanel", new MetaGridLayoutPanelJSONHandler());

		// These mirror the column pair above. All five grid-panel handlers, for both pairs and the
		// panel itself, are imported from the gridpanel subpackage.
		handlers.put("RowDefCollection", new MetaRowDefCollectionJSONHandler());
		handlers.put("RowDef", new MetaRowDefJSONHandler());
		
		// 3、手机端
		handlers.put("EventDef", new MetaEventDefJSONHandler());
		// These four entries are the only handlers from the mobiledef subpackage.
		handlers.put("MobileDef", new MetaMobileDefJSONHandler());
		handlers.put("SoundItem", new MetaSoundItemJSONHandler());
		handlers.put("VibratorItem", new MetaVibratorItemJSONHandler());
		
		// 4、layout
		handlers.put("BorderLayout", new MetaBorderLayoutJSONHandler());
		// Layout keys carry the Layout suffix and panel keys the LayoutPanel suffix, so
		// "ColumnLayout" here and "ColumnLayoutPanel" above are distinct strings bound to
		// different handler classes.
		handlers.put("ColumnLayout", new MetaColumnLayoutJSONHandler());
		handlers.put("CustomLayout", new MetaCustomLayoutJSONHandler());
		// The key is "FlexBox", without the Layout suffix the neighbouring keys carry. The panel
		// form is registered separately as "FlexBoxPanel".
		handlers.put("FlexBox", new MetaFlexBoxLayoutJSONHandler());
		handlers.put("FlexFlowLayout", new MetaFlexFlowLayoutJSONHandler());
		handlers.put("FlowLayout", new MetaFlowLayoutJSONHandler());
		// This is the layout string FluidTableLayoutPanel assigns in its constructor.
		handlers.put("FluidTableLayout", new MetaFluidTableLayoutJSONHandler());
		handlers.put("GridLayout", new MetaGridLayoutJSONHandler());
		// "LayoutColumn" is a different key from "Column" in the form group and from "TableColumn"
		// in the panel group. Each of the three resolves only to its own handler.
		handlers.put("LayoutColumn", new MetaLayoutColumnJSONHandler());
		handlers.put("LayoutRow", new MetaLayoutRowJSONHandler());
		handlers.put("LinearLayout", new MetaLinearLayoutJSONHandler());
		handlers.put("SplitLayout", new MetaSplitLayoutJSONHandler());
		handlers.put("TabLayout", new MetaTabLayoutJSONHandler());
		// "TableLayout", "TableViewLayout" and the form group's "TableRowLayout" are three
		// separate keys. Each needs its own entry because none is derived from another.
		handlers.put("TableLayout", new MetaTableLayoutJSONHandler());
		handlers.put("TableViewLayout", new MetaTableViewLayoutJSONHandler());
		handlers.put("WizardLayout", new MetaWizardLayoutJSONHandler());

		// -- form
		handlers.put("AnimItem", new MetaAnimItemJSONHandler());
		// The animation item and its property are registered side by side. Metadata that uses
		// either tag needs its own entry, since a missing one makes getHandler throw.
		handlers.put("AnimProperty", new MetaAnimPropertyJSONHandler());
		// This replaces the "Body" entry made in the form group above with another instance of the
		// same class.
		handlers.put("Body", new MetaBodyJSONHandler());
		// "ComponentOverrides" and "ComponentView" are distinct keys despite the shared prefix.
		handlers.put("ComponentOverrides", new MetaComponentOverridesJSONHandler());
		handlers.put("ComponentView", new MetaComponentViewJSONHandler());
		// "DataObject", "Table" and "Column" are served by form-subpackage handlers. "Column" is a
		// separate key from "GridColumn", "ListViewColumn", "DictViewColumn", "LayoutColumn" and
		// "TableColumn", each of which has an entry of its own.
		handlers.put("DataObject", new MetaDataObjectJSONHandler());
		handlers.put("Table", new MetaTableJSONHandler());
		handlers.put("Column", new MetaColumnJSONHandler());
		handlers.put("DataSource", new MetaDataSourceJSONHandler());
		handlers.put("EventHandler", new MetaEventHandlerJSONHandler());
		handlers.put("Extend", new MetaExtendJSONHandler());
		handlers.put("FormPara", new MetaFormParaJSONHandler());
		handlers.put("KeyHandler", new MetaKeyHandlerJSONHandler());
		// These Layout-prefixed keys are handled by classes imported from the form subpackage, not
		// the layout subpackage. Where an entry sits in the source has no effect on which handler
		// a lookup returns.
		handlers.put("LayoutDirection", new MetaLayoutDirectionJSONHandler());
		handlers.put("LayoutFlowIndex", new MetaLayoutFlowIndexJSONHandler());
		handlers.put("LayoutRowIndex", new MetaLayoutRowIndexJSONHandler());
		handlers.put("LayoutSpan", new MetaLayoutSpanJSONHandler());
		handlers.put("LayoutSplitItem", new MetaLayoutSplitItemJSONHandler());
		handlers.put("LayoutTabItem", new MetaLayoutTabItemJSONHandler());
		handlers.put("LayoutWizardItem", new MetaLayoutWizardItemJSONHandler());
		handlers.put("LinearItem", new MetaLinearItemJSONHandler());
		handlers.put("Macro", new MetaMacroJSONHandler());
		// The navigation bar parts are registered under short keys ("BarItem", "LeftButton",
		// "RightButton") rather than their handler class names. Renaming one of these keys breaks
		// lookups for metadata that uses the old tag.
		handlers.put("BarItem", new MetaNavigationBarItemJSONHandler());
		handlers.put("NavigationBar", new MetaNavigationBarJSONHandler());
		handlers.put("LeftButton", new MetaNavigationBarLeftButtonJSONHandler());
		handlers.put("RightButton", new MetaNavigationBarRightButtonJSONHandler());
		// The operation and its collection are separate keys, following the same
		// item-plus-collection pattern as "ColumnDef" and "ColumnDefCollection".
		handlers.put("Operation", new MetaOperationJSONHandler());
		handlers.put("OperationCollection", new MetaOperationCollectionJSONHandler());
		// Although it sits in the form group, this handler is imported from the layout subpackage.
		handlers.put("TableRowLayout", new MetaTableRowLayoutJSONHandler());
		handlers.put("TimerTask", new MetaTimerTaskJSONHandler());
		// Both UI rule keys keep the upper-case "UI" prefix. Because matching is case-sensitive,
		// "UiCalcExpr" would not find this entry.
		handlers.put("UICalcExpr", new MetaUICalcExprJSONHandler());
		handlers.put("UICheckRule", new MetaUICheckRuleJSONHandler());
		handlers.put("Variant", new MetaVariantJSONHandler());
		handlers.put("View", new MetaViewJSONHandler());

		// -- comp
		handlers.put("CellFormat", new MetaGridCellFormatJSONHandler());
		// "Custom" matches only the exact string "Custom". "CustomLayout", "CustomLayoutPanel",
		// "CustomCondition" and "CustomConditionPara" each rely on their own entries.
		handlers.put("Custom", new MetaCustomJSONHandler());
		// The "Map" tag is served by the map draw handler.
		handlers.put("Map", new MetaMapDrawJSONHandler());
		// The handler class for this key is the only one without the Meta prefix. The key still
		// follows the tag name, as every key here does.
		handlers.put("MaskEditor", new MaskEditorJSONHandler());
		// This is the second "Block" registration, and it replaces the first.
		handlers.put("Block", new MetaBlockJSONHandler());
		handlers.put("BPMGraph", new MetaBPMGraphJSONHandler());
		handlers.put("Button", new MetaButtonJSONHandler());
		// "Button", "ImageButton", "DropdownButton", "PopButton", "SplitButton", "TextButton" and
		// "UploadButton" are all separate keys. A new button kind needs its own entry, because
		// nothing falls back to the "Button" handler.
		handlers.put("ImageButton", new MetaImageButtonJSONHandler());
		handlers.put("Calendar", new MetaCalendarJSONHandler());
		handlers.put("Chart", new MetaChartJSONHandler());
		handlers.put("CheckBox", new MetaCheckBoxJSONHandler());
		handlers.put("CheckListBox", new MetaCheckListBoxJSONHandler());
		handlers.put("CollapseView", new MetaCollapseViewJSONHandler());
		handlers.put("ColorPicker", new MetaColorPickerJSONHandler());
		handlers.put("ComboBox", new MetaComboBoxJSONHandler());
		// This entry uses a builder class rather than a handler, registered as a handler like the
		// rest. Any value stored in the map must be an AbstractJSONHandler.
		handlers.put("CompDict", new MetaCompDictJSONBuilder());
		// "Condition", "ConditionTarget", "CustomCondition" and "CustomConditionPara" are four
		// independent entries served by four handler classes.
		handlers.put("Condition", new MetaConditionJSONHandler());
		handlers.put("ConditionTarget", new MetaConditionTargetJSONHandler());
		handlers.put("Container", new MetaContainerJSONHandler());
		handlers.put("CountDownView", new MetaCountDownViewJSONHandler());
		handlers.put("CountUp", new MetaCountUpJSONHandler());
		// An "Empty" tag still needs a registered handler. Without this entry, getHandler("Empty")
		// would throw like any other unknown tag.
		handlers.put("Empty", new MetaEmptyJSONHandler());
		handlers.put("CustomCondition", new MetaCustomConditionJSONHandler());
		handlers.put("CustomConditionPara", new MetaCustomConditionParaJSONHandler());
		// BaseComponentJSONHandler passes MetaDataBinding, MetaCondition and MetaFormat objects to
		// JSONHandlerUtil.build, and tag entries exist here for "DataBinding", "Condition" and
		// "Format".
		handlers.put("DataBinding", new MetaDataBindingJSONHandler());
		handlers.put("DatePicker", new MetaDatePickerJSONHandler());
		handlers.put("DateRangePicker", new MetaDateRangePickerJSONHandler());
		handlers.put("Dict", new MetaDictJSONHandler());
		handlers.put("DictViewColumn", new MetaDictViewColumnJSONHandler());
		handlers.put("DictView", new MetaDictViewJSONHandler());
		handlers.put("DropdownButton", new MetaDropdownButtonJSONHandler());
		handlers.put("DynamicDict", new MetaDynamicDictJSONHandler());
		handlers.put("FileChooser", new MetaFileChooserJSONHandler());
		handlers.put("FlatCanvas", new MetaFlatCanvasJSONHandler());
		// "FontPicker", "Format" and "Font" are unrelated keys. The similar spellings do not
		// affect lookups, which compare whole strings.
		handlers.put("FontPicker", new MetaFontPickerJSONHandler());
		handlers.put("Format", new MetaFormatJSONHandler());
		handlers.put("Font", new MetaFontJSONHandler());
		handlers.put("Gantt", new MetaGanttJSONHandler());
		handlers.put("GIFImage", new MetaGIFImageJSONHandler());
		handlers.put("HyperLink", new MetaHyperLinkJSONHandler());
		handlers.put("I18nItem", new MetaI18nItemJSONHandler());
		handlers.put("Icon", new MetaIconJSONHandler());
		handlers.put("Image", new MetaImageJSONHandler());
		handlers.put("ImageList", new MetaImageListJSONHandler());
		handlers.put("Label", new MetaLabelJSONHandler());
		// "NavigationList" and "NavigationListRow" are separate from "NavigationBar" and
		// "NavigationItem".
		handlers.put("NavigationList", new MetaNavigationListJSONHandler());
		handlers.put("NavigationListRow", new MetaNavigationListRowJSONHandler());
		handlers.put("NumberEditor", new MetaNumberEditorJSONHandler());
		handlers.put("NumberInfoEditor", new MetaNumberInfoEditorJSONHandler());
		handlers.put("OperationBar", new MetaOperationBarJSONHandler());
		handlers.put("Para", new MetaParaJSONHandler());
		handlers.put("PasswordEditor", new MetaPasswordEditorJSONHandler());
		handlers.put("PopButton", new MetaPopButtonJSONHandler());
		handlers.put("PopView", new MetaPopViewJSONHandler());
		handlers.put("ProgressBar", new MetaProgressBarJSONHandler());
		handlers.put("ProgressIndicator", new MetaProgressIndicatorJSONHandler());
		handlers.put("RadioButton", new MetaRadioButtonJSONHandler());
		handlers.put("RefreshControl", new MetaRefreshControlJSONHandler());
		handlers.put("RichEditor", new MetaRichEditorJSONHandler());
		// Unlike the other Layout-suffixed keys, this one sits in the component group and its
		// handler is imported from the comp subpackage.
		handlers.put("RowLayout", new MetaRowLayoutJSONHandler());
		handlers.put("ScoreBar", new MetaScoreBarJSONHandler());
		handlers.put("SearchBox", new MetaSearchBoxJSONHandler());
		handlers.put("SegmentedControl", new MetaSegmentedControlJSONHandler());
		handlers.put("Separator", new MetaSeparatorJSONHandler());
		handlers.put("ShrinkView", new MetaShrinkViewJSONHandler());
		handlers.put("Slider", new MetaSliderJSONHandler());
		handlers.put("SplitButton", new MetaSplitButtonJSONHandler());
		handlers.put("StepEditor", new MetaStepEditorJSONHandler());
		handlers.put("SubDetail", new MetaSubDetailJSONHandler());
		handlers.put("Switch", new MetaSwitchJSONHandler());
		// "TabItem" is a different key from "LayoutTabItem" in the form group. A tab item tag must
		// use the exact spelling of the entry it is meant to reach.
		handlers.put("TabGroup", new MetaTabGroupJSONHandler());
		handlers.put("TabItem", new MetaTabItemJSONHandler());
		// "TableRow", "TableRowLayout", "GridRow", "ListViewRow" and "NavigationListRow" are five
		// separate keys with five handler classes.
		handlers.put("TableRow", new MetaTableRowJSONHandler());
		handlers.put("TableView", new MetaTableViewJSONHandler());
		handlers.put("TextArea", new MetaTextAreaJSONHandler());
		handlers.put("TextButton", new MetaTextButtonJSONHandler());
		handlers.put("TextEditor", new MetaTextEditorJSONHandler());
		handlers.put("TimePicker", new MetaTimePickerJSONHandler());
		// The date pickers are split across "DatePicker", "DateRangePicker", "TimeZoneDatePicker",
		// "UTCDatePicker" and "MonthPicker", each with its own handler. None of them derives from
		// another key.
		handlers.put("TimeZoneDatePicker", new MetaTimeZoneDatePickerJSONHandler());
		// The collapse and expand parts of the toolbar are keyed apart from "ToolBar" itself.
		handlers.put("ToolBarCollapse", new MetaToolBarCollapseJSONHandler());
		handlers.put("ToolBarExpand", new MetaToolBarExpandJSONHandler());
		handlers.put("ToolBar", new MetaToolBarJSONHandler());
		handlers.put("UploadButton", new MetaUploadButtonJSONHandler());
		handlers.put("UTCDatePicker", new MetaUTCDatePickerJSONHandler());
		handlers.put("ValidateBox", new MetaValidateBoxJSONHandler());
		handlers.put("WebBrowser", new MetaWebBrowserJSONHandler());
		// "WizardItem", "WizardItemList" and "WizardList" are distinct from "LayoutWizardItem",
		// "WizardPanel" and "WizardLayout", giving six wizard-related keys in all.
		handlers.put("WizardItem", new MetaWizardItemJSONHandler());
		handlers.put("WizardItemList", new MetaWizardItemListJSONHandler());
		handlers.put("WizardList", new MetaWizardListJSONHandler());
		// This entry falls outside the near-alphabetical run above it. Position in the block does
		// not change lookups, so new entries can be added anywhere as long as the key is not
		// already used.
		handlers.put("MonthPicker", new MetaMonthPickerJSONHandler());

		// -- design comp
		// grid
		handlers.put("ColumnExpand", new MetaColumnExpandJSONHandler());
		// The grid group holds the grid and its parts, each part under its own key.
		handlers.put("ExtOpt", new MetaExtOptJSONHandler());
		handlers.put("FilterValue", new MetaFilterValueJSONHandler());
		handlers.put("GridCell", new MetaGridCellJSONHandler());
		handlers.put("GridColumn", new MetaGridColumnJSONHandler());
		handlers.put("GridFilter", new MetaGridFilterJSONHandler());
		// "Grid", "GridLayout" and "GridLayoutPanel" are three different keys. Replacing one
		// through register leaves the other two in place.
		handlers.put("Grid", new MetaGridJSONHandler());
		handlers.put("GridRow", new MetaGridRowJSONHandler());
		handlers.put("RowAreaExpand", new MetaRowAreaExpandJSONHandler());
		handlers.put("RowExpand", new MetaRowExpandJSONHandler());
		handlers.put("RowTree", new MetaRowTreeJSONHandler());
		handlers.put("Trace", new MetaTraceJSONHandler());
		// dynamic
		handlers.put("CellTypeDef", new MetaCellTypeDefJSONHandler());
		// The dynamic cell type definition and its group are the only two entries from the dynamic
		// subpackage.
		handlers.put("CellTypeGroup", new MetaCellTypeGroupJSONHandler());
		// listview
		handlers.put("Gallery", new MetaGalleryJSONHandler());
		// "ListLayoutView" and "ListView" are separate keys with separate handlers. The shared
		// "List" prefix does not link them.
		handlers.put("ListLayoutView", new MetaListLayoutViewJSONHandler());
		handlers.put("ListViewColumn", new MetaListViewColumnJSONHandler());
		// This handler is generic, so it is created with the diamond. The map stores it through
		// the raw AbstractJSONHandler type like every other entry.
		handlers.put("ListView", new MetaListViewJSONHandler<>());
		handlers.put("ListViewItem", new MetaListViewItemJSONHandler());
		handlers.put("ListViewRow", new MetaListViewRowJSONHandler());
		handlers.put("MoreItem", new MetaMoreItemJSONHandler());
		// The rotator and its list are registered as a pair, like the other item-plus-list keys in
		// this group.
		handlers.put("Rotator", new MetaRotatorJSONHandler());
		handlers.put("RotatorList", new MetaRotatorListJSONHandler());
		handlers.put("RowAction", new MetaRowActionJSONHandler());
		handlers.put("WaterFall", new MetaWaterFallJSONHandler());
		handlers.put("TiledList", new MetaTiledListJSONHandler());
		// properties
		handlers.put("ImageItem", new MetaImageListItemJSONHandler());
		// The properties handlers handle nested property objects. Each one is looked up by its own
		// tag, such as "QueryDef" or "Parameter".
		handlers.put("ItemFilterCollection", new MetaItemFilterCollectionJSONHandler());
		handlers.put("Parameter", new MetaParameterJSONHandler());
		handlers.put("ProgressItem", new MetaProgressItemJSONHandler());
		handlers.put("QueryDef", new MetaQueryDefJSONHandler());
		// Although grouped with the properties entries, this handler is imported from the form
		// subpackage.
		handlers.put("ScriptCollection", new MetaScriptCollectionJSONHandler());

		// panel
		handlers.put("Item", new MetaDefaultItemJSONHandler());
		// "TableColumn" is the panel-subpackage handler, separate from the form group's "Column".
		// FluidTableLayoutPanel keeps its column widths as TableColumn objects.
		handlers.put("TableColumn", new MetaTableColumnJSONHandler());
	}

	/**
	 * Adds a handler for a tag, or replaces one. Because put overwrites, registering an existing
	 * key such as "Grid" swaps out the built-in handler for every later getHandler call. A handler
	 * registered after a lookup affects only lookups made after it.
	 */
	public static void register(String key, AbstractJSONHandler handler) {
		// HashMap accepts both null keys and null values. Registering a key with a null handler
		// makes getHandler treat that key as unregistered and throw, so a null registration
		// effectively disables a built-in tag.
		handlers.put(key, handler);
	}

	/**
	 * Returns the handler for a tag name and never returns null. An unknown key fails fast with an
	 * exception instead. The returned value comes from a raw-typed map, so the generic parameter
	 * is unchecked and a handler written for a narrower meta type is not verified here.
	 */
	public static AbstractJSONHandler<AbstractMetaObject> getHandler(String clsKey) {
		// A null clsKey is allowed by HashMap.get. It finds no entry unless someone has registered
		// null as a key, so in practice it reaches the exception below.
		AbstractJSONHandler handler = handlers.get(clsKey);
		// The lookup uses clsKey exactly as passed, with no trimming. For example, " Grid" with a
		// leading space misses the "Grid" entry and ends in the exception.
		if(handler != null) {
			// For example, getHandler("TabPanel") returns the MetaTabPanelJSONHandler made in the
			// static block, and every call returns that same object until register replaces the
			// entry.
			return handler;
		} 
		// An unregistered tag is treated as a configuration error rather than skipped. The message
		// names the missing type key, so whoever adds a new meta type knows to add it to this map
		// or register it at startup.
		throw new RuntimeException("类型: " + clsKey + " 未定义json处理类");
	}
}
