/*
 * Builds the lookup table that pairs string keys with JSON policy objects for a mobile form model,
 * as a subclass of AbstractJsonFactory. The constructor passes the form and its root model object
 * straight to the base class. getPolicyMap turns a two-column Object array of key and policy rows
 * into a ModelPolicyMap. Every call to getPolicyMap allocates a new map and a new policy instance
 * for each of its 93 rows, and the table depends on neither constructor argument. Several keys
 * share one policy class, so differently named elements are handled by the same kind of policy.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.base.IModelPolicyMap;
import com.vellelia.yes.mid.mobile.web.jsonfactory.AbstractJsonFactory;
import com.vellelia.yes.mid.mobile.web.jsonfactory.ModelPolicyMap;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.ContainerJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.CustomJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.FontJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.FormatJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.NavigationBarItemJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.NavigationBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.StatusBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.ToolBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar.MenuBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar.MenuEntryItemJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar.MenuEntryJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar.EntryItemCollectionJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuEntryItemJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuEntryJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.AttachmentJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.BPMGraphJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ChartJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.CheckBoxJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.CheckListBoxJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ColorPickerJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ComboBoxJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.DatePickerJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.DictJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.DictViewJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.FileChooserJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.FontPickerJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.GridJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.HyperLinkJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ImageListJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.LabelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.MapDrawJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.MaskEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.NumberEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.PasswordEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.PictureJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ProgressBarJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.RadioButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.RichEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.SearchBoxJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.SeparatorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.SplitButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.StepEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TableViewJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TableViewListJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TableViewRowJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TextAreaJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TextButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TextEditorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.ToggleButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.TreeViewJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.UTCDatePickerJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.WebBrowserJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.buttongroup.ButtonGroupJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.buttongroup.ButtonItemCollectionJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown.DropdownButtonJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown.DropdownItemCollectionJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown.DropdownItemJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout.GridLayoutJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout.LayoutSpanJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout.LinearItemJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout.LinearLayoutJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview.GalleryJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview.ListViewColumnCollectionJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview.ListViewColumnJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview.ListViewJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview.RotatorJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.BorderLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.ColumnLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.ComponentCollectionJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.FlexFlowLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.FlowLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.FluidTableLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.GeneralPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.GridLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.LinearLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.PagePanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.PopViewJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.SplitPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.TabGroupJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.TabPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.TableLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel.WizardPanelJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

/**
 * Declares no fields, so this subclass holds no state beyond what the base class keeps from the
 * constructor arguments. Its only override is getPolicyMap, which makes the policy table the one
 * behaviour it adds to AbstractJsonFactory.
 */
public class JsonPolicyFactory extends AbstractJsonFactory {

	/**
	 * Forwards both arguments unchanged and does nothing else, so any handling of a null form or
	 * null rootModel is left to the AbstractJsonFactory constructor. A subclass of this factory
	 * must likewise supply both values through its own super call.
	 */
	public JsonPolicyFactory(IForm form, AbstractModelObject rootModel) {
		// getPolicyMap reads neither the form nor the root model passed here. Two factories built
		// for different forms therefore return tables with the same keys and the same policy
		// classes, differing only in which instances they hold.
		super(form, rootModel);
	}

	/**
	 * Declared to return the IModelPolicyMap interface, so callers see that type rather than the
	 * concrete ModelPolicyMap built below. The map is rebuilt from nothing on each call, and
	 * nothing is kept in a field: 93 policy objects and the backing array are constructed every
	 * time. A caller that needs the table repeatedly can hold on to the returned map instead of
	 * calling again. Shared classes still get separate instances per row. For example,
	 * TabContainer and StackContainer each receive their own ContainerJsonPolicy, and Dict,
	 * CompDict and DynamicDict receive three distinct DictJsonPolicy objects.
	 */
	@Override
	public IModelPolicyMap getPolicyMap() {
		// Each row is a two-element array, key string first and policy second. Because the array
		// is typed Object[][], the compiler checks neither the row length nor the element types,
		// so a swapped or missing element still compiles. Most keys match the policy class name
		// minus the JsonPolicy suffix, but not all: Tree uses TreeMenuBarJsonPolicy, Image uses
		// PictureJsonPolicy, Map uses MapDrawJsonPolicy, Panel uses GeneralPanelJsonPolicy and
		// BarItem uses NavigationBarItemJsonPolicy. Renaming a policy class never changes its key.
		// All 93 keys are distinct. FormJsonPolicy, BodyJsonPolicy, BodyItemCollectionJsonPolicy,
		// BlockJsonPolicy and HtmlSectionJsonPolicy have no import, so they resolve from this
		// package.
		ModelPolicyMap policyMap = new ModelPolicyMap(new Object[][] {
				// 表单级元素
				{ "Form", new FormJsonPolicy() },
				// Body
				{ "Body", new BodyJsonPolicy() },
				{ "BodyItemCollection", new BodyItemCollectionJsonPolicy() },
				// HtmlSection
				{ "Block", new BlockJsonPolicy() },
				{ "HtmlSection", new HtmlSectionJsonPolicy() },
				{ "TabContainer", new ContainerJsonPolicy() },
				{ "StackContainer", new ContainerJsonPolicy() },
				{ "Custom", new CustomJsonPolicy() },
				{ "Font", new FontJsonPolicy() },
				{ "Format", new FormatJsonPolicy() },
				/*
				 * Tree TreeMenuBar TreeMenuEntryItem EntryItemCollection
				 * TreeMenuEntry
				 */
				{ "Tree", new TreeMenuBarJsonPolicy() },
				{ "TreeMenuBar", new TreeMenuBarJsonPolicy() },
				{ "TreeMenuEntryItem", new TreeMenuEntryItemJsonPolicy() },
				{ "EntryItemCollection", new EntryItemCollectionJsonPolicy() },
				{ "TreeMenuEntry", new TreeMenuEntryJsonPolicy() },
				{ "StatusBar", new StatusBarJsonPolicy() },
				{ "ToolBar", new ToolBarJsonPolicy() },
				{ "Chart", new ChartJsonPolicy() },
				{ "ButtonGroup", new ButtonGroupJsonPolicy() },
				{ "ButtonItemCollection", new ButtonItemCollectionJsonPolicy() },
				// 字典
				{ "Dict", new DictJsonPolicy() },
				{ "CompDict", new DictJsonPolicy() },
				{ "DynamicDict", new DictJsonPolicy() },
				{ "DictView", new DictViewJsonPolicy() },
				// 下拉按钮
				{ "DropdownButton", new DropdownButtonJsonPolicy() },
				{ "DropdownItemCollection", new DropdownItemCollectionJsonPolicy() },
				{ "DropdownItem", new DropdownItemJsonPolicy() },
				// TreeView
				{ "TreeView", new TreeViewJsonPolicy() },
				// Attachment
				{ "Attachment", new AttachmentJsonPolicy() },
				// BPMGraph
				{ "BPMGraph", new BPMGraphJsonPolicy() },
				// 控件
				{ "Button", new ButtonJsonPolicy() },
				{ "RichEditor", new RichEditorJsonPolicy() },
				{ "CheckBox", new CheckBoxJsonPolicy() },
				{ "CheckListBox", new CheckListBoxJsonPolicy() },
				{ "ColorPicker", new ColorPickerJsonPolicy() },
				{ "ComboBox", new ComboBoxJsonPolicy() },
				{ "DatePicker", new DatePickerJsonPolicy() },
				{ "UTCDatePicker", new UTCDatePickerJsonPolicy() },
				{ "FontPicker", new FontPickerJsonPolicy() },
				{ "Grid", new GridJsonPolicy() },
				{ "HyperLink", new HyperLinkJsonPolicy() },
				{ "ImageList", new ImageListJsonPolicy() },
				{ "Label", new LabelJsonPolicy() },
				{ "MaskEditor", new MaskEditorJsonPolicy() },
				{ "NumberEditor", new NumberEditorJsonPolicy() },
				{ "StepEditor", new StepEditorJsonPolicy() },
				{ "PasswordEditor", new PasswordEditorJsonPolicy() },
				{ "Image", new PictureJsonPolicy() },
				{ "ProgressBar", new ProgressBarJsonPolicy() },
				{ "RadioButton", new RadioButtonJsonPolicy() },
				{ "SplitButton", new SplitButtonJsonPolicy() },
				{ "TextArea", new TextAreaJsonPolicy() },
				{ "TextButton", new TextButtonJsonPolicy() },
				{ "TextEditor", new TextEditorJsonPolicy() },
				{ "ToggleButton", new ToggleButtonJsonPolicy() },
				// ListView
				{ "ListView", new ListViewJsonPolicy() },
				// Map
				{ "Map", new MapDrawJsonPolicy() },
				{ "ListViewColumn", new ListViewColumnJsonPolicy() },
				{ "ListViewColumnCollection", new ListViewColumnCollectionJsonPolicy() },
				// MenuBar
				{ "MenuBar", new MenuBarJsonPolicy() },
				{ "MenuEntry", new MenuEntryJsonPolicy() },
				{ "MenuEntryItem", new MenuEntryItemJsonPolicy() },
				{ "BorderLayoutPanel", new BorderLayoutPanelJsonPolicy() },
				{ "ColumnLayoutPanel", new ColumnLayoutPanelJsonPolicy() },
				{ "ComponentCollection", new ComponentCollectionJsonPolicy() },
				{ "FlexFlowLayoutPanel", new FlexFlowLayoutPanelJsonPolicy() },
				{ "FlowLayoutPanel", new FlowLayoutPanelJsonPolicy() },
				{ "FluidTableLayoutPanel", new FluidTableLayoutPanelJsonPolicy() },
				{ "Panel", new GeneralPanelJsonPolicy() },
				{ "GridLayoutPanel", new GridLayoutPanelJsonPolicy() },
				{ "PagePanel", new PagePanelJsonPolicy() },
				{ "SplitPanel", new SplitPanelJsonPolicy() },
				{ "TableLayoutPanel", new TableLayoutPanelJsonPolicy() },
				{ "TabPanel", new TabPanelJsonPolicy() },
				{ "WizardPanel", new WizardPanelJsonPolicy() },
				{ "Separator", new SeparatorJsonPolicy() },
				{ "FileChooser", new FileChooserJsonPolicy() },
				{ "SearchBox", new SearchBoxJsonPolicy() },
				{ "WebBrowser", new WebBrowserJsonPolicy() },
				{ "GridLayout", new GridLayoutJsonPolicy() },
				{ "LayoutSpan", new LayoutSpanJsonPolicy() },
				{ "Gallery", new GalleryJsonPolicy() },
				{ "TableView", new TableViewJsonPolicy() },
				{ "TableViewRow", new TableViewRowJsonPolicy() },
				{ "Rotator", new RotatorJsonPolicy() },
				{ "LinearLayout", new LinearLayoutJsonPolicy() },
				{ "LinearItem", new LinearItemJsonPolicy() },
				{ "TableViewList", new TableViewListJsonPolicy() },
				{ "PopView", new PopViewJsonPolicy() },
				{ "NavigationBar", new NavigationBarJsonPolicy() },
				{ "BarItem", new NavigationBarItemJsonPolicy() },
				{ "TabGroup", new TabGroupJsonPolicy() },
				{ "LinearLayoutPanel", new LinearLayoutPanelJsonPolicy() } });
		// Returned as built, without being stored on this factory, so the factory keeps no
		// reference to it. A later call builds a separate map with fresh policy instances rather
		// than handing back this one.
		return policyMap;
	}

}
