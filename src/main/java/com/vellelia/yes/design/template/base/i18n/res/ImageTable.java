/*
 * Gives the whole program one shared image cache: a DefaultImageTable held in a static field and
 * created on first use by any public method. getImageIcon returns the cached image for an ID and
 * loads "<ID>.png" on the first request. loadImageIcon reads an exact path on every call without
 * caching it. init warms the cache by requesting a fixed list of IDs, so later getImageIcon calls
 * for those IDs return images that are already decoded.
 */
package com.vellelia.yes.design.template.base.i18n.res;

import javafx.scene.image.Image;

public class ImageTable {

	private static DefaultImageTable imageTable = null;

	/**
	 * Returns null when "<imgID>.png" is not found. An ID such as "report/bold" resolves to
	 * report/bold.png under the res package.
	 */
	public static Image getImageIcon(String imgID) {
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}
		return imageTable.getImage(imgID);
	}

	/**
	 * Expects a full resource path with its extension included, and reads it again on every call
	 * because the result is never cached.
	 */
	public static Image loadImageIcon(String path) {
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}
		return imageTable.createImageIcon(path);
	}

	/**
	 * Creates the table before any preload call, because preload uses the field directly. A second
	 * call to init reads only the IDs whose images were not found the first time.
	 */
	public static void init() {
		if (imageTable == null) {
			imageTable = new DefaultImageTable();
		}
		// Top-level IDs resolve directly inside the res package; for example, AddButton becomes
		// AddButton.png.
		preload("AddButton");
		preload("BPM");
		preload("BPMItem");
		// Process-tool images. Several appear both as a plain ID and with an "-icon" suffix, and
		// each of these is cached as its own entry.
		preload("bpmtools/arrow0");
		preload("bpmtools/arrow1");
		preload("bpmtools/arrow10");
		preload("bpmtools/arrow2");
		preload("bpmtools/arrow3");
		preload("bpmtools/arrow4");
		preload("bpmtools/arrow5");
		preload("bpmtools/arrow6");
		preload("bpmtools/arrow7");
		preload("bpmtools/arrow8");
		preload("bpmtools/arrow9");
		preload("bpmtools/Association");
		preload("bpmtools/Audit-icon");
		preload("bpmtools/Audit");
		preload("bpmtools/Begin");
		preload("bpmtools/BranchEnd");
		preload("bpmtools/ComplexJoin");
		preload("bpmtools/DataMap-icon");
		preload("bpmtools/DataMap");
		preload("bpmtools/Decision");
		preload("bpmtools/End");
		preload("bpmtools/ExceptionFlow-icon");
		preload("bpmtools/ExceptionFlow");
		preload("bpmtools/ExclusiveFork");
		preload("bpmtools/Fork");
		preload("bpmtools/Inline-icon");
		preload("bpmtools/Inline");
		preload("bpmtools/Join");
		// An ID may contain a space; this one looks up a file whose name contains that space.
		preload("bpmtools/Lane level");
		preload("bpmtools/Lane");
		preload("bpmtools/ManualTask-icon");
		preload("bpmtools/ManualTask");
		preload("bpmtools/SequenceFlow");
		preload("bpmtools/ServiceTask-icon");
		preload("bpmtools/ServiceTask");
		preload("bpmtools/State");
		preload("bpmtools/SubProcess-icon");
		preload("bpmtools/SubProcess");
		preload("bpmtools/UserTask-icon");
		preload("bpmtools/UserTask");
		preload("common/arrow");
		preload("DataMap");
		preload("DataMigration");
		preload("DataObject");
		preload("Delete");
		preload("deleteBtn");
		preload("dev_menu");
		preload("Edit");
		preload("Fold");
		preload("Form");
		preload("HorizontalScrollBarLeftArrow");
		preload("HorizontalScrollBarRightArrow");
		preload("HorizontalScrollBarSpan");
		preload("HorizontalScrollBarThumb");
		preload("Map1");
		preload("New");
		preload("Project");
		// Report toolbar images for font style, alignment, borders, cell merging and inserted
		// content.
		preload("report/bold");
		preload("report/border_none");
		preload("report/border_style1");
		preload("report/border_style2");
		preload("report/border_style3");
		preload("report/bottom_align");
		preload("report/center_align");
		preload("report/columnexpand_flag");
		preload("report/insert_chart");
		preload("report/insert_image");
		preload("report/insert_text");
		preload("report/italic");
		preload("report/left_align");
		preload("report/merge_cell");
		preload("report/pre_inner_border");
		preload("report/pre_none_border");
		preload("report/pre_outer_border");
		preload("report/right_align");
		preload("report/set_bottom_border");
		preload("report/set_center_border");
		preload("report/set_left_border");
		preload("report/set_right_border");
		preload("report/set_top_border");
		preload("report/set_vcenter_border");
		preload("report/split_cell");
		preload("report/top_align");
		preload("report/vcenter_align");
		preload("Report");
		// Dotted IDs still get ".png" appended, so this requests ResLoader.c.png.
		preload("ResLoader.c");
		preload("ResPreInit.c");
		preload("Rich");
		preload("Save");
		preload("Search");
		preload("Solution");
		// The uitools_16 set that follows reuses many of these names in a separate folder, so both
		// sets are cached independently.
		preload("uitools/BorderLayoutPanel");
		preload("uitools/Browser");
		preload("uitools/Button");
		preload("uitools/ButtonGroup");
		preload("uitools/Calendar");
		preload("uitools/Chart");
		preload("uitools/CheckBox");
		preload("uitools/CheckListBox");
		preload("uitools/ColorPicker");
		preload("uitools/ColumnLayoutPanel");
		preload("uitools/ComboBox");
		preload("uitools/Container");
		preload("uitools/DatePicker");
		preload("uitools/Dict");
		preload("uitools/DropdownButton");
		preload("uitools/FlowLayoutPanel");
		preload("uitools/FontPicker");
		preload("uitools/Grid");
		preload("uitools/GridLayoutPanel");
		preload("uitools/HyperLink");
		preload("uitools/ImageList");
		preload("uitools/Label");
		preload("uitools/LinearLayoutPanel");
		preload("uitools/ListView");
		preload("uitools/Map");
		preload("uitools/MaskEditor");
		preload("uitools/MenuBar");
		preload("uitools/NavigationList");
		preload("uitools/NumberEditor");
		preload("uitools/Panel");
		preload("uitools/PasswordEditor");
		preload("uitools/Picture");
		preload("uitools/ProgressBar");
		preload("uitools/RadioButton");
		preload("uitools/RichEditor");
		preload("uitools/Separator");
		preload("uitools/SplitButton");
		preload("uitools/SplitPanel");
		preload("uitools/StatusBar");
		preload("uitools/TabPanel");
		preload("uitools/TextButton");
		preload("uitools/TextEditor");
		preload("uitools/ToggleButton");
		preload("uitools/ToolBar");
		preload("uitools/TreeMenuBar");
		preload("uitools/TreeView");
		preload("uitools_16/BorderLayoutPanel");
		preload("uitools_16/Button");
		preload("uitools_16/ButtonGroup");
		preload("uitools_16/Calendar");
		preload("uitools_16/Chart");
		preload("uitools_16/CheckBox");
		preload("uitools_16/CheckListBox");
		preload("uitools_16/ColumnLayoutPanel");
		preload("uitools_16/ComboBox");
		preload("uitools_16/CompDict");
		preload("uitools_16/Container");
		preload("uitools_16/Custom");
		preload("uitools_16/DatePicker");
		preload("uitools_16/Dict");
		preload("uitools_16/DictView");
		preload("uitools_16/DropdownButton");
		preload("uitools_16/DynamicDict");
		preload("uitools_16/EmbedSub");
		preload("uitools_16/FlexFlowLayoutPanel");
		preload("uitools_16/FlowLayoutPanel");
		preload("uitools_16/FluidTableLayoutPanel");
		preload("uitools_16/Grid");
		preload("uitools_16/GridLayoutPanel");
		preload("uitools_16/HyperLink");
		preload("uitools_16/Image");
		preload("uitools_16/ImageList");
		preload("uitools_16/Label");
		preload("uitools_16/LinearLayoutPanel");
		preload("uitools_16/ListView");
		preload("uitools_16/Map");
		preload("uitools_16/MenuBar");
		preload("uitools_16/NavigationList");
		preload("uitools_16/NumberEditor");
		preload("uitools_16/Panel");
		preload("uitools_16/PasswordEditor");
		preload("uitools_16/ProgressBar");
		preload("uitools_16/RadioButton");
		preload("uitools_16/RichEditor");
		preload("uitools_16/Separator");
		preload("uitools_16/SplitButton");
		preload("uitools_16/SplitPanel");
		preload("uitools_16/TabPanel");
		preload("uitools_16/TextArea");
		preload("uitools_16/TextButton");
		preload("uitools_16/TextEditor");
		preload("uitools_16/ToggleButton");
		preload("uitools_16/ToolBar");
		preload("uitools_16/TreeMenuBar");
		preload("uitools_16/TreeView");
		preload("uitools_16/WebBrowser");
		preload("XML");
		preload("datamap/Pointer"); //数据地图指针
		preload("datamap/Nomal"); //流程图组件normal状态的图标
		preload("datamap/Focus"); //流程图组件focus状态的图标
	}

	/**
	 * The returned image is discarded because this call exists only to fill the cache, and it
	 * relies on init having already created the table.
	 */
	private static void preload(String path) {
		imageTable.getImage(path);
	}
}
