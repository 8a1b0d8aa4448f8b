/*
 * Maps a meta element's tag name to the builder that turns it into a model. The static initializer
 * fills one HashMap with one builder instance per tag when the class is first initialized, and
 * getBuilder is a plain lookup afterwards. Each entry is a single instance shared by every caller,
 * so any state a builder kept on itself would be shared across builds. Several tags are aliases
 * that get their own instance of the same builder class.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.ui.load.BlockBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BodyBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.HtmlSectionBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.NavigationBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.NavigationBarItemBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.StatusBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.ToolBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.treemenubar.TreeMenuBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.treemenubar.TreeMenuEntryBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.bar.treemenubar.TreeMenuEntryItemBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.chart.ChartBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.container.ContainerBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.container.CustomBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.AttachmentBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.BPMGraphBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ButtonGroupBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.CheckBoxBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.CheckListBoxBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ColorPickerBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ComboBoxBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.CompDictBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.DatePickerBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.DictBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.DictViewBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.DropdownButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.DynamicDictBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.FileChooserBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.FontPickerBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.GridBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.HyperLinkBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.LabelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.MapDrawBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.NumberEditorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.PasswordEditorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.PictureBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ProgressBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.RadioButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.RichEditorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.SearchBoxBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.SeparatorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.SplitButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.StepEditorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.SubDetailBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.TextAreaBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.TextButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.TextEditorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.ToggleButtonBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.TreeViewBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.UTCDatePickerBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.WebBrowserBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.listview.GalleryBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.listview.ListViewBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.listview.ListViewColumnBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.listview.ListViewColumnCollectionBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.listview.RotatorBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.tableview.TableViewBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.control.tableview.TableViewRowBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.html.Html_ABuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.html.Html_LIBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.html.Html_PBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.html.Html_ULBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.layout.GridLayoutBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.layout.LinearLayoutBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.menubar.MenuBarBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.BorderLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.ColumnLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.FlexFlowLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.FlowLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.FluidTableLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.GeneralPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.LinearLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.PagePanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.PopViewBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.SplitPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.TabGroupBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.TabPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.WizardPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.ColumnDefBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.ColumnDefCollectionBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.GridLayoutPanelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.RowDefBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.RowDefCollectionBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

public class UIBuilderMap {

	/**
	 * Keyed by the exact, case-sensitive tag string; values use the raw AbstractModelBuilder type,
	 * so entries carry no generic checks.
	 */
	private static HashMap<String, AbstractModelBuilder> builders = null;

	static {
		// The field starts as null, so this branch runs during class initialization, which the JVM
		// performs once per class loader before any getBuilder call can return; all writes happen
		// here and the map is only read afterwards.
		if (builders == null) {
			builders = new HashMap<String, AbstractModelBuilder>();
			// 普通控件
			builders.put("Body", new BodyBuilder());
			// Keys must be unique: a second put with the same tag would replace the earlier
			// builder, and getBuilder would return only the later one.
			builders.put("Block", new BlockBuilder());
			// Grid panel column and row definitions and list view columns each register both a
			// collection tag and an item tag, so containers and their children resolve to separate
			// builders.
			builders.put("ColumnDefCollection", new ColumnDefCollectionBuilder());
			builders.put("ColumnDef", new ColumnDefBuilder());
			builders.put("ListViewColumnCollection", new ListViewColumnCollectionBuilder());
			builders.put("ListViewColumn", new ListViewColumnBuilder());
			builders.put("RowDefCollection", new RowDefCollectionBuilder());
			builders.put("RowDef", new RowDefBuilder());
			// Tree menu tags come in several spellings: TreeMenuEntryItem, TreeMenuItem and
			// EntryItem all use TreeMenuEntryItemBuilder, while TreeMenuEntry, Entry and
			// TreeMenuItemCollection use TreeMenuEntryBuilder; each put creates its own instance,
			// so aliases do not share an object.
			builders.put("TreeMenuEntryItem", new TreeMenuEntryItemBuilder());
			builders.put("TreeMenuEntry", new TreeMenuEntryBuilder());
			builders.put("TreeMenuItem", new TreeMenuEntryItemBuilder());
			builders.put("EntryItem", new TreeMenuEntryItemBuilder());
			builders.put("Entry", new TreeMenuEntryBuilder());
			builders.put("TreeMenuItemCollection", new TreeMenuEntryBuilder());

			// 容器
			builders.put("Chart", new ChartBuilder());
			builders.put("Container", new ContainerBuilder());

			// 按钮
			builders.put("ButtonGroup", new ButtonGroupBuilder());
			// This group holds input, picker and editor controls as well as buttons, including
			// Grid and SubDetail.
			builders.put("Button", new ButtonBuilder());
			builders.put("CheckBox", new CheckBoxBuilder());
			builders.put("CheckListBox", new CheckListBoxBuilder());
			builders.put("ColorPicker", new ColorPickerBuilder());
			builders.put("ComboBox", new ComboBoxBuilder());
			builders.put("DatePicker", new DatePickerBuilder());
			// Dict, DynamicDict and CompDict each have their own builder class; DictView,
			// registered further down, is separate again.
			builders.put("Dict", new DictBuilder());
			builders.put("DynamicDict", new DynamicDictBuilder());
			builders.put("CompDict", new CompDictBuilder());
			builders.put("DropdownButton", new DropdownButtonBuilder());
			builders.put("FontPicker", new FontPickerBuilder());
			// Grid is a different tag from GridLayoutPanel and GridLayout registered under panels;
			// lookups match the whole tag, never a prefix.
			builders.put("Grid", new GridBuilder());
			builders.put("RichEditor", new RichEditorBuilder());
			builders.put("FileChooser", new FileChooserBuilder());
			// The tag Map resolves to MapDrawBuilder; tag names need not match builder class
			// names.
			builders.put("Map", new MapDrawBuilder());
			builders.put("UTCDatePicker", new UTCDatePickerBuilder());
			builders.put("WebBrowser", new WebBrowserBuilder());
			builders.put("SubDetail", new SubDetailBuilder());
			
			//Html
			builders.put("a",new Html_ABuilder());
			// HTML element tags are lowercase, so a lookup for A or LI returns null; HtmlSection
			// uses the same camel case as the other controls.
			builders.put("li",new Html_LIBuilder());
			builders.put("p",new Html_PBuilder());
			builders.put("ul",new Html_ULBuilder());
			builders.put("HtmlSection",new HtmlSectionBuilder());
			
			// From here the control entries continue without a heading of their own.
			builders.put("HyperLink",new HyperLinkBuilder());
			builders.put("Label",new LabelBuilder());
			builders.put("ListView",new ListViewBuilder());
			builders.put("MenuBar",new MenuBarBuilder());
			builders.put("NumberEditor",new NumberEditorBuilder());
			builders.put("StepEditor",new StepEditorBuilder());
			builders.put("PasswordEditor",new PasswordEditorBuilder());
			// Image is the tag name; the model is built by PictureBuilder.
			builders.put("Image",new PictureBuilder());
			builders.put("ProgressBar",new ProgressBarBuilder());
			builders.put("RadioButton",new RadioButtonBuilder());
			builders.put("StatusBar",new StatusBarBuilder());
			builders.put("SplitButton",new SplitButtonBuilder());
			builders.put("TextButton",new TextButtonBuilder());
			builders.put("TextEditor",new TextEditorBuilder());
			builders.put("ToggleButton",new ToggleButtonBuilder());
			builders.put("ToolBar",new ToolBarBuilder());
			builders.put("TreeMenuBar",new TreeMenuBarBuilder());
			builders.put("TreeView",new TreeViewBuilder());
			builders.put("DictView", new DictViewBuilder());
			builders.put("Custom", new CustomBuilder());
			builders.put("BPMGraph", new BPMGraphBuilder());
			builders.put("TextArea",new TextAreaBuilder());
			builders.put("Attachment", new AttachmentBuilder());
			builders.put("SearchBox", new SearchBoxBuilder());
			builders.put("Separator", new SeparatorBuilder());
			// 画板
			builders.put("Panel", new GeneralPanelBuilder());
			// Panel, just above, maps to GeneralPanelBuilder as the generic case; each specific
			// layout panel has its own tag.
			builders.put("BorderLayoutPanel", new BorderLayoutPanelBuilder());
			builders.put("ColumnLayoutPanel", new ColumnLayoutPanelBuilder());
			builders.put("FlexFlowLayoutPanel", new FlexFlowLayoutPanelBuilder());
			builders.put("FlowLayoutPanel", new FlowLayoutPanelBuilder());
			builders.put("GridLayoutPanel", new GridLayoutPanelBuilder());
			builders.put("PagePanel", new PagePanelBuilder());
			builders.put("SplitPanel", new SplitPanelBuilder());
			builders.put("TabPanel", new TabPanelBuilder());
			builders.put("FluidTableLayoutPanel", new FluidTableLayoutPanelBuilder());
			builders.put("WizardPanel", new WizardPanelBuilder());
			builders.put("LinearLayoutPanel", new LinearLayoutPanelBuilder());
			// GridLayout and LinearLayout are distinct tags from GridLayoutPanel and
			// LinearLayoutPanel and use builders from the layout package, not the panel package.
			builders.put("GridLayout", new GridLayoutBuilder());
			builders.put("LinearLayout", new LinearLayoutBuilder());

			// 手机端新增的控件
			builders.put("Gallery", new GalleryBuilder());
			// Tags in this group were added for the mobile client; TableView and NavigationBar
			// each have a child tag registered right after them.
			builders.put("TableView", new TableViewBuilder());
			builders.put("TableRow", new TableViewRowBuilder());
			// Gallery and Rotator come from the listview package, as ListView does.
			builders.put("Rotator", new RotatorBuilder());
			builders.put("PopView", new PopViewBuilder());
			builders.put("NavigationBar", new NavigationBarBuilder());
			// BarItem is the NavigationBar item tag; the name does not include its parent's name.
			builders.put("BarItem", new NavigationBarItemBuilder());
			// TabGroup uses a builder from the panel package although it sits in the mobile group.
			builders.put("TabGroup", new TabGroupBuilder());
		}
	}

	/**
	 * Returns null for any tag not registered above, including case variants, so callers must
	 * handle a missing builder. The raw stored value is returned under a generic type, which the
	 * annotation keeps from warning; nothing checks that the builder's real type parameters match
	 * AbstractModelObject and AbstractMetaObject.
	 */
	@SuppressWarnings("unchecked")
	public static AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> getBuilder(String tagName) {
		return builders.get(tagName);
	}

}
