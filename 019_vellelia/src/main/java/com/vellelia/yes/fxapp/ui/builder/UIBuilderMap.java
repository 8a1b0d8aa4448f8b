/*
 * Maps integer control types to the builder that constructs the matching UI component, and holds a
 * replaceable process-wide IUIBuilderMap. A static initializer walks a table of type/builder pairs
 * once, when the class is first initialized, and stores one builder instance per type in a shared
 * map. getBuilder then answers every lookup from that map. The separate static instance slot is
 * empty until setInstance is called, so callers of getInstance depend on that call happening
 * first.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.load.bar.MenuBarBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.bar.StatusBarBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.bar.ToolBarBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.bar.TreeMenuBarBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.container.ContainerBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.AttachmentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.BPMGraphBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ButtonGroupBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ChartBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.CheckBoxBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.CheckListBoxBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ComboBoxBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.CompDictBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.DatePickerBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.DictBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.DictViewBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.DropdownButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.DynamicDictBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.FileChooserBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.FlatCanvasBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.GridBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.HyperLinkBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.LabelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ListViewBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.MapDrawBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.NumberEditorBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.PasswordEditorBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.PictureBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.RadioButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.RichEditorBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.SearchBoxBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.SeparatorBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.SplitButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.SubDetailBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.TextAreaBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.TextButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.TextEditorBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ToggleButtonBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.TreeViewBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.UTCDatePickerBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.WebBrowserBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.html.PBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.html.ULBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.BorderLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.ColumnLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.FlexFlowLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.FlowLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.FluidTableLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.GridLayoutPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.PanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.SplitPanelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.panel.TabPanelBuilder;
import com.vellelia.yes.fxapp.ui.rights.CustomBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.HashMap;

public class UIBuilderMap implements IUIBuilderMap {

	/**
	 * Shared by all UIBuilderMap objects because it is static; it is filled only by the static
	 * initializer below and is only read afterwards, through getBuilder.
	 */
	private static HashMap<Integer, IComponentBuilder<BaseComponent, MetaComponent>> loadActionMap = null;

	static {
		// The field starts null and the static block runs once per class initialization, so this
		// branch is the one that builds the map.
		if (null == loadActionMap) {
			loadActionMap = new HashMap<Integer, IComponentBuilder<BaseComponent, MetaComponent>>();
			// control type -> builder
			Object[][] actionLookupTable = {
					{ 209, new LabelBuilder() },
					{ 200, new ButtonBuilder() },
					{ 232, new ToggleButtonBuilder() },
					{ 215, new TextEditorBuilder() },
					{ 205, new DatePickerBuilder() },
					{ 254, new UTCDatePickerBuilder() },
					{ 206, new DictBuilder() },
					{ 241, new DynamicDictBuilder() },
					{ 242, new CompDictBuilder() },
					{ 204, new ComboBoxBuilder() },
					{ 211, new PictureBuilder() },
					{ 208, new HyperLinkBuilder() },
					{ 213, new RadioButtonBuilder() },
					{ 202, new CheckListBoxBuilder() },
					{ 233, new WebBrowserBuilder() },
					{ 225, new RichEditorBuilder() },
					{ 210, new NumberEditorBuilder() },
					{ 234, new PasswordEditorBuilder() },
					{ 231, new SeparatorBuilder() },
					{ 201, new CheckBoxBuilder() },
					{ 246, new TextAreaBuilder() },
					{ 214, new TextButtonBuilder() },
					{ 227, new MapDrawBuilder() },
					{ 255, new SearchBoxBuilder() },
					{ 247, new SubDetailBuilder() },
					{ 1010, new ULBuilder() },
					{ 1011, new PBuilder() },
					{ 4, new PanelBuilder() },
					{ 2, new GridLayoutPanelBuilder() },
					{ 3, new SplitPanelBuilder() },
					{ 1, new ColumnLayoutPanelBuilder() },
					{ 5, new TabPanelBuilder() },
					{ 7, new FlowLayoutPanelBuilder() },
					{ 9, new FlexFlowLayoutPanelBuilder() },
					{ 8, new BorderLayoutPanelBuilder() },
					{ 0, new PanelBuilder() },
					{ 11, new FluidTableLayoutPanelBuilder() },
					{ 223, new ToolBarBuilder() },
					{ 221, new MenuBarBuilder() },
					{ 229, new StatusBarBuilder() },
					{ 230, new ButtonGroupBuilder() },
					{ 216, new ListViewBuilder() },
					{ 220, new TreeViewBuilder() },
					{ 244, new DictViewBuilder() },
					{ 217, new GridBuilder() },
					{ 226, new ChartBuilder() },
					{ 222, new TreeMenuBarBuilder() },
					{ 228, new ContainerBuilder() },
					{ 236, new SplitButtonBuilder() },
					{ 237, new DropdownButtonBuilder() },
					{ 10000, new CustomBuilder() },
					{ 239, new BPMGraphBuilder() },
					{ 245, new AttachmentBuilder() },
					{ 274, new FlatCanvasBuilder() },
					{ 251, new FileChooserBuilder() }
			};

			// Each row holds a boxed Integer type key and a builder, and rows are put in table
			// order, so a type listed twice would keep only its later builder. Keys 0 and 4 each
			// get their own PanelBuilder instance, so both types build through the same builder
			// class.
			int length = actionLookupTable.length;
			Object[] line = null;
			for (int i = 0; i < length; i++) {
				line = actionLookupTable[i];
				// The int literals in the table were autoboxed to Integer, so this cast succeeds;
				// a row whose first element had another type would throw ClassCastException and
				// fail class initialization.
				Integer type = (Integer) line[0];
				// Only the raw interface type is checked at run time; the generic arguments are
				// not. Each builder object created here is a single instance reused by every
				// lookup of its type, so any state it keeps is shared across builds.
				IComponentBuilder<BaseComponent, MetaComponent> action = (IComponentBuilder<BaseComponent, MetaComponent>) line[1];
				loadActionMap.put(type, action);
			}
		}
	}

	@Override
	public IComponentBuilder<BaseComponent, MetaComponent> getBuilder(Integer controlType) {
		// Plain hash lookup by control type: getBuilder(217) returns the GridBuilder put from the
		// table, while a type with no row, or a null argument, returns null.
		return loadActionMap.get(controlType);
	}

	/**
	 * Independent of loadActionMap: it holds whichever IUIBuilderMap was last passed to
	 * setInstance, which need not be a UIBuilderMap, and stays null until then.
	 */
	private static IUIBuilderMap instance = null;

	/**
	 * A later call overwrites an earlier one, and passing null clears the slot.
	 */
	public static void setInstance(IUIBuilderMap instance) {
		UIBuilderMap.instance = instance;
	}

	/**
	 * Returns null if setInstance has not been called yet.
	 */
	public static IUIBuilderMap getInstance() {
		return instance;
	}

}
