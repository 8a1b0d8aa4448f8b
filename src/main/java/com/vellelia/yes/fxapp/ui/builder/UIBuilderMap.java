/*
 * Maps integer component-type codes to the builder that creates each kind of UI component, so a
 * caller can pick a builder from a numeric code. The table is static and filled once when the
 * class initialises, so every UIBuilderMap object reads the same entries and each builder object
 * is reused for every lookup. A separate static slot holds a process-wide IUIBuilderMap that
 * callers set and read; it has no link to the table and starts out null.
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
import com.vellelia.yes.fxapp.ui.builder.load.control.IconBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ImageListBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.LabelBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.ListViewBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.MapDrawBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.MonthPickerBuilder;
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
import com.vellelia.yes.fxapp.ui.builder.load.control.TimePickerBuilder;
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

public class UIBuilderMap implements IUIBuilderMap{
	/**
	 * Keyed by component-type code with one builder object per code, so any state a builder keeps
	 * is shared by every component built from that code. All keys put below are distinct, so no
	 * entry overwrites another.
	 */
	private static HashMap<Integer, IComponentBuilder> loadActionMap = null;
	/**
	 * Null until setInstance is called; this class never assigns it on its own.
	 */
	private static IUIBuilderMap instance = null;
	
	static {
		// Runs once during class initialisation, before any getBuilder call can read the map;
		// nothing adds or removes entries afterwards, since the map is private and only filled
		// here.
		loadActionMap = new HashMap<Integer, IComponentBuilder>();
		loadActionMap.put(209,new LabelBuilder());//标签
		loadActionMap.put(200,new ButtonBuilder());//按钮
		loadActionMap.put(232,new ToggleButtonBuilder());//开关按钮
		loadActionMap.put(215,new TextEditorBuilder());//文本框
		loadActionMap.put(205,new DatePickerBuilder());//日历
		loadActionMap.put(284, new MonthPickerBuilder());//月份选择
		loadActionMap.put(285, new TimePickerBuilder());
		loadActionMap.put(254, new UTCDatePickerBuilder());
		loadActionMap.put(206, new DictBuilder());//参照
		loadActionMap.put(241, new DynamicDictBuilder());//动态参照
		loadActionMap.put(242, new CompDictBuilder());//复合参照
		loadActionMap.put(204,new ComboBoxBuilder());//下拉选择
		loadActionMap.put(211,new PictureBuilder());//图片框
		loadActionMap.put(208,new HyperLinkBuilder());//超链接
		loadActionMap.put(213,new RadioButtonBuilder());//单选
		loadActionMap.put(202,new CheckListBoxBuilder());//复选列表
		loadActionMap.put(233,new WebBrowserBuilder());//网页浏览器
		loadActionMap.put(225,new RichEditorBuilder());//富文本框
		loadActionMap.put(210,new NumberEditorBuilder());//数字框
		loadActionMap.put(234,new PasswordEditorBuilder());//密码框
		loadActionMap.put(231,new SeparatorBuilder());//分隔线
		loadActionMap.put(201,new CheckBoxBuilder());//复选框
		loadActionMap.put(246,new TextAreaBuilder());//文本域
		loadActionMap.put(214,new TextButtonBuilder());//按钮文本框
		loadActionMap.put(227,new MapDrawBuilder());//地图
		loadActionMap.put(255, new SearchBoxBuilder());
		loadActionMap.put(270, new IconBuilder()); // 图标
		loadActionMap.put(218, new ImageListBuilder());//图象列表
		loadActionMap.put(247, new SubDetailBuilder());//明细表格
		loadActionMap.put(1010,new ULBuilder());
		loadActionMap.put(1011,new PBuilder());
		
		// Panel layouts use the small codes 0 to 11, apart from the component codes, which start
		// at 200, and the codes 1010, 1011 and 10000.
		loadActionMap.put(4,new PanelBuilder());//一般面板
		loadActionMap.put(2,new GridLayoutPanelBuilder());//网格面板
		loadActionMap.put(3,new SplitPanelBuilder());//分割面板
		loadActionMap.put(1,new ColumnLayoutPanelBuilder());//分栏面板
		loadActionMap.put(5,new TabPanelBuilder()); // 标签面板
		loadActionMap.put(7,new FlowLayoutPanelBuilder());// 流式面板
		loadActionMap.put(9,new FlexFlowLayoutPanelBuilder());// 弹性流式面板
		loadActionMap.put(8,new BorderLayoutPanelBuilder());// 边界面板
		// Code 0 also maps to PanelBuilder, but to its own object, separate from the one stored
		// under code 4.
		loadActionMap.put(0, new PanelBuilder());
		loadActionMap.put(11, new FluidTableLayoutPanelBuilder());
		
		loadActionMap.put(223,new ToolBarBuilder());//工具栏
		loadActionMap.put(221,new MenuBarBuilder());//菜单栏
		loadActionMap.put(229,new StatusBarBuilder());//状态栏
		loadActionMap.put(230,new ButtonGroupBuilder());//按钮组
		loadActionMap.put(216,new ListViewBuilder());//列表视图
		loadActionMap.put(220,new TreeViewBuilder());//树形视图
		loadActionMap.put(244, new DictViewBuilder());
		loadActionMap.put(217,new GridBuilder());//表格
		loadActionMap.put(226,new ChartBuilder());//图表
		loadActionMap.put(222,new TreeMenuBarBuilder());//树形菜单栏
		loadActionMap.put(228,new ContainerBuilder());//容器
		loadActionMap.put(236,new SplitButtonBuilder());//拆分按钮
		loadActionMap.put(237,new DropdownButtonBuilder());//下拉按钮
		// CustomBuilder comes from the rights package rather than the load packages, yet it is
		// looked up the same way under code 10000.
		loadActionMap.put(10000,new CustomBuilder());
		loadActionMap.put(239,new BPMGraphBuilder());//流程视图
		loadActionMap.put(245,new AttachmentBuilder());// 附件
		loadActionMap.put(274,new FlatCanvasBuilder());// 画布
		loadActionMap.put(251, new FileChooserBuilder());// 文件选择器
	}
	
	/**
	 * Looks the code up in the shared static table; a code that was never registered, or a null
	 * key, gives null, so callers have to handle a missing builder. The stored values are raw
	 * IComponentBuilder objects, returned as the generic type through an unchecked conversion.
	 */
	@Override
	public IComponentBuilder<BaseComponent, MetaComponent> getBuilder(Integer key) {
		return loadActionMap.get(key);
	}
	
	/**
	 * The last value set wins; passing null clears the slot again.
	 */
	public static void setInstance(IUIBuilderMap instance) {
		UIBuilderMap.instance = instance;
	}
	
	/**
	 * Returns only what was stored; it does not create a default UIBuilderMap, so the result is
	 * null until setInstance has run.
	 */
	public static IUIBuilderMap getInstance() {
		return instance;
	}
}
