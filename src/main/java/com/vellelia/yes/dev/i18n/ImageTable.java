/*
 * Keeps one DefaultImageTable in a static field and sends every image request through it:
 * getImageIcon passes a key to getImage, loadImageIcon passes a path to createImageIcon, and init
 * calls getImage once for each key in a fixed list. Each of the three public methods creates the
 * table if the field is still null, so any of them may be the first call. After that, the same
 * instance serves all callers and is never replaced. The private preloadImage helper depends on
 * init having done that null check first.
 */
package com.vellelia.yes.dev.i18n;

import javafx.scene.image.Image;

/**
 * All members are static and there is no per-instance state, so callers use the class without
 * creating an instance.
 */
public class ImageTable
{
	// 图片表实例，首次使用时创建
	private static DefaultImageTable imageTable = null;

	/**
	 * 可根据图片路径，除去后缀，获取图标
	 */
	public static Image getImageIcon(String key_path)
	{
		// The field is assigned only here and in the two matching checks below, and only while it
		// is null, so whichever entry point runs first fixes the instance for every later call.
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}

		// Returns getImage's result unchanged; what happens for a key that matches no image is
		// decided inside DefaultImageTable.
		return imageTable.getImage(key_path);
	}

	/**
	 * 可根据图片路径，获取图标
	 */
	public static Image loadImageIcon(String imgPath)
	{
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}

		// Unlike getImageIcon, this calls createImageIcon rather than getImage, so the two entry
		// points reach different methods of the shared table.
		return imageTable.createImageIcon(imgPath);
	}

	public static void init()
	{
		// This check must stay before the preload calls, because preloadImage uses the field
		// directly without a null check; on a first call to init it would otherwise throw
		// NullPointerException.
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}

		// Each of the 194 keys below is passed to getImage and the returned Image is dropped, so
		// this list matters only for what the table does on a getImage call. Calling init again
		// repeats all 194 calls.
		preloadImage("AddButton");
		preloadImage("BPM");
		preloadImage("BPMItem");
		// Keys are relative paths with optional folder prefixes such as bpmtools/, report/,
		// uitools/ and uitools_16/, and they are passed exactly as written, with no change to
		// separators or case.
		preloadImage("bpmtools/arrow0");
		preloadImage("bpmtools/arrow1");
		preloadImage("bpmtools/arrow10");
		preloadImage("bpmtools/arrow2");
		preloadImage("bpmtools/arrow3");
		preloadImage("bpmtools/arrow4");
		preloadImage("bpmtools/arrow5");
		preloadImage("bpmtools/arrow6");
		preloadImage("bpmtools/arrow7");
		preloadImage("bpmtools/arrow8");
		preloadImage("bpmtools/arrow9");
		preloadImage("bpmtools/Association");
		preloadImage("bpmtools/Audit-icon");
		preloadImage("bpmtools/Audit");
		preloadImage("bpmtools/Begin");
		preloadImage("bpmtools/BranchEnd");
		preloadImage("bpmtools/ComplexJoin");
		preloadImage("bpmtools/DataMap-icon");
		preloadImage("bpmtools/DataMap");
		preloadImage("bpmtools/Decision");
		preloadImage("bpmtools/End");
		preloadImage("bpmtools/ExceptionFlow-icon");
		preloadImage("bpmtools/ExceptionFlow");
		preloadImage("bpmtools/ExclusiveFork");
		preloadImage("bpmtools/Fork");
		preloadImage("bpmtools/Inline-icon");
		preloadImage("bpmtools/Inline");
		preloadImage("bpmtools/Join");
		// This key contains a space and is passed with it intact.
		preloadImage("bpmtools/Lane level");
		preloadImage("bpmtools/Lane");
		preloadImage("bpmtools/ManualTask-icon");
		preloadImage("bpmtools/ManualTask");
		preloadImage("bpmtools/SequenceFlow");
		preloadImage("bpmtools/ServiceTask-icon");
		preloadImage("bpmtools/ServiceTask");
		preloadImage("bpmtools/State");
		preloadImage("bpmtools/SubProcess-icon");
		preloadImage("bpmtools/SubProcess");
		preloadImage("bpmtools/UserTask-icon");
		preloadImage("bpmtools/UserTask");
		preloadImage("common/arrow");
		preloadImage("DataMap");
		preloadImage("DataMigration");
		preloadImage("DataObject");
		preloadImage("Delete");
		preloadImage("deleteBtn");
		preloadImage("dev_menu");
		preloadImage("Edit");
		preloadImage("Fold");
		preloadImage("Form");
		preloadImage("HorizontalScrollBarLeftArrow");
		preloadImage("HorizontalScrollBarRightArrow");
		preloadImage("HorizontalScrollBarSpan");
		preloadImage("HorizontalScrollBarThumb");
		preloadImage("Map1");
		preloadImage("New");
		preloadImage("Project");
		preloadImage("report/bold");
		preloadImage("report/border_none");
		preloadImage("report/border_style1");
		preloadImage("report/border_style2");
		preloadImage("report/border_style3");
		preloadImage("report/bottom_align");
		preloadImage("report/center_align");
		preloadImage("report/columnexpand_flag");
		preloadImage("report/insert_chart");
		preloadImage("report/insert_image");
		preloadImage("report/insert_text");
		preloadImage("report/italic");
		preloadImage("report/left_align");
		preloadImage("report/merge_cell");
		preloadImage("report/pre_inner_border");
		preloadImage("report/pre_none_border");
		preloadImage("report/pre_outer_border");
		preloadImage("report/right_align");
		preloadImage("report/set_bottom_border");
		preloadImage("report/set_center_border");
		preloadImage("report/set_left_border");
		preloadImage("report/set_right_border");
		preloadImage("report/set_top_border");
		preloadImage("report/set_vcenter_border");
		preloadImage("report/split_cell");
		preloadImage("report/top_align");
		preloadImage("report/vcenter_align");
		preloadImage("Report");
		// These two keys contain a dot inside the name and, like every other key here, reach
		// getImage unchanged.
		preloadImage("ResLoader.c");
		preloadImage("ResPreInit.c");
		preloadImage("Rich");
		preloadImage("Save");
		preloadImage("Search");
		preloadImage("Solution");
		preloadImage("uitools/BorderLayoutPanel");
		preloadImage("uitools/Browser");
		preloadImage("uitools/Button");
		preloadImage("uitools/ButtonGroup");
		preloadImage("uitools/Calendar");
		preloadImage("uitools/Chart");
		preloadImage("uitools/CheckBox");
		preloadImage("uitools/CheckListBox");
		preloadImage("uitools/ColorPicker");
		preloadImage("uitools/ColumnLayoutPanel");
		preloadImage("uitools/ComboBox");
		preloadImage("uitools/Container");
		preloadImage("uitools/DatePicker");
		preloadImage("uitools/Dict");
		preloadImage("uitools/DropdownButton");
		preloadImage("uitools/FlowLayoutPanel");
		preloadImage("uitools/FontPicker");
		preloadImage("uitools/Grid");
		preloadImage("uitools/GridLayoutPanel");
		preloadImage("uitools/HyperLink");
		preloadImage("uitools/ImageList");
		preloadImage("uitools/Label");
		preloadImage("uitools/LinearLayoutPanel");
		preloadImage("uitools/ListView");
		preloadImage("uitools/Map");
		preloadImage("uitools/MaskEditor");
		preloadImage("uitools/MenuBar");
		preloadImage("uitools/NavigationList");
		preloadImage("uitools/NumberEditor");
		preloadImage("uitools/Panel");
		preloadImage("uitools/PasswordEditor");
		preloadImage("uitools/Picture");
		preloadImage("uitools/ProgressBar");
		preloadImage("uitools/RadioButton");
		preloadImage("uitools/RichEditor");
		preloadImage("uitools/Separator");
		preloadImage("uitools/SplitButton");
		preloadImage("uitools/SplitPanel");
		preloadImage("uitools/StatusBar");
		preloadImage("uitools/TabPanel");
		preloadImage("uitools/TextButton");
		preloadImage("uitools/TextEditor");
		preloadImage("uitools/ToggleButton");
		preloadImage("uitools/ToolBar");
		preloadImage("uitools/TreeMenuBar");
		preloadImage("uitools/TreeView");
		// Many uitools_16 names repeat names from the uitools set, but the different prefix makes
		// each one a separate key, so both are looked up.
		preloadImage("uitools_16/BorderLayoutPanel");
		preloadImage("uitools_16/Button");
		preloadImage("uitools_16/ButtonGroup");
		preloadImage("uitools_16/Calendar");
		preloadImage("uitools_16/Chart");
		preloadImage("uitools_16/CheckBox");
		preloadImage("uitools_16/CheckListBox");
		preloadImage("uitools_16/ColumnLayoutPanel");
		preloadImage("uitools_16/ComboBox");
		preloadImage("uitools_16/CompDict");
		preloadImage("uitools_16/Container");
		preloadImage("uitools_16/Custom");
		preloadImage("uitools_16/DatePicker");
		preloadImage("uitools_16/Dict");
		preloadImage("uitools_16/DictView");
		preloadImage("uitools_16/DropdownButton");
		preloadImage("uitools_16/DynamicDict");
		preloadImage("uitools_16/EmbedSub");
		preloadImage("uitools_16/FlexFlowLayoutPanel");
		preloadImage("uitools_16/FlowLayoutPanel");
		preloadImage("uitools_16/FluidTableLayoutPanel");
		preloadImage("uitools_16/Grid");
		preloadImage("uitools_16/GridLayoutPanel");
		preloadImage("uitools_16/HyperLink");
		preloadImage("uitools_16/Image");
		preloadImage("uitools_16/ImageList");
		preloadImage("uitools_16/Label");
		preloadImage("uitools_16/LinearLayoutPanel");
		preloadImage("uitools_16/ListView");
		preloadImage("uitools_16/Map");
		preloadImage("uitools_16/MenuBar");
		preloadImage("uitools_16/NavigationList");
		preloadImage("uitools_16/NumberEditor");
		preloadImage("uitools_16/Panel");
		preloadImage("uitools_16/PasswordEditor");
		preloadImage("uitools_16/ProgressBar");
		preloadImage("uitools_16/RadioButton");
		preloadImage("uitools_16/RichEditor");
		preloadImage("uitools_16/Separator");
		preloadImage("uitools_16/SplitButton");
		preloadImage("uitools_16/SplitPanel");
		preloadImage("uitools_16/TabPanel");
		preloadImage("uitools_16/TextArea");
		preloadImage("uitools_16/TextButton");
		preloadImage("uitools_16/TextEditor");
		preloadImage("uitools_16/ToggleButton");
		preloadImage("uitools_16/ToolBar");
		preloadImage("uitools_16/TreeMenuBar");
		preloadImage("uitools_16/TreeView");
		preloadImage("uitools_16/WebBrowser");
		preloadImage("XML");
		// These entries follow XML rather than sitting in alphabetical order; the order has no
		// effect here, because each call only reads the shared field and none depends on another.
		preloadImage("datamap/Pointer");
		preloadImage("datamap/Nomal");
		preloadImage("datamap/Focus");
	}
	
	/**
	 * Skips the lazy creation that the public methods perform, so it may run only once the field
	 * is non-null; init is its only caller and ensures this.
	 */
	private static void preloadImage(String key_path) {
	    // The returned Image is discarded; the call is made only for its effect inside the table.
	    imageTable.getImage(key_path);
	}
}
