/*
 * Maps a string key to a ready-made JSON builder for that kind of UI metadata object. A static
 * initializer fills one private HashMap when the class is first loaded and creates one builder
 * instance per key. getBuilder is the only way to read the map. Callers look up a builder by the
 * exact, case-sensitive key, and a key that was never registered yields null rather than an
 * exception. Nothing removes or replaces entries after initialization, so each lookup of the same
 * key returns the same shared instance for as long as the class stays loaded. To support a new
 * element type, import its builder and add a put for its key in the static block.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.ui.load.BlockJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BodyJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.ContainerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.CustomJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.FormJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.commondef.ItemFilterCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.container.SubDetailJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.AttachmentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.BPMGraphJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CalendarJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ChartJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CheckBoxJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CheckListBoxJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ColorPickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ComboBoxJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CompDictJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CountDownViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DatePickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DateRangePickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DictJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DictViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DropdownButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DynamicDictJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.FileChooserJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.FlatCanvasJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.FontPickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.GIFImageJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.GanttJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.HyperLinkJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.IconJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ImageJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ImageListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.LabelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.MapDrawJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.MonthPickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.NavigationListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.NumberEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.NumberInfoEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.PasswordEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.PopButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ProgressBarJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ProgressIndicatorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.RadioButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.RefreshControlJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.RichEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ScoreBarJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SearchBoxJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SegmentedControlJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SeparatorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ShrinkViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SliderJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SplitButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.StepEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SwitchJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextAreaJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextEditorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TimePickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TimeZoneDatePickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ToolBarJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.UTCDatePickerJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.UploadButtonJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ValidateBoxJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.WebBrowserJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.editview.EditViewColumnCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.editview.EditViewColumnJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.editview.EditViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.editview.EditViewRowJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.grid.GridColumnJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.grid.GridJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listlayoutview.ListLayoutViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listlayoutview.RowLayoutCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listlayoutview.RowLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewColumnCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewColumnJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewRowJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.extend.GalleryJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.extend.RotatorJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.extend.RotatorListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.extend.TiledListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.extend.WaterFallJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.tabgroup.TabGroupJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.tabgroup.TabItemJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.wizardlist.WizardItemJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.wizardlist.WizardItemListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.wizardlist.WizardListJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.navigationbar.NavigationBarItemJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.navigationbar.NavigationBarJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.BorderLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.ColumnLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FlexFlowLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FlowLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FluidTableLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.GeneralPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.LinearLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.PagePanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.SlidingLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.SplitPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.TabPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.WizardPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.customlayoutpanel.CustomLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.flexboxpaneljsonbuilder.FlexBoxPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.ColumnDefCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.ColumnDefJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.ExtraLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.GridLayoutPanelJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.GroupJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.HandleJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.RowDefCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.RowDefJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.popview.PopViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.tableview.TableRowJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.tableview.TableViewJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.BorderLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.ColumnLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.FlexFlowLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.FlowLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.FluidTableLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.GridLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.LinearLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.SplitLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.TabLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.TableLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.TableViewLayoutJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.ViewCollectionJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.viewcollection.WizardLayoutJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

/**
 * Holds no instance state: everything is static, so the class is used only through getBuilder.
 */
public class UIJSONBuilderMap {
	
	/**
	 * Key-to-builder registry. It is assigned and filled only in the static block and is only read
	 * afterwards. Class initialization completes before getBuilder can run, so threads calling
	 * getBuilder see the fully populated map without extra locking. The value type is raw, which
	 * lets builders for different meta types sit in one map.
	 */
	private static HashMap<String, AbstractJSONBuilder> builders = null;
	
	static {
		// Every key put below is distinct, so insertion order and the grouping comments have no
		// effect: HashMap lookup depends only on the key string. If the same key were put twice,
		// the later put would replace the earlier builder without any warning.
		builders = new HashMap<String, AbstractJSONBuilder>();
		
		// Page Structure
		builders.put("Form", new FormJSONBuilder());
		// Each put constructs its builder eagerly at class load. A constructor that throws here
		// fails class initialization with ExceptionInInitializerError, and every later use of
		// UIJSONBuilderMap then fails with NoClassDefFoundError.
		builders.put("Body", new BodyJSONBuilder());
		
		// ViewCollection
		builders.put("ViewCollection", new ViewCollectionJSONBuilder());
		
		// Group
		builders.put("Block", new BlockJSONBuilder());
		// ExtraLayout, Group and Handle use builders from the grid-panel package even though they
		// sit under the Group heading; only the key string matters for lookup.
		builders.put("ExtraLayout", new ExtraLayoutJSONBuilder());
		builders.put("Group", new GroupJSONBuilder());
		builders.put("Handle", new HandleJSONBuilder());
		
		// Collections
		builders.put("ColumnDefCollection", new ColumnDefCollectionJSONBuilder());
		// A collection key and its element key are separate entries, for example
		// ColumnDefCollection and ColumnDef. Each resolves to its own builder class and instance.
		builders.put("ColumnDef", new ColumnDefJSONBuilder());
		builders.put("ListViewColumnCollection", new ListViewColumnCollectionJSONBuilder());
		builders.put("ListViewColumn", new ListViewColumnJSONBuilder());
		builders.put("ListViewRow", new ListViewRowJSONBuilder());
		builders.put("EditViewColumnCollection", new EditViewColumnCollectionJSONBuilder());
		builders.put("EditViewColumn", new EditViewColumnJSONBuilder());
		builders.put("EditViewRow", new EditViewRowJSONBuilder());
		builders.put("RowDefCollection", new RowDefCollectionJSONBuilder());
		builders.put("RowDef", new RowDefJSONBuilder());
		builders.put("RowLayoutCollection", new RowLayoutCollectionJSONBuilder());
		builders.put("RowLayout", new RowLayoutJSONBuilder());
		// Chart is registered among the collection entries; its position in the block does not
		// change how it is found.
		builders.put("Chart", new ChartJSONBuilder());
		
		// Base
		builders.put("Container", new ContainerJSONBuilder());
		// Container, like Form, Body, Block and Custom, uses a builder from the top level of the
		// load package rather than from a control or panel sub-package.
		builders.put("Button", new ButtonJSONBuilder());

		// Button and ImageButton both use ButtonJSONBuilder but get separate instances. Both keys
		// therefore produce output through the same builder logic while sharing no object.
		builders.put("ImageButton", new ButtonJSONBuilder());
		builders.put("PopButton", new PopButtonJSONBuilder());
		builders.put("CheckBox", new CheckBoxJSONBuilder());
		builders.put("CheckListBox", new CheckListBoxJSONBuilder());
		builders.put("ColorPicker", new ColorPickerJSONBuilder());
		builders.put("ComboBox", new ComboBoxJSONBuilder());
		builders.put("DatePicker", new DatePickerJSONBuilder());
		builders.put("DateRangePicker", new DateRangePickerJSONBuilder());
		builders.put("MonthPicker", new MonthPickerJSONBuilder());
		builders.put("TimePicker", new TimePickerJSONBuilder());
		builders.put("Dict", new DictJSONBuilder());
		// Dict, DynamicDict and CompDict are three distinct keys with three builder classes, so
		// each dictionary variant must be looked up by its exact name.
		builders.put("DynamicDict", new DynamicDictJSONBuilder());
		builders.put("CompDict", new CompDictJSONBuilder());
		builders.put("DropdownButton", new DropdownButtonJSONBuilder());
		builders.put("FontPicker", new FontPickerJSONBuilder());
		builders.put("Grid", new GridJSONBuilder());

		builders.put("RichEditor", new RichEditorJSONBuilder());
		builders.put("FileChooser", new FileChooserJSONBuilder());
		// The key is Map while the builder class is MapDrawJSONBuilder. Lookups must use the key
		// string, not a name taken from the class: "MapDraw" returns null.
		builders.put("Map", new MapDrawJSONBuilder());
		builders.put("UTCDatePicker", new UTCDatePickerJSONBuilder());
		builders.put("WebBrowser", new WebBrowserJSONBuilder());
		builders.put("Gantt", new GanttJSONBuilder());
		builders.put("ProgressIndicator", new ProgressIndicatorJSONBuilder());
		// WizardList, WizardItem and WizardItemList come from the wizardlist package. WizardPanel
		// and WizardLayout further down resolve to panel and view-collection builders instead.
		builders.put("WizardList", new WizardListJSONBuilder());
		builders.put("WizardItem", new WizardItemJSONBuilder());
		builders.put("WizardItemList", new WizardItemListJSONBuilder());
		builders.put("NavigationBar", new NavigationBarJSONBuilder());
		// This builder is registered under BarItem, so a lookup with "NavigationBarItem" returns
		// null.
		builders.put("BarItem", new NavigationBarItemJSONBuilder());
		builders.put("NavigationList", new NavigationListJSONBuilder());
		builders.put("UploadButton", new UploadButtonJSONBuilder());

		builders.put("TimeZoneDatePicker", new TimeZoneDatePickerJSONBuilder());
		
		builders.put("HyperLink", new HyperLinkJSONBuilder());
		builders.put("Label", new LabelJSONBuilder());
		builders.put("Icon", new IconJSONBuilder());

		builders.put("GIFImage", new GIFImageJSONBuilder());
		builders.put("Calendar", new CalendarJSONBuilder());
		
		// ListView
		builders.put("ListView", new ListViewJSONBuilder());
		builders.put("EditView", new EditViewJSONBuilder());
		builders.put("ListLayoutView", new ListLayoutViewJSONBuilder());
		builders.put("Gallery",new GalleryJSONBuilder());
		builders.put("WaterFall",new WaterFallJSONBuilder());
		builders.put("TiledList",new TiledListJSONBuilder());
		builders.put("Rotator",new RotatorJSONBuilder());
		builders.put("RotatorList",new RotatorListJSONBuilder());

		builders.put("NumberEditor", new NumberEditorJSONBuilder());
		builders.put("StepEditor", new StepEditorJSONBuilder());
		builders.put("PasswordEditor", new PasswordEditorJSONBuilder());
		builders.put("Image", new ImageJSONBuilder());
		
		// ImageList
		builders.put("ImageList", new ImageListJSONBuilder());
		builders.put("ProgressBar", new ProgressBarJSONBuilder());
		builders.put("RadioButton", new RadioButtonJSONBuilder());
		builders.put("SplitButton", new SplitButtonJSONBuilder());
		builders.put("TextButton", new TextButtonJSONBuilder());
		builders.put("TextEditor", new TextEditorJSONBuilder());
		builders.put("ValidateBox", new ValidateBoxJSONBuilder());
		builders.put("ToolBar", new ToolBarJSONBuilder());
		builders.put("DictView", new DictViewJSONBuilder());
		// Custom resolves to CustomJSONBuilder only under this exact key. A custom element whose
		// key differs in any character gets null from getBuilder.
		builders.put("Custom", new CustomJSONBuilder());
		
		// BPMGraph
		builders.put("BPMGraph", new BPMGraphJSONBuilder());
		builders.put("FlatCanvas", new FlatCanvasJSONBuilder());
		builders.put("TextArea", new TextAreaJSONBuilder());
		builders.put("Attachment", new AttachmentJSONBuilder());
		builders.put("SearchBox", new SearchBoxJSONBuilder());
		builders.put("Separator", new SeparatorJSONBuilder());
		builders.put("ScoreBar", new ScoreBarJSONBuilder());
		builders.put("Switch", new SwitchJSONBuilder());
		builders.put("SegmentedControl", new SegmentedControlJSONBuilder());
		builders.put("NumberInfoEditor", new NumberInfoEditorJSONBuilder());
		builders.put("Slider", new SliderJSONBuilder());
		builders.put("CountDownView", new CountDownViewJSONBuilder());
		builders.put("ShrinkView", new ShrinkViewJSONBuilder());
		// TabGroup and TabItem come from the tabgroup package and are separate from TabPanel and
		// TabLayout below, which resolve to a panel builder and a view-collection builder
		// respectively.
		builders.put("TabGroup", new TabGroupJSONBuilder());
		builders.put("TabItem", new TabItemJSONBuilder());
		// The plain key Panel resolves to GeneralPanelJSONBuilder; each specific layout panel that
		// follows has its own key.
		builders.put("Panel", new GeneralPanelJSONBuilder());
		builders.put("BorderLayoutPanel", new BorderLayoutPanelJSONBuilder());
		builders.put("ColumnLayoutPanel", new ColumnLayoutPanelJSONBuilder());
		builders.put("FlexFlowLayoutPanel", new FlexFlowLayoutPanelJSONBuilder());
		builders.put("FlowLayoutPanel", new FlowLayoutPanelJSONBuilder());
		// GridLayoutPanel uses the grid-panel package builder. Its related parts (ColumnDef,
		// RowDef, Group, Handle, ExtraLayout) are registered earlier under their own keys.
		builders.put("GridLayoutPanel", new GridLayoutPanelJSONBuilder());
		builders.put("PagePanel", new PagePanelJSONBuilder());
		builders.put("SplitPanel", new SplitPanelJSONBuilder());
		builders.put("TabPanel", new TabPanelJSONBuilder());
		builders.put("FluidTableLayoutPanel", new FluidTableLayoutPanelJSONBuilder());
		builders.put("WizardPanel", new WizardPanelJSONBuilder());
		builders.put("SlidingLayoutPanel", new SlidingLayoutPanelJSONBuilder());
		builders.put("CustomLayoutPanel", new CustomLayoutPanelJSONBuilder());
		builders.put("FlexBoxPanel", new FlexBoxPanelJSONBuilder());
		// ItemFilterCollection uses a builder from the commondef package, apart from the control
		// and panel builders around it.
		builders.put("ItemFilterCollection", new ItemFilterCollectionJSONBuilder());
		builders.put("SubDetail", new SubDetailJSONBuilder());
		builders.put("GridColumn", new GridColumnJSONBuilder());
		// Layout keys without the Panel suffix map to view-collection builders, separate from the
		// LayoutPanel keys above. For example, GridLayout and GridLayoutPanel resolve to two
		// different builder classes.
		builders.put("GridLayout", new GridLayoutJSONBuilder());
		builders.put("BorderLayout", new BorderLayoutJSONBuilder());
		builders.put("ColumnLayout", new ColumnLayoutJSONBuilder());
		builders.put("FlexFlowLayout", new FlexFlowLayoutJSONBuilder());
		builders.put("FlowLayout", new FlowLayoutJSONBuilder());
		builders.put("FluidTableLayout", new FluidTableLayoutJSONBuilder());
		builders.put("LinearLayout", new LinearLayoutJSONBuilder());
		builders.put("SplitLayout", new SplitLayoutJSONBuilder());
		builders.put("TabLayout", new TabLayoutJSONBuilder());
		builders.put("TableLayout", new TableLayoutJSONBuilder());
		builders.put("TableViewLayout", new TableViewLayoutJSONBuilder());
		builders.put("WizardLayout", new WizardLayoutJSONBuilder());
		// FlexBox is a second key for FlexBoxPanelJSONBuilder, so FlexBox and FlexBoxPanel give
		// builders of the same class but two different instances.
		builders.put("FlexBox", new FlexBoxPanelJSONBuilder());
		// LinearLayoutPanel pairs with the LinearLayout key above: this key resolves to the panel
		// builder and LinearLayout to the view-collection builder.
		builders.put("LinearLayoutPanel", new LinearLayoutPanelJSONBuilder());
		// TableView and TableRow are separate entries from TableViewLayout above, and each key
		// gets its own builder from the tableview package.
		builders.put("TableView", new TableViewJSONBuilder());
		builders.put("TableRow", new TableRowJSONBuilder());
		builders.put("PopView", new PopViewJSONBuilder());
		builders.put("RefreshControl", new RefreshControlJSONBuilder());
		
		builders.put("AnimCollection",new AnimCollectionJSONBuilder());
		builders.put("AnimItem",new AnimItemJSONBuilder());
		
	}
	
	/**
	 * Returns the builder registered under key, or null when no entry matches. A null key also
	 * gives null, since HashMap.get(null) finds nothing when no null key was put. Matching is
	 * exact: "form" or " Form" return null where "Form" succeeds. The raw map value passes through
	 * an unchecked conversion to AbstractJSONBuilder<AbstractMetaObject>, so the compiler cannot
	 * check that the builder handles the meta object the caller gives it; the caller must pass an
	 * object of the kind the key names and check for null before use.
	 */
	public static AbstractJSONBuilder<AbstractMetaObject> getBuilder(String key) {
		// The map is never copied or wrapped, so the returned builder is the stored shared
		// instance itself.
		return builders.get(key);
	}
	
}
