/*
 * Keeps one static map from element tag name to a JSON handler object and returns those handlers
 * by exact, case-sensitive tag match. The static block fills the map when the class is first
 * initialized. Both register and getHandler are static members of this class, so calling either
 * one triggers that initialization first. Built-in entries are therefore always present before any
 * registered entry, and a registered entry with the same name replaces the built-in one.
 * getHandler reads the same map and throws for a tag with no handler, so the single shared map is
 * the only state, and every caller sees the same handler instances.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.com.comp.MaskEditorJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaBPMGraphJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaBatchImageUploaderJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaBlockJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaButtonJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCalendarJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCarouselJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaChartJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCheckBoxJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCheckListBoxJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCollapseViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaColorPickerJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaComboBoxJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCompDictJSONBuilder;
import com.vellelia.yes.meta.json.com.comp.MetaConditionJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaConditionTargetJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaContainerJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCountDownViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCountUpJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCustomConditionJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCustomConditionParaJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaCustomJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDataBindingJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDatePickerJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDateRangePickerJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDefaultItemJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDictJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDictViewColumnJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaDictViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDropdownButtonJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaDynamicDictJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaEmptyJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaFileChooserJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaFlatCanvasJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFontJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFontPickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaFormatJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaGIFImageJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaGanttJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaHyperLinkJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaI18nItemJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaIconJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaImageButtonJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaImageJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaImageListJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaLabelJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaMapDrawJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaMonthPickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaNavigationListJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaNavigationListRowJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaNumberEditorJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaNumberInfoEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaOperationBarJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaParaJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaPasswordEditorJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaPopButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaPopViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaProgressBarJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaProgressIndicatorJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaRadioButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRefreshControlJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaRichEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaRowLayoutJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaScoreBarJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSearchBoxJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSegmentedControlJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSeparatorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaShrinkViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSliderJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSplitButtonJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaStepEditorJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaSubDetailJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaSwitchJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTabGroupJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTabItemJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTableRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTableViewJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTextAreaJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTextButtonJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTextEditorJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaTimePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaTimeZoneDatePickerJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarCollapseJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarExpandJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaToolBarJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaUTCDatePickerJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaUploadButtonJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaValidateBoxJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWebBrowserJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWizardItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.comp.MetaWizardItemListJSONHandler;
import com.vellelia.yes.meta.json.com.comp.MetaWizardListJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaColumnExpandJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaExtOptJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaFilterValueJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridCellFormatJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridCellJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridColumnJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridFilterJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaGridRowJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaRowAreaExpandJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaRowExpandJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaRowTreeJSONHandler;
import com.vellelia.yes.meta.json.com.grid.MetaTraceJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaGalleryJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaListLayoutViewJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaListViewColumnJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaListViewItemJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaListViewJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaListViewRowJSONHandler;
import com.vellelia.yes.mid.web.json.com.listview.MetaMoreItemJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaRotatorJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaRotatorListJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaRowActionJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaTiledListJSONHandler;
import com.vellelia.yes.meta.json.com.listview.MetaWaterFallJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImageListItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaItemFilterCollectionJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaParameterJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaProgressItemJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaQueryDefJSONHandler;
import com.vellelia.yes.meta.json.dynamic.MetaCellTypeDefJSONHandler;
import com.vellelia.yes.meta.json.dynamic.MetaCellTypeGroupJSONHandler;
import com.vellelia.yes.meta.json.form.MetaAnimItemJSONHandler;
import com.vellelia.yes.meta.json.form.MetaAnimPropertyJSONHandler;
import com.vellelia.yes.meta.json.form.MetaBodyJSONHandler;
import com.vellelia.yes.meta.json.form.MetaColumnJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaComponentOverridesJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaComponentViewJSONHandler;
import com.vellelia.yes.meta.json.form.MetaDataObjectJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaDataSourceJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaEventHandlerJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaExtendJSONHandler;
import com.vellelia.yes.meta.json.form.MetaFormParaJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaKeyHandlerJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutDirectionJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutFlowIndexJSONHandler;
import com.vellelia.yes.meta.json.form.MetaLayoutRowIndexJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutSpanJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutSplitItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutTabItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLayoutWizardItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaLinearItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaMacroJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarItemJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarJSONHandler;
import com.vellelia.yes.meta.json.form.MetaNavigationBarLeftButtonJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaNavigationBarRightButtonJSONHandler;
import com.vellelia.yes.meta.json.form.MetaOperationCollectionJSONHandler;
import com.vellelia.yes.meta.json.form.MetaOperationJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaScriptCollectionJSONHandler;
import com.vellelia.yes.meta.json.form.MetaTableJSONHandler;
import com.vellelia.yes.meta.json.form.MetaTimerTaskJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaUICalcExprJSONHandler;
import com.vellelia.yes.meta.json.form.MetaUICheckRuleJSONHandler;
import com.vellelia.yes.mid.web.json.form.MetaVariantJSONHandler;
import com.vellelia.yes.meta.json.form.MetaViewJSONHandler;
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
import com.vellelia.yes.mid.web.json.layout.MetaWizardLayoutJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaEventDefJSONHandler;
import com.vellelia.yes.mid.web.json.mobiledef.MetaMobileDefJSONHandler;
import com.vellelia.yes.meta.json.mobiledef.MetaSoundItemJSONHandler;
import com.vellelia.yes.meta.json.mobiledef.MetaVibratorItemJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaBorderLayoutPanelJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaColumnLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaCustomLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFlexBoxPanelJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaFlexFlowLayoutPanelJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaFlowLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaFluidTableLayoutPanelJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaGeneralPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaLinearLayoutPanelJSONHandler;
import com.vellelia.yes.meta.json.panel.MetaPagePanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaSlidingLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaSplitPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaTabPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaTableColumnJSONHandler;
import com.vellelia.yes.mid.web.json.panel.MetaWizardPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaColumnDefCollectionJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaColumnDefJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaGridLayoutPanelJSONHandler;
import com.vellelia.yes.mid.web.json.panel.gridpanel.MetaRowDefCollectionJSONHandler;
import com.vellelia.yes.meta.json.panel.gridpanel.MetaRowDefJSONHandler;
import com.vellelia.yes.meta.json.other.MetaEncryptSettingJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

/**
 * Maps a metadata tag name to the handler that converts that element to JSON. Keys are exact,
 * case-sensitive tag names, and each key holds one shared handler instance.
 */
public class UIJSONHandlerMap {
	/**
	 * Filled once in the static block and afterwards changed only through register.
	 */
	private static HashMap<String, AbstractJSONHandler> handlers = null;

	static {
		// The map is null when the class is first initialized, so this branch always runs on class
		// load.
		if (handlers == null) {
			// This is the only place the map is created. register and getHandler use the field
			// directly, and class initialization guarantees this block has run before either can
			// be called. No initial capacity is given, so the map grows as the puts below fill it.
			handlers = new HashMap<String, AbstractJSONHandler>();
			// Entries stored later under an existing key replace earlier ones. "Body" and "Block"
			// are each put twice with the same handler class, so the final map holds one entry for
			// each.
			handlers.put("Form", new MetaFormJSONHandler());
			handlers.put("Body", new MetaBodyJSONHandler());
			handlers.put("Block", new MetaBlockJSONHandler());
			// MetaFormJSONHandler and MetaNavigationItemJSONHandler are not imported, so they
			// resolve from this package.
			handlers.put("NavigationItem", new MetaNavigationItemJSONHandler());

			// Panel tags get their own entries, separate from the bare layout tags further down.
			// For example, "TabPanel" here and "TabLayout" later resolve to different handler
			// objects.
			handlers.put("WizardPanel", new MetaWizardPanelJSONHandler());
			handlers.put("TabPanel", new MetaTabPanelJSONHandler());
			handlers.put("SplitPanel", new MetaSplitPanelJSONHandler());
			// Only the panel form of this tag is listed. A tag spelled "SlidingLayout" has no
			// entry, and getHandler throws for it.
			handlers.put("SlidingLayoutPanel", new MetaSlidingLayoutPanelJSONHandler());
			// As with the sliding panel, there is no bare "PageLayout" key. Only "PagePanel"
			// resolves.
			handlers.put("PagePanel", new MetaPagePanelJSONHandler());
			handlers.put("LinearLayoutPanel", new MetaLinearLayoutPanelJSONHandler());
			// The generic "Panel" tag maps to MetaGeneralPanelJSONHandler, not to a class named
			// after the tag.
			handlers.put("Panel", new MetaGeneralPanelJSONHandler());
			// The panel handlers in this group are imported from both the meta.json.panel and
			// mid.web.json.panel packages. Which package a class comes from has no effect on
			// lookup; only the key string matters.
			handlers.put("FluidTableLayoutPanel", new MetaFluidTableLayoutPanelJSONHandler());
			handlers.put("FlowLayoutPanel", new MetaFlowLayoutPanelJSONHandler());
			handlers.put("FlexFlowLayoutPanel", new MetaFlexFlowLayoutPanelJSONHandler());
			handlers.put("FlexBoxPanel", new MetaFlexBoxPanelJSONHandler());
			handlers.put("CustomLayoutPanel", new MetaCustomLayoutPanelJSONHandler());
			handlers.put("ColumnLayoutPanel", new MetaColumnLayoutPanelJSONHandler());
			handlers.put("BorderLayoutPanel", new MetaBorderLayoutPanelJSONHandler());

			// The grid panel definitions are keyed here. "RowDef" uses a handler from
			// meta.json.panel.gridpanel, and the other four entries in this group use
			// mid.web.json.panel.gridpanel.
			handlers.put("ColumnDefCollection", new MetaColumnDefCollectionJSONHandler());
			handlers.put("ColumnDef", new MetaColumnDefJSONHandler());
			// These tag names differ from their handler class names only by the Meta prefix and
			// JSONHandler suffix; lookups go by the tag name string alone.
			handlers.put("GridLayoutPanel", new MetaGridLayoutPanelJSONHandler());
			handlers.put("RowDefCollection", new MetaRowDefCollectionJSONHandler());
			handlers.put("RowDef", new MetaRowDefJSONHandler());
			// "EventDef" comes from the mobiledef package, like "MobileDef" just below. It is
			// keyed under its short name, so any element tagged exactly "EventDef" gets this
			// handler.
			handlers.put("EventDef", new MetaEventDefJSONHandler());

			handlers.put("MobileDef", new MetaMobileDefJSONHandler());
			// The key is "Encrypt" and the class is the encrypt-setting handler. A tag spelled
			// "EncryptSetting" would not match and would throw in getHandler.
			handlers.put("Encrypt", new MetaEncryptSettingJSONHandler());

			// "SoundItem" and "VibratorItem" are separate exact keys. The generic "Item" entry
			// near the end neither covers them nor is covered by them.
			handlers.put("SoundItem", new MetaSoundItemJSONHandler());
			handlers.put("VibratorItem", new MetaVibratorItemJSONHandler());

			// The bare layout tags all use handlers from mid.web.json.layout. Each is distinct
			// from the panel tag of the same stem above; for example, "BorderLayout" and
			// "BorderLayoutPanel" are two keys.
			handlers.put("BorderLayout", new MetaBorderLayoutJSONHandler());
			handlers.put("ColumnLayout", new MetaColumnLayoutJSONHandler());
			handlers.put("CustomLayout", new MetaCustomLayoutJSONHandler());
			// The tag "FlexBox" maps to the layout handler, while the panel form uses the separate
			// tag "FlexBoxPanel".
			handlers.put("FlexBox", new MetaFlexBoxLayoutJSONHandler());
			handlers.put("FlexFlowLayout", new MetaFlexFlowLayoutJSONHandler());
			handlers.put("FlowLayout", new MetaFlowLayoutJSONHandler());
			handlers.put("FluidTableLayout", new MetaFluidTableLayoutJSONHandler());
			// "GridLayout", "GridLayoutPanel" and "Grid" are three separate keys with three
			// separate handlers. Renaming one does not affect the others.
			handlers.put("GridLayout", new MetaGridLayoutJSONHandler());
			// "LayoutColumn" and "LayoutRow" are distinct from "Column" in the form group and from
			// "TableColumn", "GridColumn" and "GridRow" elsewhere. Only exact matches count.
			handlers.put("LayoutColumn", new MetaLayoutColumnJSONHandler());
			handlers.put("LayoutRow", new MetaLayoutRowJSONHandler());
			// "LinearLayout", "LinearLayoutPanel" and "LinearItem" are three separate keys, each
			// with its own handler.
			handlers.put("LinearLayout", new MetaLinearLayoutJSONHandler());
			handlers.put("SplitLayout", new MetaSplitLayoutJSONHandler());
			handlers.put("TabLayout", new MetaTabLayoutJSONHandler());
			handlers.put("TableLayout", new MetaTableLayoutJSONHandler());
			handlers.put("WizardLayout", new MetaWizardLayoutJSONHandler());

			// The form-level group uses handlers from both meta.json.form and mid.web.json.form.
			// The order of entries in this group matters only when a key repeats.
			handlers.put("AnimItem", new MetaAnimItemJSONHandler());
			handlers.put("AnimProperty", new MetaAnimPropertyJSONHandler());
			handlers.put("Body", new MetaBodyJSONHandler());
			handlers.put("ComponentOverrides", new MetaComponentOverridesJSONHandler());
			handlers.put("ComponentView", new MetaComponentViewJSONHandler());
			handlers.put("DataObject", new MetaDataObjectJSONHandler());
			// "Table" and "Column" are short keys, so only an element tagged exactly "Table" or
			// "Column" reaches these handlers. "TableLayout", "TableRow", "TableView",
			// "TableColumn", "DictViewColumn" and "ListViewColumn" each have their own entry.
			handlers.put("Table", new MetaTableJSONHandler());
			handlers.put("Column", new MetaColumnJSONHandler());
			handlers.put("DataSource", new MetaDataSourceJSONHandler());
			handlers.put("EventHandler", new MetaEventHandlerJSONHandler());
			handlers.put("Extend", new MetaExtendJSONHandler());
			// "FormPara", "Para", "CustomConditionPara" and "Parameter" are four separate keys,
			// and each resolves to its own handler class.
			handlers.put("FormPara", new MetaFormParaJSONHandler());
			handlers.put("KeyHandler", new MetaKeyHandlerJSONHandler());
			// The Layout-prefixed item tags are separate from the similarly named component tags.
			// For example, "LayoutWizardItem" and "WizardItem" resolve to different handlers, as
			// do "LayoutTabItem" and "TabItem".
			handlers.put("LayoutDirection", new MetaLayoutDirectionJSONHandler());
			handlers.put("LayoutFlowIndex", new MetaLayoutFlowIndexJSONHandler());
			handlers.put("LayoutRowIndex", new MetaLayoutRowIndexJSONHandler());
			handlers.put("LayoutSpan", new MetaLayoutSpanJSONHandler());
			handlers.put("LayoutSplitItem", new MetaLayoutSplitItemJSONHandler());
			handlers.put("LayoutTabItem", new MetaLayoutTabItemJSONHandler());
			handlers.put("LayoutWizardItem", new MetaLayoutWizardItemJSONHandler());
			handlers.put("LinearItem", new MetaLinearItemJSONHandler());
			// "Macro" is an exact key like the rest. A tag in a different case, such as "macro",
			// has no entry and makes getHandler throw.
			handlers.put("Macro", new MetaMacroJSONHandler());
			// The navigation bar children use short tag names ("BarItem", "LeftButton",
			// "RightButton"), so any other element using one of these tag names will get the
			// navigation bar handler.
			handlers.put("BarItem", new MetaNavigationBarItemJSONHandler());
			// "NavigationBar" is separate from "NavigationList", "NavigationListRow" and
			// "NavigationItem". Each of these four tags needs its own entry to resolve.
			handlers.put("NavigationBar", new MetaNavigationBarJSONHandler());
			handlers.put("LeftButton", new MetaNavigationBarLeftButtonJSONHandler());
			handlers.put("RightButton", new MetaNavigationBarRightButtonJSONHandler());
			// "Operation", "OperationCollection" and the component tag "OperationBar" are three
			// keys with three handlers. A collection tag does not fall back to the single-item
			// handler.
			handlers.put("Operation", new MetaOperationJSONHandler());
			handlers.put("OperationCollection", new MetaOperationCollectionJSONHandler());
			handlers.put("TimerTask", new MetaTimerTaskJSONHandler());
			handlers.put("UICalcExpr", new MetaUICalcExprJSONHandler());
			handlers.put("UICheckRule", new MetaUICheckRuleJSONHandler());
			handlers.put("Variant", new MetaVariantJSONHandler());
			// "View" matches only the exact tag. "ComponentView", "ListView", "TableView",
			// "PopView", "DictView", "CollapseView", "ShrinkView" and "CountDownView" each have
			// their own entry.
			handlers.put("View", new MetaViewJSONHandler());

			// "CellFormat" maps to the grid cell format handler even though it is registered
			// outside the Grid group.
			handlers.put("CellFormat", new MetaGridCellFormatJSONHandler());

			// "Custom" is distinct from "CustomLayout", "CustomLayoutPanel", "CustomCondition" and
			// "CustomConditionPara". Each of these needs its own key.
			handlers.put("Custom", new MetaCustomJSONHandler());

			// 地图控件
			handlers.put("Map", new MetaMapDrawJSONHandler());
			// The mask editor handler class has no Meta prefix, unlike its neighbours. That
			// difference has no effect here, because only the key "MaskEditor" is used for lookup.
			handlers.put("MaskEditor", new MaskEditorJSONHandler());

			// UI组件Map
			handlers.put("Block", new MetaBlockJSONHandler());
			// The component group mixes handlers imported from meta.json.com.comp and from
			// mid.web.json.com.comp. Moving a class between those packages only needs an import
			// change; the key is unaffected.
			handlers.put("BPMGraph", new MetaBPMGraphJSONHandler());
			handlers.put("Button", new MetaButtonJSONHandler());
			// "ImageButton", "Image", "ImageList" and the later "ImageItem" are four separate
			// keys, and none of them falls back to another.
			handlers.put("ImageButton", new MetaImageButtonJSONHandler());
			handlers.put("Calendar", new MetaCalendarJSONHandler());
			handlers.put("Chart", new MetaChartJSONHandler());
			handlers.put("CheckBox", new MetaCheckBoxJSONHandler());
			handlers.put("CheckListBox", new MetaCheckListBoxJSONHandler());
			handlers.put("CollapseView", new MetaCollapseViewJSONHandler());
			handlers.put("ColorPicker", new MetaColorPickerJSONHandler());
			handlers.put("ComboBox", new MetaComboBoxJSONHandler());
			// This entry holds a builder class under the handler map; it is stored as an
			// AbstractJSONHandler like the rest.
			handlers.put("CompDict", new MetaCompDictJSONBuilder());
			handlers.put("Condition", new MetaConditionJSONHandler());
			handlers.put("ConditionTarget", new MetaConditionTargetJSONHandler());
			// "Container" is an exact key. Panel and layout tags do not resolve through it.
			handlers.put("Container", new MetaContainerJSONHandler());
			handlers.put("CountDownView", new MetaCountDownViewJSONHandler());
			handlers.put("CountUp", new MetaCountUpJSONHandler());
			// "Empty" is a real tag with its own handler, not a fallback for unknown tags; unknown
			// tags still throw in getHandler.
			handlers.put("Empty", new MetaEmptyJSONHandler());
			handlers.put("CustomCondition", new MetaCustomConditionJSONHandler());
			handlers.put("CustomConditionPara", new MetaCustomConditionParaJSONHandler());
			handlers.put("DataBinding", new MetaDataBindingJSONHandler());
			handlers.put("DatePicker", new MetaDatePickerJSONHandler());
			handlers.put("DateRangePicker", new MetaDateRangePickerJSONHandler());
			// "Dict", "DictView", "DictViewColumn", "DynamicDict" and "CompDict" are all separate
			// entries. A lookup for one never returns another's handler.
			handlers.put("Dict", new MetaDictJSONHandler());
			handlers.put("DictViewColumn", new MetaDictViewColumnJSONHandler());
			handlers.put("DictView", new MetaDictViewJSONHandler());
			handlers.put("DropdownButton", new MetaDropdownButtonJSONHandler());
			handlers.put("DynamicDict", new MetaDynamicDictJSONHandler());
			handlers.put("FileChooser", new MetaFileChooserJSONHandler());
			handlers.put("FlatCanvas", new MetaFlatCanvasJSONHandler());
			// "FontPicker" and "Font" are separate keys. So are "Format" on the next lines and the
			// earlier "CellFormat", which uses the grid cell format handler instead.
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
			// "NavigationList" and "NavigationListRow" use handlers from two different packages:
			// the list from mid.web.json.com.comp and the row from meta.json.com.comp.
			handlers.put("NavigationList", new MetaNavigationListJSONHandler());
			handlers.put("NavigationListRow", new MetaNavigationListRowJSONHandler());
			handlers.put("NumberEditor", new MetaNumberEditorJSONHandler());
			handlers.put("NumberInfoEditor",new MetaNumberInfoEditorJSONHandler());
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
			// "RowLayout" is keyed in the component group, and its handler is imported from
			// mid.web.json.com.comp, not from the layout package that the other layout keys use.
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
			// "TabGroup" and "TabItem" are separate from "TabPanel", "TabLayout" and
			// "LayoutTabItem". All five need their own entries.
			handlers.put("TabGroup", new MetaTabGroupJSONHandler());
			handlers.put("TabItem", new MetaTabItemJSONHandler());
			handlers.put("TableRow", new MetaTableRowJSONHandler());
			handlers.put("TableView", new MetaTableViewJSONHandler());
			handlers.put("TextArea", new MetaTextAreaJSONHandler());
			handlers.put("TextButton", new MetaTextButtonJSONHandler());
			handlers.put("TextEditor", new MetaTextEditorJSONHandler());
			handlers.put("TimePicker", new MetaTimePickerJSONHandler());
			// "TimeZoneDatePicker", "UTCDatePicker", "DatePicker" and "DateRangePicker" are four
			// separate keys, each with a distinct handler class.
			handlers.put("TimeZoneDatePicker", new MetaTimeZoneDatePickerJSONHandler());
			// "ToolBar", "ToolBarCollapse" and "ToolBarExpand" are separate keys. Removing
			// "ToolBar" would not make the other two fall back to anything.
			handlers.put("ToolBarCollapse", new MetaToolBarCollapseJSONHandler());
			handlers.put("ToolBarExpand", new MetaToolBarExpandJSONHandler());
			handlers.put("ToolBar", new MetaToolBarJSONHandler());
			handlers.put("UploadButton", new MetaUploadButtonJSONHandler());
			handlers.put("UTCDatePicker", new MetaUTCDatePickerJSONHandler());
			handlers.put("ValidateBox", new MetaValidateBoxJSONHandler());
			handlers.put("WebBrowser", new MetaWebBrowserJSONHandler());
			// "WizardItem", "WizardItemList" and "WizardList" are three exact keys. "WizardPanel",
			// "WizardLayout" and "LayoutWizardItem" are separate again.
			handlers.put("WizardItem", new MetaWizardItemJSONHandler());
			handlers.put("WizardItemList", new MetaWizardItemListJSONHandler());
			handlers.put("WizardList", new MetaWizardListJSONHandler());
			// "MonthPicker" sits after the wizard entries rather than in alphabetical order.
			// Position in this block only matters when a key repeats, so placing it here changes
			// nothing.
			handlers.put("MonthPicker", new MetaMonthPickerJSONHandler());

			// Grid
			handlers.put("ColumnExpand", new MetaColumnExpandJSONHandler());
			// The grid group uses handlers from meta.json.com.grid only. Each grid child tag is
			// looked up on its own, with no prefixing by "Grid".
			handlers.put("ExtOpt", new MetaExtOptJSONHandler());
			handlers.put("FilterValue", new MetaFilterValueJSONHandler());
			// "GridCell" and the earlier "CellFormat" both use grid handlers but are two keys. A
			// cell format element must carry the tag "CellFormat" to reach its handler.
			handlers.put("GridCell", new MetaGridCellJSONHandler());
			handlers.put("GridColumn", new MetaGridColumnJSONHandler());
			handlers.put("GridFilter", new MetaGridFilterJSONHandler());
			// "Grid" and its child tags each need their own entry, because lookup is by exact tag
			// name and does not fall back to a parent tag.
			handlers.put("Grid", new MetaGridJSONHandler());
			handlers.put("GridRow", new MetaGridRowJSONHandler());
			// "RowAreaExpand", "RowExpand" and "RowTree" are separate grid keys, and
			// "ColumnExpand" above is separate again. The list view "RowAction" is unrelated to
			// these.
			handlers.put("RowAreaExpand", new MetaRowAreaExpandJSONHandler());
			handlers.put("RowExpand", new MetaRowExpandJSONHandler());
			handlers.put("RowTree", new MetaRowTreeJSONHandler());
			handlers.put("Trace", new MetaTraceJSONHandler());

			//动态单元格类型
			handlers.put("CellTypeDef",new MetaCellTypeDefJSONHandler());
			// Both cell type entries use handlers from the dynamic package, the only entries in
			// this map that do.
			handlers.put("CellTypeGroup",new MetaCellTypeGroupJSONHandler());

			// ListView
			handlers.put("Gallery", new MetaGalleryJSONHandler());
			// The list view group uses handlers from meta.json.com.listview, except "MoreItem",
			// whose handler is imported from mid.web.json.com.listview.
			handlers.put("ListLayoutView", new MetaListLayoutViewJSONHandler());
			handlers.put("ListViewColumn", new MetaListViewColumnJSONHandler());
			handlers.put("ListView", new MetaListViewJSONHandler());
			handlers.put("ListViewItem", new MetaListViewItemJSONHandler());
			handlers.put("ListViewRow", new MetaListViewRowJSONHandler());
			handlers.put("MoreItem", new MetaMoreItemJSONHandler());
			handlers.put("Rotator", new MetaRotatorJSONHandler());
			handlers.put("RotatorList", new MetaRotatorListJSONHandler());
			// "RowAction" is keyed among the list view tags. A grid row tag does not resolve to
			// it.
			handlers.put("RowAction", new MetaRowActionJSONHandler());
			handlers.put("WaterFall", new MetaWaterFallJSONHandler());
			handlers.put("TiledList", new MetaTiledListJSONHandler());

			// The tag "ImageItem" maps to MetaImageListItemJSONHandler; the tag name and class
			// name do not match.
			handlers.put("ImageItem", new MetaImageListItemJSONHandler());
			// This group mixes packages. "ImageItem", "ItemFilterCollection" and "QueryDef" come
			// from mid.web.json.com.properties, "Parameter" and "ProgressItem" from
			// meta.json.com.properties, and "ScriptCollection" from mid.web.json.form.
			handlers.put("ItemFilterCollection", new MetaItemFilterCollectionJSONHandler());
			handlers.put("Parameter", new MetaParameterJSONHandler());
			handlers.put("ProgressItem", new MetaProgressItemJSONHandler());
			handlers.put("QueryDef", new MetaQueryDefJSONHandler());
			handlers.put("ScriptCollection", new MetaScriptCollectionJSONHandler());
			// "Item" is a plain tag name matched exactly; it does not act as a default for other
			// item-like tags.
			handlers.put("Item", new MetaDefaultItemJSONHandler());

			// "TableColumn" uses a handler from mid.web.json.panel. It is distinct from "Column",
			// "LayoutColumn" and "GridColumn".
			handlers.put("TableColumn", new MetaTableColumnJSONHandler());
			// "Carousel" and "BatchImageUploader" are keyed at the end. Both handlers come from
			// meta.json.com.comp, like most of the component group.
			handlers.put("Carousel", new MetaCarouselJSONHandler());
			handlers.put("BatchImageUploader", new MetaBatchImageUploaderJSONHandler());
		}
	}

	/**
	 * Adds or replaces the handler for a tag name. A later call with the same name overwrites the
	 * earlier entry, including any built-in entry set in the static block, so registration order
	 * decides which handler wins.
	 */
	public static void register(String tagName, AbstractJSONHandler handler) {
		// Any string works as a key, including null, since HashMap accepts a null key. If handler
		// is null, the entry holds a null value, and getHandler then throws for that tag just as
		// it would for an unknown one. For example, register("Button", null) makes
		// getHandler("Button") throw.
		handlers.put(tagName, handler);
	}

	/**
	 * 根据标签名获取对应的json处理类，未定义时抛出异常
	 */
	public static AbstractJSONHandler<AbstractMetaObject, ISerializeContext> getHandler(String tagName) {
		// A HashMap lookup accepts a null key; no handler is ever stored under null by this class,
		// so a null tagName reaches the exception below unless register was called with null.
		AbstractJSONHandler<AbstractMetaObject, ISerializeContext> handler = handlers.get(tagName);
		// A key mapped to a null value, which can only come from register with a null handler, is
		// treated the same as a missing key.
		if (handler != null) {
			// Each call returns the same stored instance for a tag, so any state a handler holds
			// is shared by every caller that looks up that tag.
			return handler;
		}
		// Unknown tags fail loudly here rather than returning null, so callers never need a null
		// check. The message embeds the tag name as given, including "null" when tagName is null.
		throw new RuntimeException("类型: " + tagName + " 未定义json处理类");
	}
}
