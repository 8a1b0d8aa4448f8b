/*
 * Maps tag names to builder objects for the web UI, filling one static map once when the class is
 * initialized and serving lookups through getBuilder. Every caller asking for the same name gets
 * the same instance, because nothing here creates builders after the static block. Each put makes
 * its own instance, so alias names such as Entry and TreeMenuEntry hold distinct objects of the
 * same builder class. Lookups match exactly and are case-sensitive, and a name with no entry
 * returns null, which callers must handle.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.ui.load.BlockBuilder;
import com.vellelia.yes.mid.web.ui.load.BodyBuilder;
import com.vellelia.yes.mid.web.ui.load.HtmlSectionBuilder;
import com.vellelia.yes.mid.web.ui.load.bar.StatusBarBuilder;
import com.vellelia.yes.mid.web.ui.load.bar.ToolBarBuilder;
import com.vellelia.yes.mid.web.ui.load.bar.treemenubar.TreeMenuBarBuilder;
import com.vellelia.yes.mid.web.ui.load.bar.treemenubar.TreeMenuEntryBuilder;
import com.vellelia.yes.mid.web.ui.load.bar.treemenubar.TreeMenuEntryItemBuilder;
import com.vellelia.yes.mid.web.ui.load.chart.ChartBuilder;
import com.vellelia.yes.mid.web.ui.load.container.ContainerBuilder;
import com.vellelia.yes.mid.web.ui.load.container.CustomBuilder;
import com.vellelia.yes.mid.web.ui.load.control.AttachmentBuilder;
import com.vellelia.yes.mid.web.ui.load.control.BPMGraphBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ButtonGroupBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CheckBoxBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CheckListBoxBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ColorPickerBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ComboBoxBuilder;
import com.vellelia.yes.mid.web.ui.load.control.CompDictBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DatePickerBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DictBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DictViewBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DropdownButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.DynamicDictBuilder;
import com.vellelia.yes.mid.web.ui.load.control.FileChooserBuilder;
import com.vellelia.yes.mid.web.ui.load.control.FontPickerBuilder;
import com.vellelia.yes.mid.web.ui.load.control.GanttBuilder;
import com.vellelia.yes.mid.web.ui.load.control.GridBuilder;
import com.vellelia.yes.mid.web.ui.load.control.HyperLinkBuilder;
import com.vellelia.yes.mid.web.ui.load.control.LabelBuilder;
import com.vellelia.yes.mid.web.ui.load.control.MapDrawBuilder;
import com.vellelia.yes.mid.web.ui.load.control.NumberEditorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.PasswordEditorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.PictureBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ProgressBarBuilder;
import com.vellelia.yes.mid.web.ui.load.control.RadioButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.RichEditorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SearchBoxBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SeparatorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SplitButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.StepEditorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.SubDetailBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextAreaBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TextEditorBuilder;
import com.vellelia.yes.mid.web.ui.load.control.ToggleButtonBuilder;
import com.vellelia.yes.mid.web.ui.load.control.TreeViewBuilder;
import com.vellelia.yes.mid.web.ui.load.control.UTCDatePickerBuilder;
import com.vellelia.yes.mid.web.ui.load.control.WebBrowserBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewColumnBuilder;
import com.vellelia.yes.mid.web.ui.load.control.listview.ListViewColumnCollectionBuilder;
import com.vellelia.yes.mid.web.ui.load.html.Html_ABuilder;
import com.vellelia.yes.mid.web.ui.load.html.Html_LIBuilder;
import com.vellelia.yes.mid.web.ui.load.html.Html_PBuilder;
import com.vellelia.yes.mid.web.ui.load.html.Html_ULBuilder;
import com.vellelia.yes.mid.web.ui.load.layout.GridLayoutBuilder;
import com.vellelia.yes.mid.web.ui.load.menubar.MenuBarBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.BorderLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.ColumnLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FlexFlowLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FlowLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.FluidTableLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.GeneralPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.PagePanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.SplitPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.TabPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.WizardPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.ColumnDefBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.ColumnDefCollectionBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.GridLayoutPanelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.RowDefBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.RowDefCollectionBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

public class UIBuilderMap {
	/**
	 * Holds one builder per tag name, stored with the raw AbstractModelBuilder type, so builders
	 * with different type parameters can share the map; the null initializer runs before the
	 * static block because static initializers execute in textual order.
	 */
	private static HashMap<String,AbstractModelBuilder> builders = null;
	static{		
		// At this point the field initializer has already set builders to null, so the branch runs
		// and the map is created and filled exactly once during class initialization.
		if(builders == null){
			builders = new HashMap<String,AbstractModelBuilder>();
			// Only the static block writes to the map, so a lookup just reads entries that class
			// initialization has already finished.
			builders.put("Body", new BodyBuilder());
			builders.put("Block", new BlockBuilder());
			// Collection names and their single-item names get separate builder classes, so a
			// ColumnDefCollection and a ColumnDef resolve to different objects.
			builders.put("ColumnDefCollection", new ColumnDefCollectionBuilder());
			builders.put("ColumnDef", new ColumnDefBuilder());
			builders.put("ListViewColumnCollection", new ListViewColumnCollectionBuilder());
			builders.put("ListViewColumn", new ListViewColumnBuilder());
			builders.put("RowDefCollection", new RowDefCollectionBuilder());
			builders.put("RowDef", new RowDefBuilder());
			// Several tag names share the tree menu builders
			builders.put("TreeMenuEntryItem", new TreeMenuEntryItemBuilder());
			builders.put("TreeMenuEntry", new TreeMenuEntryBuilder());
			// TreeMenuItem and EntryItem are further names for the entry item builder class, each
			// with its own new instance; getBuilder("EntryItem") returns a different object from
			// getBuilder("TreeMenuEntryItem").
			builders.put("TreeMenuItem", new TreeMenuEntryItemBuilder());
			builders.put("EntryItem", new TreeMenuEntryItemBuilder());
			builders.put("Entry", new TreeMenuEntryBuilder());
			// The collection name maps to the entry builder class, not to a collection builder,
			// unlike the ColumnDef and RowDef pairs above.
			builders.put("TreeMenuItemCollection", new TreeMenuEntryBuilder());
			
			// Control names from here on mostly match their builder class name minus the Builder
			// suffix, apart from the exceptions noted below.
			builders.put("Chart", new ChartBuilder());
			builders.put("Container", new ContainerBuilder());
			builders.put("ButtonGroup", new ButtonGroupBuilder());
			builders.put("Button", new ButtonBuilder());
			builders.put("CheckBox", new CheckBoxBuilder());
			builders.put("CheckListBox", new CheckListBoxBuilder());
			builders.put("ColorPicker", new ColorPickerBuilder());
			builders.put("ComboBox", new ComboBoxBuilder());
			builders.put("DatePicker", new DatePickerBuilder());
			builders.put("Dict", new DictBuilder());
			builders.put("DynamicDict", new DynamicDictBuilder());
			builders.put("CompDict", new CompDictBuilder());
			builders.put("DropdownButton", new DropdownButtonBuilder());
			builders.put("FontPicker", new FontPickerBuilder());
			builders.put("Grid", new GridBuilder());
			builders.put("RichEditor", new RichEditorBuilder());
			builders.put("FileChooser", new FileChooserBuilder());
			// The key Map is served by MapDrawBuilder, so getBuilder("Map") returns that builder
			// and getBuilder("MapDraw") returns null.
			builders.put("Map", new MapDrawBuilder());
			builders.put("UTCDatePicker", new UTCDatePickerBuilder());
			builders.put("WebBrowser", new WebBrowserBuilder());
			builders.put("Gantt", new GanttBuilder());
			builders.put("SubDetail", new SubDetailBuilder());
			
			// These four keys are lowercase, so getBuilder("a") finds Html_ABuilder while
			// getBuilder("A") returns null, because HashMap compares keys with case-sensitive
			// String equality.
			builders.put("a",new Html_ABuilder());
			builders.put("li",new Html_LIBuilder());
			builders.put("p",new Html_PBuilder());
			builders.put("ul",new Html_ULBuilder());
			builders.put("HtmlSection",new HtmlSectionBuilder());
			
			builders.put("HyperLink", new HyperLinkBuilder());
			builders.put("Label", new LabelBuilder());
			builders.put("ListView", new ListViewBuilder());
			builders.put("MenuBar", new MenuBarBuilder());
			builders.put("NumberEditor", new NumberEditorBuilder());
			builders.put("StepEditor", new StepEditorBuilder());
			builders.put("PasswordEditor", new PasswordEditorBuilder());
			// The key Image is served by PictureBuilder; there is no Picture key.
			builders.put("Image", new PictureBuilder());
			builders.put("ProgressBar", new ProgressBarBuilder());
			builders.put("RadioButton", new RadioButtonBuilder());
			builders.put("StatusBar", new StatusBarBuilder());
			builders.put("SplitButton", new SplitButtonBuilder());
			builders.put("TextButton", new TextButtonBuilder());
			builders.put("TextEditor", new TextEditorBuilder());
			builders.put("ToggleButton", new ToggleButtonBuilder());
			builders.put("ToolBar", new ToolBarBuilder());
			builders.put("TreeMenuBar", new TreeMenuBarBuilder());
			builders.put("TreeView", new TreeViewBuilder());
			builders.put("DictView", new DictViewBuilder());
			builders.put("Custom", new CustomBuilder());
			builders.put("BPMGraph", new BPMGraphBuilder());
			builders.put("TextArea", new TextAreaBuilder());
			builders.put("Attachment", new AttachmentBuilder());
			builders.put("SearchBox", new SearchBoxBuilder());
			builders.put("Separator", new SeparatorBuilder());
			// The plain Panel key resolves to GeneralPanelBuilder, while each specific layout
			// panel below has its own key and builder.
			builders.put("Panel", new GeneralPanelBuilder());
			builders.put("BorderLayoutPanel", new BorderLayoutPanelBuilder());
			builders.put("ColumnLayoutPanel", new ColumnLayoutPanelBuilder());
			builders.put("FlexFlowLayoutPanel", new FlexFlowLayoutPanelBuilder());
			builders.put("FlowLayoutPanel", new FlowLayoutPanelBuilder());
			// GridLayoutPanel and the later GridLayout are separate keys with separate builder
			// classes, and both differ from the Grid control key.
			builders.put("GridLayoutPanel", new GridLayoutPanelBuilder());
			builders.put("PagePanel", new PagePanelBuilder());
			builders.put("SplitPanel", new SplitPanelBuilder());
			builders.put("TabPanel", new TabPanelBuilder());
			builders.put("FluidTableLayoutPanel", new FluidTableLayoutPanelBuilder());
			builders.put("WizardPanel", new WizardPanelBuilder());
			
			builders.put("GridLayout", new GridLayoutBuilder());
		}
	}
	/**
	 * Returns the shared instance for the exact tag name, or null when none is registered. The raw
	 * map value is returned through an unchecked conversion, so the declared type parameters are
	 * not checked against the builder's actual ones. For example, getBuilder("Entry") gives the
	 * TreeMenuEntryBuilder registered under Entry, and getBuilder("Unknown") gives null.
	 */
	public static AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> getBuilder(String tagName){
		return builders.get(tagName);
	}
}
