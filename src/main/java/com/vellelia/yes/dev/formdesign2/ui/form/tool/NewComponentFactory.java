/*
 * Builds the design-time components that a form designer places on a form, and wires new data
 * tables into the form's data object. newComponent and newLayoutComponent turn an integer type
 * code into a fresh component for a given site. They seed a few container types with default
 * columns, rows or a first page, and return null for codes they do not know. newDataTable creates
 * a meta table and its cache twin, registers them with the form's MetaDataSource and the Cache
 * singleton, records what it created in a NewDataTableInfo, and then seeds a grid or list
 * component with columns bound to that table. Later calls with isOperate set, and removeDataTable,
 * read that same NewDataTableInfo to re-attach or detach the recorded objects, so a non-operate
 * call must have filled it first.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignAttachment2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignBPMGraph2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignChart2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCheckBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCheckListBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignComboBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCompDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCustom2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDatePicker2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDictView2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDropdownButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDynamicDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignEmbed2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignFileChooser2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignFlatCanvas2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignHyperLink2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignIcon2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignImage2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignImageButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignLabel2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignMapDraw;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignMonthPicker;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignNavigationList2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignNumberEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignPasswordEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRadioButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRichEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSegmentedControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSeparator2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSplitButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignStepEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSubForm;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextArea2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTimePicker;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignToolBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignUTCDatePicker2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignWebBroswer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignControlExt;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignShrinkView;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignSlidingLayoutPanel;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignGallery2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignListView2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignRotator2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignRotatorList2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignTiledList2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignWaterFall2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignPopView2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignRefreshControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignAttachmentItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignBPMGraphItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignChartItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCheckBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCheckListBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignComboBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCompDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignContainerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCustomItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDatePickerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDictViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDropdownButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDynamicDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignEmbedItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignFileChooserItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignHyperLinkItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignIconItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignImageButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignImageItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignLabelItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignMapDrawItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignNavigationListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignNumberEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignPasswordEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignRadioButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignRichEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignScoreBarItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSegmentedControlItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSeparatorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSplitButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignStepEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSubFormItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTabGroupItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextAreaItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignToolBarItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignUTCDatePickerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignWebBroswerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignBorderLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlexFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignGalleryItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignRotatorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignRotatorListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignTiledListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignWaterFallItem;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.DesignTableViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardListItem;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Holds only static members and no instance state, so every method works purely on the site,
 * component, info and Cache it is handed.
 */
public class NewComponentFactory {

    /**
     * Type codes that newComponent also accepts: each one except 276 gets a dedicated class there,
     * while 276 falls into the shared DesignControlExt case.
     */
    public static final Integer[] NotNewBuddyTypes = {209, 200, 223, 226, 276, 217, 216, 258, 257, 259, 256, 208, 231,
            201, 213, 236, 237, 227, 226, 253, 262, 247, 260, 233, 228, 268};
    /**
     * The codes newComponent maps to DesignGrid2 (217), DesignListView2 (216), DesignTiledList2
     * (258), DesignGallery2 (257), DesignWaterFall2 (259), DesignRotator2 (256) and
     * DesignRotatorList2 (263).
     */
    public static final Integer[] IsListControl = {217, 216, 258, 257, 259, 256, 263};

    /**
     * Maps a type code to a new design component attached to siteLayout, one class per case. An
     * unknown code falls through to default and the method returns null, so callers must check the
     * result before using it.
     */
    public static BaseDesignComponent2 newComponent(int type, IDesignComponentSite2 siteLayout) {
        BaseDesignComponent2 component = null;
        switch (type) {
            case 1:
                component = new DesignColumnLayoutPanel2(siteLayout);
                break;
            case 2:
                // Seeds a four-column, five-row grid: the columns alternate DefSize(0, 100) and
                // DefSize(1, 50), every row is DefSize(0, 30), and both gaps are 5.0.
                DesignGridLayoutPanel2 gridLayoutPanel = new DesignGridLayoutPanel2(siteLayout);
                gridLayoutPanel.addColumn(new DefSize(0, 100));
                gridLayoutPanel.addColumn(new DefSize(1, 50));
                gridLayoutPanel.addColumn(new DefSize(0, 100));
                gridLayoutPanel.addColumn(new DefSize(1, 50));
                // One null minimum width is added per column, giving four entries to match the
                // four columns added just above.
                gridLayoutPanel.addMinColumnWidth(null);
                gridLayoutPanel.addMinColumnWidth(null);
                gridLayoutPanel.addMinColumnWidth(null);
                gridLayoutPanel.addMinColumnWidth(null);
                gridLayoutPanel.addRow(new DefSize(0, 30));
                gridLayoutPanel.addRow(new DefSize(0, 30));
                gridLayoutPanel.addRow(new DefSize(0, 30));
                gridLayoutPanel.addRow(new DefSize(0, 30));
                gridLayoutPanel.addRow(new DefSize(0, 30));
                gridLayoutPanel.setVgap(5.0);
                gridLayoutPanel.setHgap(5.0);
                component = gridLayoutPanel;
                break;
            case 8:
                component = new DesignBorderLayoutPanel2(siteLayout);
                break;
            case 7:
                component = new DesignFlowLayoutPanel2(siteLayout);
                break;
            case 9:
                component = new DesignFlexFlowLayoutPanel2(siteLayout);
                break;
            case 5:
                DesignTabPanel2 tabPanel = new DesignTabPanel2(siteLayout);
                // The tab panel starts with a single tab captioned NewTab at index 0, so it is not
                // empty when first created; the wizard panel below does the same with a page
                // captioned NewPage.
                tabPanel.addComponent(0, "NewTab", null);
                component = tabPanel;
                break;
            case 12:
                DesignWizardPanel2 wizardPage = new DesignWizardPanel2(siteLayout);
                wizardPage.addComponent(0, "NewPage", null);
                component = wizardPage;
                break;
            case 3:
                component = new DesignSplitPanel2(siteLayout);
                break;
            case 223:
                component = new DesignToolBar2(siteLayout);
                break;
            case 200:
                component = new DesignButton2(siteLayout);
                break;
            case 214:
                component = new DesignTextButton2(siteLayout);
                break;
            case 209:
                component = new DesignLabel2(siteLayout);
                break;
            case 202:
                component = new DesignCheckListBox2(siteLayout);
                break;
            case 213:
                component = new DesignRadioButton2(siteLayout);
                break;
            case 204:
                component = new DesignComboBox2(siteLayout);
                break;
            case 237:
                component = new DesignDropdownButton2(siteLayout);
                break;
            case 236:
                component = new DesignSplitButton2(siteLayout);
                break;
            case 205:
                component = new DesignDatePicker2(siteLayout);
                break;
            case 254:
                component = new DesignUTCDatePicker2(siteLayout);
                break;
            case 284:
                component = new DesignMonthPicker(siteLayout);
                break;
            case 285:
                component = new DesignTimePicker(siteLayout);
                break;
            case 206:
                component = new DesignDict2(siteLayout);
                break;
            case 215:
                component = new DesignTextEditor2(siteLayout);
                break;
            case 234:
                component = new DesignPasswordEditor2(siteLayout);
                break;
            case 210:
                component = new DesignNumberEditor2(siteLayout);
                break;
            case 246:
                component = new DesignTextArea2(siteLayout);
                break;
            case 225:
                component = new DesignRichEditor2(siteLayout);
                break;
            case 211:
                component = new DesignImage2(siteLayout);
                break;
            case 271:
                component = new DesignImageButton2(siteLayout);
                break;
            case 208:
                component = new DesignHyperLink2(siteLayout);
                break;
            case 201:
                component = new DesignCheckBox2(siteLayout);
                break;
            case 245:
                component = new DesignAttachment2(siteLayout);
                break;
            case 217:
                DesignGrid2 grid2 = new DesignGrid2(siteLayout);
                // The cast relies on DesignGrid2 exposing a MetaGrid as its meta object.
                MetaGrid metaGrid = (MetaGrid) grid2.getMetaObject();
                // The form type is read through the new grid's own site, so that site must already
                // resolve to a MetaForm. For form types 5 and 3 the grid's page load type is set
                // to 2; any other form type leaves the MetaGrid value untouched.
                int formType = grid2.getSite().getMetaForm().getFormType();
                if (formType == 5 || formType == 3) {
                    metaGrid.setPageLoadType(2);
                }
                component = grid2;
                break;
            case 264:
                component = new DesignTableView2(siteLayout);
                break;
            case 216:
                DesignListView2 listView2 = new DesignListView2(siteLayout);
                // The same form-type rule as the grid case, applied here to the MetaListView: form
                // types 5 and 3 get page load type 2.
                MetaListView metaListView = (MetaListView) listView2.getMetaObject();
                int formTypeOfListView = listView2.getSite().getMetaForm().getFormType();
                if (formTypeOfListView == 5 || formTypeOfListView == 3) {
                    metaListView.setPageLoadType(2);
                }
                component = listView2;
                break;
            case 258:
                component = new DesignTiledList2(siteLayout);
                break;
            case 267:
                component = new DesignWizardList2(siteLayout);
                break;
            case 257:
                component = new DesignGallery2(siteLayout);
                break;
            case 256:
                component = new DesignRotator2(siteLayout);
                break;
            case 263:
                component = new DesignRotatorList2(siteLayout);
                break;
            case 259:
                component = new DesignWaterFall2(siteLayout);
                break;
            case 244:
                component = new DesignDictView2(siteLayout);
                break;
            case 231:
                component = new DesignSeparator2(siteLayout);
                break;
            case 233:
                component = new DesignWebBroswer2(siteLayout);
                break;
            case 239:
                component = new DesignBPMGraph2(siteLayout);
                break;
            case 242:
                component = new DesignCompDict2(siteLayout);
                break;
            case 247:
                component = new DesignSubDetail2(siteLayout);
                break;
            case 253:
                component = new DesignEmbed2(siteLayout);
                break;
            case 274:
                component = new DesignFlatCanvas2(siteLayout);
                break;
            case 262:
                component = new DesignTabGroup(siteLayout);
                break;
            case 13:
                component = new DesignLinearLayoutPanel2(siteLayout);
                break;
            case 212:
            case 218:
            case 272:
            case 275:
            case 276:
            case 277:
            case 278:
            case 279:
            case 281:
            case 282:
            case 283:
            case 286:
                // Twelve codes share DesignControlExt, which receives the code itself so one class
                // can stand for each of them. Code 272 lands here, whereas newLayoutComponent
                // builds a DesignScoreBarItem for it.
                component = new DesignControlExt(type, siteLayout);
                break;
            case 280:
                component = new DesignShrinkView(siteLayout);
                break;
            case 14:
                component = new DesignSlidingLayoutPanel(siteLayout);
                break;
            case 226:
                component = new DesignChart2(siteLayout);
                break;
            case 260:
                component = new DesignSegmentedControl2(siteLayout);
                break;
            case 270:
                component = new DesignIcon2(siteLayout);
                break;
            case 265:
                component = new DesignStepEditor2(siteLayout);
                break;
            case 268:
                component = new DesignRefreshControl2(siteLayout);
                break;
            case 251:
                component = new DesignFileChooser2(siteLayout);
                break;
            case 227:
                component = new DesignMapDraw(siteLayout);
                break;
            case 266:
                component = new DesignPopView2(siteLayout);
                break;
            case 241:
                component = new DesignDynamicDict2(siteLayout);
                break;
            case 228:
                component = new DesignContainer2(siteLayout);
                break;
            case 250:
                component = new DesignSubForm(siteLayout);
                break;
            case 30000:
                component = new DesignNavigationList2(siteLayout);
                break;
            case 11:
                // The fluid table layout starts with two DefSize(1, 50) columns.
                DesignFluidTableLayoutPanel2 fluidTableLayoutPanel2 = new DesignFluidTableLayoutPanel2(siteLayout);
                fluidTableLayoutPanel2.addColumn(new DefSize(1, 50));
                fluidTableLayoutPanel2.addColumn(new DefSize(1, 50));
                component = fluidTableLayoutPanel2;
                break;
            case 10000:
                component = new DesignCustom2(siteLayout);
                break;
            default:
                break;
        }
        // Still null when no case matched.
        return component;
    }

    //设置传入component的DataTable等参数
    public static void newDataTable(IDesignComponentSite2 siteLayout, BaseDesignComponent2 component, String tableKey, String tableCaption, boolean isMaster, int type, boolean isOperate, NewDataTableInfo info) {
        // Has three paths. With isOperate and isMaster it re-attaches the objects recorded in info
        // and returns. With isOperate but not isMaster it does nothing at all. Without isOperate
        // it creates the master table when isMaster, stores it in info, and then seeds the
        // component's columns whether or not isMaster is set.
        Cache cache = Cache.getInstance();
        // cacheForm is looked up by the site's form key, while later lookups use the MetaForm's
        // key. Both must name the same form for the cache and meta sides to match.
        CacheForm cacheForm = cache.getFormList().getBy(siteLayout.getFormKey());
        // The site's base component must carry a MetaForm; its data source holds the meta data
        // object this method edits.
        MetaForm metaForm = (MetaForm) siteLayout.getBaseComponent().getMetaObject();
        MetaDataSource dataSource = metaForm.getDataSource();
        if (isOperate) {
            if (isMaster) {
                // info must come from an earlier non-operate call. A null meta data object means
                // that call only added a table to an existing data object, so only the recorded
                // table goes back in. A non-null one means that call created the whole data
                // object, which is re-installed on the form and in the Cache list.
                MetaDataObject metaDataObject = info.getMetaDataObject();
                CacheDataObject cacheDataObject = info.getCacheDataObject();
                if (metaDataObject == null) {
                    MetaDataObject dataObject = dataSource.getDataObject();
                    // Creates an empty table collection first if the data object has none, so the
                    // add cannot hit a null collection.
                    if (dataObject.getTableCollection() == null) {
                        dataObject.setTableCollection(new MetaTableCollection());
                    }
                    dataObject.getTableCollection().add(info.getMetaTable());
                    String formKey = metaForm.getKey();
                    // The cache side gets the matching CacheTable from info, keeping the meta and
                    // cache data objects in step.
                    cache.getFormList().getBy(formKey).getDataSource().getDataObject().add(info.getCacheTable());
                } else {
                    dataSource.setDataObject(metaDataObject);
                    cache.getFormList().getBy(metaForm.getKey()).getDataSource().setDataObject(cacheDataObject);
                    cache.getDataObjectList().add(cacheDataObject);
                }
                // Returning here skips the column seeding below, which only the non-operate path
                // performs.
                return;
            }
        } else {
            MetaTable metaTable = null;
            if (isMaster) {
                // The new master table takes the caller's key and caption and is put in table mode
                // 1 before its cache twin is derived from it.
                metaTable = DataObjectDesignerUtil.createNewMetaTable(2, false, tableKey, tableCaption);
                metaTable.setTableMode(1);
                CacheTable cacheTable = DataObjectDesignerUtil.createCacheTable(metaTable);
                try {
                    // 创建cacheTable
                    cacheTable = DataObjectDesignerUtil.createCacheTable(metaTable);
                    // A form without a data object gets a whole new one built around this table;
                    // otherwise the table is appended to the existing data object.
                    MetaDataObject dataObject = dataSource.getDataObject();
                    if (dataObject == null) {
                        DesignForm2 designForm = component.getForm();
                        // The new data object is named after the design form's key and caption and
                        // built for the MetaForm's form type, with primary type 0.
                        dataObject = DataObjectDesignerUtil.createNewDataObject(designForm.getKey(), designForm.getCaption(), metaForm.getFormType());
                        dataObject.setPrimaryType(0);
                        // 从新取一次
                        metaTable = dataObject.getTableCollection().get(0);
                        metaTable.setTableMode(1);
                        metaTable.setKey(tableKey);
                        metaTable.setCaption(tableCaption);
                        dataObject.setMainTableKey(tableKey);
                        dataSource.setDataObject(dataObject);
                        // The meta and cache data objects are registered on the form's data
                        // source, the Cache data object list and the form's cache data source.
                        // They are also stored in info, which is what later tells removeDataTable
                        // and the isOperate path that a whole data object was created.
                        CacheDataObject cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(dataObject);
                        cache.getDataObjectList().add(cacheDataObject);
                        cacheForm.getDataSource().setDataObject(cacheDataObject);
                        info.setMetaDataObject(dataObject);
                        info.setCacheDataObject(cacheDataObject);
                    } else {
                        String formKey = metaForm.getKey();
                        // The cache data object is fetched through the form list by the MetaForm
                        // key, so it must already exist whenever the meta data object does, or the
                        // add below fails.
                        CacheDataObject cacheDataObject = cache.getFormList().getBy(formKey).getDataSource().getDataObject();
                        if (dataObject.getTableCollection() == null) {
                            dataObject.setTableCollection(new MetaTableCollection());
                        }
                        dataObject.getTableCollection().add(metaTable);
                        cacheDataObject.add(cacheTable);
                    }
                    // Whichever branch ran, info records the table so that removeDataTable can
                    // later find its key.
                    info.setMetaTable(metaTable);
                    info.setCacheTable(cacheTable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only type 217, the code newComponent maps to DesignGrid2, gets grid seeding. The
            // cast assumes callers pass that code only together with a DesignGrid2.
            if (type == 217) {
                DesignGrid2 grid2 = (DesignGrid2) component;
                DesignGridModel2 model = grid2.getModel();

                // 添加"选择"列
                DesignGridColumn2 column = new DesignGridColumn2(model);
                // newColumnKey gives the column a generated key before it is added; the caption
                // comes from the Form string table entry Select.
                model.newColumnKey(column);
                column.setCaption(StringTable.getString("Form", "Select"));
                model.addColumn(-1, column);

                // A single row of type 2 is created and bound to a table: the master table's key
                // when isMaster, otherwise tableKey as passed in.
                DesignGridRow2 row = new DesignGridRow2(grid2, model);
                model.newRowKey(row);
                MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
                metaRow.setRowType(2);
                metaRow.setTableKey(isMaster ? metaTable.getKey() : tableKey);
                model.addRow(-1, row);

                // "选择"
                DesignGridCell2 cell = model.getCell(0, 0);
                MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
                // Cell type 201 is the code newComponent maps to DesignCheckBox2, and
                // setSelect(true) flags this cell as the select cell.
                metaCell.setCellType(201);
                // The generated cell key is removed from the site's key collection before the cell
                // is renamed to select. That way the collection does not keep a key that no cell
                // carries.
                grid2.getSite().getKeys().remove(cell.getKey());
                cell.setKey("select");
                cell.setCaption(StringTable.getString("Form", "Select"));
                metaCell.setSelect(true);

                // Data columns are added only for a non-master table with a non-empty key. A
                // master table, or an empty key, leaves the grid with just the select column.
                if (!isMaster) {
                    if (!tableKey.isEmpty()) {
                        // cacheDataObject不存在时从元数据表取列
                        CacheDataObject cacheDataObject = Cache.getDataObject(siteLayout.getFormKey());
                        // Both sources give a key, caption and data type for each column, and
                        // addColumnByDataColumn turns each into a bound grid column, in the
                        // table's column order.
                        if (cacheDataObject == null) {
                            // This fallback requires the form's meta data object to contain a
                            // table under tableKey.
                            MetaTable tmpMetaTable = dataSource.getDataObject().getTable(tableKey);
                            for (MetaColumn metaColumn : tmpMetaTable) {
                                MetaColumn tmpMetaColumn = metaColumn;
                                String key = tmpMetaColumn.getKey();
                                String caption = tmpMetaColumn.getCaption();
                                int dataType = tmpMetaColumn.getDataType();
                                addColumnByDataColumn(key, caption, dataType, model);
                            }
                        } else {
                            // Otherwise the cache table with that key is walked by index from 0 to
                            // size minus 1.
                            CacheTable table = cacheDataObject.getBy(tableKey);
                            for (int i = 0; i < table.size(); i++) {
                                CacheColumn cacheColumnTmp = table.get(i);
                                String key = cacheColumnTmp.getKey();
                                String caption = cacheColumnTmp.getCaption();
                                int dataType = cacheColumnTmp.getDataType();
                                addColumnByDataColumn(key, caption, dataType, model);
                            }
                        }
                    }
                }
            }

            // Runs for any BaseDesignList regardless of type. It adds one list column whose
            // caption is set to its generated key, then binds the list to a table key by the same
            // rule as the grid row.
            if (component instanceof BaseDesignList) {
                BaseDesignList designList = (BaseDesignList) component;
                DesignListViewModel2 listModel = designList.getModel();

                DesignListViewColumn column = new DesignListViewColumn(designList, listModel);
                listModel.newColumnKey(column);
                column.setCaption(column.getKey());
                listModel.add(-1, column);

                designList.setTableKey(isMaster ? metaTable.getKey() : tableKey);
            }
        }
    }

    /**
     * Adds one grid column bound to a data column, skipping keys that SystemField recognises so
     * system fields never get grid columns. The column key is the data column's own key, added
     * straight to the model's key list instead of through newColumnKey, so the grid column and the
     * data column share one key.
     */
    private static void addColumnByDataColumn(String tmpKey, String tmpCaption, int tmpDataType, DesignGridModel2 model) {
        if (!SystemField.isSystemField(tmpKey)) {
            DesignGridColumn2 gridTmpColumn = new DesignGridColumn2(model);
            model.getColumnKeys().add(tmpKey);
            gridTmpColumn.setKey(tmpKey);
            gridTmpColumn.setCaption(tmpCaption);
            // addColumn returns the index the column took; that index locates the column's cell in
            // row 0, the single row newDataTable added.
            int addColumn = model.addColumn(-1, gridTmpColumn);
            DesignGridCell2 cell = model.getCell(0, addColumn);
            MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
            // 按数据类型选择单元格类型
            switch (tmpDataType) {
                // Data type 1002 gives cell type 215, the code newComponent maps to
                // DesignTextEditor2. Types 1003 and 1004 give 205 (DesignDatePicker2), 1005 gives
                // 210 (DesignNumberEditor2), and 1010 gives 206 (DesignDict2). Any other data type
                // keeps the new cell's default type.
                case 1002:
                    metaCell.setCellType(215);
                    break;
                case 1003:
                case 1004:
                    metaCell.setCellType(205);
                    break;
                case 1005:
                    metaCell.setCellType(210);
                    break;
                case 1010:
                    metaCell.setCellType(206);
                    break;
                default:
                    break;
            }
            // 取出列显示的caption
            cell.setCaption(tmpCaption);
            // Binds the cell to the data column by the same key. For example, a column Amount with
            // data type 1005 ends up as a cell of type 210, captioned with the column's caption
            // and bound to Amount.
            metaCell.ensureDataBinding().setColumnKey(tmpKey);
        }
    }

    /**
     * Undoes what newDataTable recorded in info. A null meta data object in info means only a
     * table was added, so just that table's key is removed. Otherwise the whole data object is
     * detached from the form and dropped from the Cache list.
     */
    public static void removeDataTable(IDesignComponentSite2 siteLayout, NewDataTableInfo info) {
        try {
            Cache cache = Cache.getInstance();
            CacheForm cacheForm = cache.getFormList().getBy(siteLayout.getFormKey());
            MetaForm metaForm = (MetaForm) siteLayout.getBaseComponent().getMetaObject();
            MetaDataSource dataSource = metaForm.getDataSource();
            MetaDataObject metaDataObject = info.getMetaDataObject();
            CacheDataObject cacheDataObject = info.getCacheDataObject();
            if (metaDataObject == null) {
                MetaDataObject dataObject = dataSource.getDataObject();
                String formKey = metaForm.getKey();
                cacheDataObject = cache.getFormList().getBy(formKey).getDataSource().getDataObject();
                // The key comes from info's meta table, so info must hold one. The key is removed
                // from the form's meta table collection and from the form's cache data object.
                String key = info.getMetaTable().getKey();
                cacheDataObject.remove(key);
                dataObject.getTableCollection().remove(key);
                cacheForm.getDataSource().getDataObject().remove(key);
            } else {
                // Setting both data sources to null returns the form to having no data object, the
                // state it was in before newDataTable created one.
                dataSource.setDataObject(null);
                cache.getDataObjectList().remove(cacheDataObject);
                cache.getFormList().getBy(metaForm.getKey()).getDataSource().setDataObject(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新建布局组件
    public static BaseLayoutComponent newLayoutComponent(int type, ILayoutComponentSite siteLayout) {
        // Counterpart of newComponent for the layout view: it builds BaseLayoutComponent items for
        // largely the same codes, with the same grid, fluid table, tab and wizard defaults. It has
        // no case for several codes newComponent handles, such as 217, 266, 268, 284, 285 and
        // every DesignControlExt code other than 272, so those return null here. Code 272 builds a
        // DesignScoreBarItem.
        BaseLayoutComponent component = null;
        switch (type) {
            case 1:
                component = new DesignColumnLayout(siteLayout);
                break;
            case 7:
                component = new DesignFlowLayout(siteLayout);
                break;
            case 9:
                component = new DesignFlexFlowLayout(siteLayout);
                break;
            case 8:
                component = new DesignBorderLayout(siteLayout);
                break;
            case 2:
                // The same four-column, five-row grid, four null minimum widths and 5.0 gaps as
                // case 2 of newComponent.
                DesignGridLayout gridLayout = new DesignGridLayout(siteLayout);
                gridLayout.addColumn(new DefSize(0, 100));
                gridLayout.addColumn(new DefSize(1, 50));
                gridLayout.addColumn(new DefSize(0, 100));
                gridLayout.addColumn(new DefSize(1, 50));
                gridLayout.addMinColumnWidth(null);
                gridLayout.addMinColumnWidth(null);
                gridLayout.addMinColumnWidth(null);
                gridLayout.addMinColumnWidth(null);
                gridLayout.addRow(new DefSize(0, 30));
                gridLayout.addRow(new DefSize(0, 30));
                gridLayout.addRow(new DefSize(0, 30));
                gridLayout.addRow(new DefSize(0, 30));
                gridLayout.addRow(new DefSize(0, 30));
                gridLayout.setVgap(5.0);
                gridLayout.setHgap(5.0);
                component = gridLayout;
                break;
            case 3:
                component = new DesignSplitLayout(siteLayout);
                break;
            case 11:
                // Two DefSize(1, 50) columns, as in case 11 of newComponent.
                DesignFluidTableLayout fluidTableLayout = new DesignFluidTableLayout(siteLayout);
                fluidTableLayout.addColumn(new DefSize(1, 50));
                fluidTableLayout.addColumn(new DefSize(1, 50));
                component = fluidTableLayout;
                break;
            case 12:
                DesignWizardLayout wizardLayout = new DesignWizardLayout(siteLayout);
                // The wizard and tab layouts each start with one entry at index 0, captioned
                // NewPage and NewTab, as their newComponent counterparts do.
                wizardLayout.addComponent(0, "NewPage", null);
                component = wizardLayout;
                break;
            case 5:
                DesignTabLayout tabLayout = new DesignTabLayout(siteLayout);
                tabLayout.addComponent(0, "NewTab", null);
                component = tabLayout;
                break;
            case 200:
                component = new DesignButtonItem(siteLayout);
                break;
            case 214:
                component = new DesignTextButtonItem(siteLayout);
                break;
            case 209:
                component = new DesignLabelItem(siteLayout);
                break;
            case 202:
                component = new DesignCheckListBoxItem(siteLayout);
                break;
            case 213:
                component = new DesignRadioButtonItem(siteLayout);
                break;
            case 204:
                component = new DesignComboBoxItem(siteLayout);
                break;
            case 237:
                component = new DesignDropdownButtonItem(siteLayout);
                break;
            case 236:
                component = new DesignSplitButtonItem(siteLayout);
                break;
            case 205:
                component = new DesignDatePickerItem(siteLayout);
                break;
            case 254:
                component = new DesignUTCDatePickerItem(siteLayout);
                break;
            case 206:
                component = new DesignDictItem(siteLayout);
                break;
            case 215:
                component = new DesignTextEditorItem(siteLayout);
                break;
            case 234:
                component = new DesignPasswordEditorItem(siteLayout);
                break;
            case 210:
                component = new DesignNumberEditorItem(siteLayout);
                break;
            case 246:
                component = new DesignTextAreaItem(siteLayout);
                break;
            case 225:
                component = new DesignRichEditorItem(siteLayout);
                break;
            case 211:
                component = new DesignImageItem(siteLayout);
                break;
            case 271:
                component = new DesignImageButtonItem(siteLayout);
                break;
            case 208:
                component = new DesignHyperLinkItem(siteLayout);
                break;
            case 201:
                component = new DesignCheckBoxItem(siteLayout);
                break;
            case 245:
                component = new DesignAttachmentItem(siteLayout);
                break;
            case 223:
                component = new DesignToolBarItem(siteLayout);
                break;
            case 264:
                component = new DesignTableViewItem(siteLayout);
                break;
            case 216:
                component = new DesignListViewItem(siteLayout);
                break;
            case 258:
                component = new DesignTiledListItem(siteLayout);
                break;
            case 267:
                component = new DesignWizardListItem(siteLayout);
                break;
            case 257:
                component = new DesignGalleryItem(siteLayout);
                break;
            case 256:
                component = new DesignRotatorItem(siteLayout);
                break;
            case 263:
                component = new DesignRotatorListItem(siteLayout);
                break;
            case 259:
                component = new DesignWaterFallItem(siteLayout);
                break;
            case 272:
                component = new DesignScoreBarItem(siteLayout);
                break;
            case 244:
                component = new DesignDictViewItem(siteLayout);
                break;
            case 265:
                component = new DesignStepEditorItem(siteLayout);
                break;
            case 231:
                component = new DesignSeparatorItem(siteLayout);
                break;
            case 233:
                component = new DesignWebBroswerItem(siteLayout);
                break;
            case 239:
                component = new DesignBPMGraphItem(siteLayout);
                break;
            case 242:
                component = new DesignCompDictItem(siteLayout);
                break;
            case 247:
                component = new DesignSubDetailItem(siteLayout);
                break;
            case 253:
                component = new DesignEmbedItem(siteLayout);
                break;
            case 262:
                component = new DesignTabGroupItem(siteLayout);
                break;
            case 13:
                component = new DesignLinearLayout(siteLayout);
                break;
            case 226:
                component = new DesignChartItem(siteLayout);
                break;
            case 260:
                component = new DesignSegmentedControlItem(siteLayout);
                break;
            case 270:
                component = new DesignIconItem(siteLayout);
                break;
            case 251:
                component = new DesignFileChooserItem(siteLayout);
                break;
            case 227:
                component = new DesignMapDrawItem(siteLayout);
                break;
            case 241:
                component = new DesignDynamicDictItem(siteLayout);
                break;
            case 228:
                component = new DesignContainerItem(siteLayout);
                break;
            case 250:
                component = new DesignSubFormItem(siteLayout);
                break;
            case 30000:
                component = new DesignNavigationListItem(siteLayout);
                break;
            case 10000:
                component = new DesignCustomItem(siteLayout);
                break;
            default:
                break;
        }
        // Null for any code without a case.
        return component;
    }
}
