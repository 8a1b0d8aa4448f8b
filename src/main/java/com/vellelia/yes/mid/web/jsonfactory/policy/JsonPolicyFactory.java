/*
 * Binds string model names to the policy objects that write each model type into JSON, and exposes
 * that table by overriding getPolicyMap. The constructor only forwards the form and root model to
 * AbstractJsonFactory, and the class declares no fields. The table is built inside getPolicyMap on
 * each call, so no map or policy instance is kept between calls. Each row pairs one name with a
 * newly constructed policy. Names such as "Block", "Body", "BodyItemCollection" and "HtmlSection"
 * match the model types that the policies in this package are declared for.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.base.IModelPolicyMap;
import com.vellelia.yes.mid.web.jsonfactory.AbstractJsonFactory;
import com.vellelia.yes.mid.web.jsonfactory.ModelPolicyMap;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.ContainerJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.CustomJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.FontJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.FormatJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.StatusBarJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.ToolBarJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.menubar.MenuBarJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.menubar.MenuEntryItemJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.menubar.MenuEntryJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar.EntryItemCollectionJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuBarJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuEntryItemJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar.TreeMenuEntryJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.AttachmentJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.BPMGraphJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ChartJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.CheckBoxJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.CheckListBoxJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ColorPickerJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ComboBoxJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.DatePickerJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.DictJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.DictViewJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.FileChooserJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.FontPickerJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.GanttJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.GridJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.HyperLinkJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ImageListJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.LabelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.MapDrawJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.MaskEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.NumberEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.PasswordEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.PictureJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ProgressBarJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.RadioButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.RichEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.SearchBoxJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.SeparatorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.SplitButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.StepEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.TextAreaJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.TextButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.TextEditorJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.ToggleButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.TreeViewJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.UTCDatePickerJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.WebBrowserJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.buttongroup.ButtonGroupJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.buttongroup.ButtonItemCollectionJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown.DropdownButtonJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown.DropdownItemCollectionJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown.DropdownItemJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.layout.GridLayoutJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.layout.LayoutSpanJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.listview.ListViewColumnCollectionJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.listview.ListViewColumnJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.listview.ListViewJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.BorderLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.ColumnLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.ComponentCollectionJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.FlexFlowLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.FlowLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.FluidTableLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.GeneralPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.GridLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.PagePanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.SplitPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.TabPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.TableLayoutPanelJsonPolicy;
import com.vellelia.yes.mid.web.jsonfactory.policy.component.panel.WizardPanelJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

/**
 * Adds nothing to its superclass except the name-to-policy table. Changing which policy serializes
 * a model name, or adding a name, is therefore a change to the rows in getPolicyMap alone. Neither
 * the constructor arguments nor any other state of this class feed into that table.
 */
public class JsonPolicyFactory extends AbstractJsonFactory {

	/**
	 * Takes the form being serialized and the root of its model tree. Neither is checked or stored
	 * here, so the superclass constructor decides what a null form or root leads to.
	 */
	public JsonPolicyFactory(IForm form, AbstractModelObject root) {
		// Java requires this call to be the first statement. The policy table does not depend on
		// these arguments, since getPolicyMap reads neither the form nor the root.
		super(form, root);
	}

	/**
	 * Builds a new ModelPolicyMap with new policy objects on every call, so repeated calls yield
	 * distinct maps and distinct policy instances, and nothing here caches the result. Every row's
	 * policy is constructed each time, whichever name is later looked up. Several names share one
	 * policy class but still get separate instances: "TabContainer" and "StackContainer" both use
	 * ContainerJsonPolicy, "Tree" and "TreeMenuBar" both use TreeMenuBarJsonPolicy, and "Dict",
	 * "CompDict" and "DynamicDict" all use DictJsonPolicy.
	 */
	@Override
	public IModelPolicyMap getPolicyMap() {
		// The annotation sits on this local declaration, so it silences unchecked warnings only
		// for this declaration and its initializer. Each inner array is a two-element row holding
		// a String name and then a policy object. Because the rows are typed as Object arrays, the
		// compiler accepts a row of any other shape or order without complaint. Some names differ
		// from their policy classes: "Image" maps to PictureJsonPolicy, "Map" to MapDrawJsonPolicy
		// and "Panel" to GeneralPanelJsonPolicy. Searching for a class name will not always find
		// its key, and "Grid", "GridLayout" and "GridLayoutPanel" are three separate rows with
		// three different policies.
		@SuppressWarnings("unchecked")
		ModelPolicyMap policyMap = new ModelPolicyMap(new Object[][] {
				
				{"Form", new FormJsonPolicy()},
				{"Body", new BodyJsonPolicy()},
				{"BodyItemCollection", new BodyItemCollectionJsonPolicy()},
				{"Block", new BlockJsonPolicy()}, 
				{"HtmlSection", new HtmlSectionJsonPolicy()},
				
				{"TabContainer", new ContainerJsonPolicy()}, 
				{"StackContainer", new ContainerJsonPolicy()},
				
				{"Custom", new CustomJsonPolicy()},
				{"Font", new FontJsonPolicy()},
				{"Format", new FormatJsonPolicy()},
				
				// 菜单
				{"Tree", new TreeMenuBarJsonPolicy()},
				{"TreeMenuBar", new TreeMenuBarJsonPolicy()},
				{"TreeMenuEntryItem", new TreeMenuEntryItemJsonPolicy()},
				{"EntryItemCollection", new EntryItemCollectionJsonPolicy()},
				{"TreeMenuEntry", new TreeMenuEntryJsonPolicy()},
				
				// 状态栏
				{"StatusBar", new StatusBarJsonPolicy()},
				
				// 工具栏
				{"ToolBar", new ToolBarJsonPolicy()},
				
				//图表
				{"Chart", new ChartJsonPolicy()},
				
				// 按钮组
				{"ButtonGroup", new ButtonGroupJsonPolicy()},
				{"ButtonItemCollection", new ButtonItemCollectionJsonPolicy()},
				
				//字典
				{"Dict", new DictJsonPolicy()},
				{"CompDict", new DictJsonPolicy()},
				{"DynamicDict", new DictJsonPolicy()},
				{"DictView", new DictViewJsonPolicy()},
				
				{"DropdownButton", new DropdownButtonJsonPolicy()},
				{"DropdownItemCollection", new DropdownItemCollectionJsonPolicy()},
				{"DropdownItem", new DropdownItemJsonPolicy()},
				
				{"TreeView", new TreeViewJsonPolicy()},
				{"Attachment", new AttachmentJsonPolicy()},
				{"BPMGraph", new BPMGraphJsonPolicy()},
				{"Button", new ButtonJsonPolicy()},
				{"RichEditor", new RichEditorJsonPolicy()},
				{"CheckBox", new CheckBoxJsonPolicy()},
				{"CheckListBox", new CheckListBoxJsonPolicy()},
				{"ColorPicker", new ColorPickerJsonPolicy()},
				{"ComboBox", new ComboBoxJsonPolicy()},
				{"DatePicker", new DatePickerJsonPolicy()},
				{"UTCDatePicker", new UTCDatePickerJsonPolicy()},
				{"FontPicker", new FontPickerJsonPolicy()},
				{"Grid", new GridJsonPolicy()},
				{"HyperLink", new HyperLinkJsonPolicy()},
				{"ImageList", new ImageListJsonPolicy()},
				{"Label", new LabelJsonPolicy()},
				{"MaskEditor", new MaskEditorJsonPolicy()},
				{"NumberEditor", new NumberEditorJsonPolicy()},
				{"StepEditor", new StepEditorJsonPolicy()},
				{"PasswordEditor", new PasswordEditorJsonPolicy()},
				{"Image", new PictureJsonPolicy()},
				{"ProgressBar", new ProgressBarJsonPolicy()},
				{"RadioButton", new RadioButtonJsonPolicy()},
				{"SplitButton", new SplitButtonJsonPolicy()},
				{"TextArea", new TextAreaJsonPolicy()},
				{"TextButton", new TextButtonJsonPolicy()},
				{"TextEditor", new TextEditorJsonPolicy()},
				{"ToggleButton", new ToggleButtonJsonPolicy()},
				{"ListView", new ListViewJsonPolicy()},
				{"Map", new MapDrawJsonPolicy()},
				{"ListViewColumn", new ListViewColumnJsonPolicy()},
				{"ListViewColumnCollection", new ListViewColumnCollectionJsonPolicy()},
				{"MenuBar", new MenuBarJsonPolicy()},
				{"MenuEntry", new MenuEntryJsonPolicy()},
				{"MenuEntryItem", new MenuEntryItemJsonPolicy()},
				{"BorderLayoutPanel", new BorderLayoutPanelJsonPolicy()},
				{"ColumnLayoutPanel", new ColumnLayoutPanelJsonPolicy()},
				{"ComponentCollection", new ComponentCollectionJsonPolicy()},
				{"FlexFlowLayoutPanel", new FlexFlowLayoutPanelJsonPolicy()},
				{"FlowLayoutPanel", new FlowLayoutPanelJsonPolicy()},
				{"FluidTableLayoutPanel", new FluidTableLayoutPanelJsonPolicy()},
				{"Panel", new GeneralPanelJsonPolicy()},
				{"GridLayoutPanel", new GridLayoutPanelJsonPolicy()},
				{"PagePanel", new PagePanelJsonPolicy()},
				{"SplitPanel", new SplitPanelJsonPolicy()},
				{"TableLayoutPanel", new TableLayoutPanelJsonPolicy()},
				{"TabPanel", new TabPanelJsonPolicy()},
				{"WizardPanel", new WizardPanelJsonPolicy()},
				{"Separator", new SeparatorJsonPolicy()},
				{"FileChooser", new FileChooserJsonPolicy()},
				{"SearchBox", new SearchBoxJsonPolicy()}, 
				{"WebBrowser", new WebBrowserJsonPolicy()},
				{"GridLayout", new GridLayoutJsonPolicy()},
				{"Gantt", new GanttJsonPolicy()},
				{"LayoutSpan", new LayoutSpanJsonPolicy()},
		});
		// Returned as the IModelPolicyMap interface, so callers see only that type and not the
		// concrete ModelPolicyMap built above.
		return policyMap;
	}
	
}
