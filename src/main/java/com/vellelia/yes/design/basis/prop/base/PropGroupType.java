/*
 * String keys for property groups and sections, held as static fields so every class reads the
 * same text. The group names near the top store the field name followed by "PropGroup", so Base
 * holds "BasePropGroup" and Cell holds "CellPropGroup". The section names further down store
 * exactly their own field name, so ControlSection holds "ControlSection". Keys are plain strings,
 * so two fields with the same text would be indistinguishable; every value is distinct from the
 * others.
 */
package com.vellelia.yes.design.basis.prop.base;

public class PropGroupType {

	/**
	 * Also the fallback section: each PropertyDescription constructor given a null section stores
	 * this value, so getSection() then returns "BasePropGroup".
	 */
	public static String Base = "BasePropGroup";

	public static String DataMap = "DataMapPropGroup";
	
	public static String DataMigration = "DataMigrationPropGroup";
	
	public static String Relation  = "RelationPropGroup";

	public static String Report  = "ReportPropGroup";
	
	public static String DataTable = "DataTablePropGroup";
	
	public static String DataColumn = "DataColumnPropGroup";
	
	public static String Link = "LinkPropGroup";
	
	public static String BPM = "BPMPropGroup";
	
	public static String Node = "NodePropGroup";
	
	public static String TargetDataObject = "TargetDataObjectPropGroup";
	
	public static String SourceDataObject = "SourceDataObjectPropGroup";
	
	public static String FeedbackProp = "FeedbackPropGroup";
	
	/**
	 * Breaks the pattern of its neighbours: the stored text ends in "Group", not "PropGroup", so
	 * the key is "FlatCanvasGroup".
	 */
	public static String FlatCanvas = "FlatCanvasGroup";
	
	public static String Component = "ComponentPropGroup";
	
	public static String Cell = "CellPropGroup";
	
	public static String GridRow = "GridRowPropGroup";
	
	public static String GridColumn = "GridColumnPropGroup";

	public static String Form = "FormPropGroup";
	
	public static String PaddingAndMargin = "PaddingAndMarginPropGroup";
	
	public static String NavigationBar = "NavigationBarPropGroup";
	
	public static String NavigationBarItem = "NavigationBarItemPropGroup";
	
	public static String WizardItem = "WizardItemPropGroup";
	

	//组件属性
	public static String Layout = "LayoutPropGroup";
	/**
	 * From Layout's block onward the values match the field names exactly, unlike the group keys
	 * above, which append "PropGroup". Layout itself still holds "LayoutPropGroup".
	 */
	public static String ControlSection = "ControlSection";
	public static String WizardItemDataBindingSection = "WizardItemDataBindingSection";
	public static String RefreshHeaderSection = "RefreshHeaderSection";
	public static String RefreshFooterSection = "RefreshFooterSection";
	public static String ListViewRowSection = "ListViewRowSection";
	public static String UIDisplaySection = "UIDisplaySection";
	public static String SizeSection = "SizeSection";
	public static String DataBindingSection = "DataBindingSection";
	public static String RowDisplaySection = "RowDisplaySection";
	public static String SelectFieldSection = "SelectFieldSection";
	public static String BeginSection = "BeginSection";
	public static String EndSection = "EndSection";
	public static String ColumnExpandSection = "ColumnExpandSection";
	public static String TreeCellSection = "TreeCellSection";
	public static String BaseFieldSection = "BaseFieldSection";
	public static String PageSettingSection = "PageSettingSection";
	public static String TabSection = "TabSection";
	public static String PaddingSection = "PaddingSection";
	public static String MarginSection = "MarginSection";
	public static String BorderSection = "BorderSection";
	public static String NavigationListRowSection = "NavigationListRowSection";
	public static String BodySizeSection = "BodySizeSection";
	public static String BodyResizableSection = "BodyResizableSection";
	public static String BodyMarginSizeSection = "BodyMarginSizeSection";
	
	/**
	 * 流程设计器控制属性
	 */
	public static String EventSection = "EventSection";//事件
	/**
	 * The process designer keys follow the same rule, value equal to field name. GateWaySection's
	 * capital W is part of the key text.
	 */
	public static String SurplusSection = "SurplusSection";//特殊项
	public static String WorkItemSection = "WorkItemSection";//工作项属性
	public static String AuditSection = "AuditSection";//审核状态
	public static String StateSection = "StateSection";//流程状态
	public static String DataMapSection = "DataMapSection";//数据映射
	public static String SubProcessSection = "SubProcessSection";//生成后代
	public static String CountersignSection = "CountersignSection";//会签控制
	public static String PositionSection = "PositionSection";//位置设置
	public static String SwimlineSizeSection = "SwimlineSizeSection";//泳道大小
	public static String OperationSection = "OperationSection";//操作
	public static String GateWaySection = "GateWaySection";//网关
	public static String MultiUserTaskSection = "MultiUserTaskSection";
	
	
	//excel表单属性
	public static String ExcelTemplateGroup = "ExcelTemplateGroup";
	/**
	 * The Excel template keys end in "Group" with no "Prop", so "ExcelTemplateRowGroup" is a
	 * different key from GridRow's "GridRowPropGroup".
	 */
	public static String ExcelTemplateRowGroup = "ExcelTemplateRowGroup";
	public static String ExcelTemplateColumnGroup = "ExcelTemplateColumnGroup";
	public static String ExcelTemplateCellGroup = "ExcelTemplateCellGroup";
	public static String CellColumnExpandSection = "CellColumnExpandSection";//表单展开属性
	
	//套件属性
	public static String KitsCellGroup = "KitsCellGroup";
	/**
	 * The kit keys follow the Excel pattern: each value is the bare field name ending in "Group".
	 */
	public static String KitsRowGroup = "KitsRowGroup";
	public static String KitsColumnGroup = "KitsColumnGroup";
}
