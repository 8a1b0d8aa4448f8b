/*
 * Declares the keys for prompt and validation messages as public static final String fields, and
 * most values equal the field name without its D_ prefix. No two fields share a value, so fields
 * whose comments read alike still name different entries. This applies to
 * D_NewComponentInvalidTargetHasComponent and D_DragComponentInvalidTargetHasComponent, and to
 * D_CenterExist and D_GridCenter. Because these are compile-time constants, Java copies their
 * values into each class that reads them. A changed value therefore reaches a caller only after
 * that caller is recompiled.
 */
package com.vellelia.yes.dev.i18n;

/**
 * The class declares no methods or constructor and serves only to hold these constants. One value
 * breaks the name-without-prefix pattern: D_NotAddRootComponent holds "NotAddRootComponnet", so a
 * text search for that entry must use the value as written. Where a field's comment and name
 * disagree, as with D_ThisColumnIs, code receives the string value, not the meaning the comment
 * gives.
 */
public class PromptStrDef {

	//您选择的目标控件,不是格子控件
	public final static String D_NewComponentInvalidTargetNotCell = "NewComponentInvalidTargetNotCell";
	
	//您选择的目标控件已名一控件
	public final static String D_NewComponentInvalidTargetHasComponent = "NewComponentInvalidTargetHasComponent";
	
	// 列表字段列表为空,无法插入控件
	public final static String D_NewComponentBeforeAddPanel = "NewComponentBeforeAddPanel";
	
	//源节点和目标节点相同
	public final static String D_SourceAndTargetAreSame = "SourceAndTargetAreSame";
	
	//源节点不能使目标节点的祖先节点
	public final static String D_SourceIsTargetAncestors = "SourceIsTargetAncestors";
	
	//同一列表视图中，列表布局的Key不能重复
	public final static String D_ListViewLayoutKeyRepeate = "ListViewLayoutKeyRepeate";
	
	//和已有控件key重复,请修改!
	public final static String D_RepeatAndModify = "RepeatAndModify";
	
	//布局Key重复
	public final static String D_LayoutKeyRepeate = "LayoutKeyRepeate";

	//界面和数据源字段类型不一致
	public final static String D_UIAndDataSourceFieldTypeIsNotSame = "UIAndDataSourceFieldTypeIsNotSame";
	
	//格子明细控件的数据源中RowKey不能为空,请修改!
	public final static String D_CellDetailRowKeyCanNotNull = "CellDetailRowKeyCanNotNull";
	
	//key重复
	public final static String D_KeyRepeate = "KeyRepeate";
	
	//key为空
	public final static String D_KeyIsNull = "KeyIsNull";
	
	//DataColumn的Key不能重复
	public final static String D_DataColumnKeyRepeate = "DataColumnKeyRepeate";
	
	// 对载入PDM名、PDM路径、所选表名、主表、从表的更改不能Redo撤销!
	public final static String D_DeleteAfterCannotBeRevokedForDataTableTab = "DeleteAfterCannotBeRevokedForDataTableTab";
	
	// 在布局标签页中，删除后不能重做!
	public final static String D_DeleteAfterCannotBeRevokedForLayoutTab = "DeleteAfterCannotBeRevokedForLayoutTab";
	
	//\n确认是否删除？
	public final static String D_ConfirmDelete = "ConfirmDelete";
	
	//TabGroup只能是Container的子控件。
	public final static String D_TabGroupParentIsContainer = "TabGroupParentIsContainer";
	
	//该位置上已经有组件
	public final static String D_PostionHasBeenOccupied = "PostionHasBeenOccupied";
	
	//导航条不支持此控件
	public final static String D_NavigationNoSupportComponent = "NavigationNoSupportComponent";
	
	//您选择的目标控件已名一控件
	public final static String D_DragComponentInvalidTargetHasComponent = "DragComponentInvalidTargetHasComponent";
	
	// 不支持明细下的子明细!
	public final static String D_DragComponentInvalidSubDetailNotSupport = "DragComponentInvalidSubDetailNotSupport";
	
	// 字典控件
	public final static String D_DictControl = "DictControl";
	
	// 字典栅格
	public final static String D_DictCell = "DictCell";
	
	// 列表字典
	public final static String D_DictColumn = "DictColumn";
	
	// 未绑定表达式
	public final static String D_NotBindingInDict = "NotBindingInDict";
	
	// 左边导航栏Key重复
	public final static String D_LeftNavigationBarItemKeyRepeate = "LeftNavigationBarItemKeyRepeate";
	
	// 左边导航栏Key为空
	public final static String D_LeftNavigationBarItemKeyIsNull = "LeftNavigationBarItemKeyIsNull";
	
	// 中间导航栏Key重复
	public final static String D_CenterNavigationBarItemKeyRepeate = "CenterNavigationBarItemKeyRepeate";
	
	// 中间导航栏Key为空
	public final static String D_CenterNavigationBarItemKeyIsNull = "CenterNavigationBarItemKeyIsNull";
	
	// 右边导航栏Key重复
	public final static String D_RightNavigationBarItemKeyRepeate = "RightNavigationBarItemKeyRepeate";
	
	// 右边导航栏Key为空
	public final static String D_RightNavigationBarItemKeyIsNull = "RightNavigationBarItemKeyIsNull";
	
	// 包含的组件有控件Key为空
	public final static String D_BillHasComponentKeyIsNull = "BillHasComponentKeyIsNull";
	
	// 容器控件有子控件Key为空
	public final static String D_ComponentHasChildComponentKeyIsNull = "ComponentHasChildComponentKeyIsNull";
	
	// 容器控件有子控件Key重复
	public final static String D_ComponentHasChildComponentKeyRepeat = "ComponentHasChildComponentKeyRepeat";
	
	// 关联的中间数据源已存在
	public final static String D_CenterExist = "CenterExist";
	
	// 关联主单据已存在
	public final static String D_BillExist = "BillExist";
	
	// 控件key重复
	public final static String D_KeyRepeateComponent = "KeyRepeateComponent";
	
	// 未绑定数据列Key
	public final static String D_NotBindingDataColumnKey = "NotBindingDataColumnKey";
	
	// 关联的中间数据源已存在
	public final static String D_GridCenter = "GridCenter";
	
	// 列key重复
	public final static String D_ColumnKeyRepeate = "ColumnKeyRepeate";
	
	// 列key为null
	public final static String D_ColumnKeyIsNull = "ColumnKeyIsNull";
	
	// 行key重复
	public final static String D_RowKeyRepeate = "RowKeyRepeate";
	
	// 行key为空
	public final static String D_RowKeyIsNull = "RowKeyIsNull";
	
	// 明细名重复
	public final static String D_GridDetailRow = "GridDetailRow";
	
	// cell key重复
	public final static String D_CellKeyRepeate = "CellKeyRepeate";
	
	// cell key为空
	public final static String D_CellKeyIsNull = "CellKeyIsNull";
	
	// 叶子列key重复
	public final static String D_LeafColumnKeyRepeate = "LeafColumnKeyRepeate";
	
	// 叶子列key为空
	public final static String D_LeafColumnKeyIsNull = "LeafColumnKeyIsNull";
	
	// 父列下的子列key重复
	public final static String D_ThisColumnIs = "ThisColumnIs";
	
	// ListView
	public final static String D_ListView = "ListView";
	
	// WizardList
	public final static String D_WizardList = "WizardList";
	
	// 与第一列起始位置不同
	public final static String D_StartingFormLeft = "StartingFormLeft";
	
	// WizardListItemKeyIsNull
	public final static String D_WizardListItemKeyIsNull = "WizardListItemKeyIsNull";
	
	// WizardListItem
	public final static String D_WizardListItem = "WizardListItem";

	// NotAddRootComponent
	public final static String D_NotAddRootComponent = "NotAddRootComponnet";
	
	// TableView
	public final static String D_TableView = "TableView";
	
	// RowNotAddRootComponent
	public final static String D_RowNotAddRootComponent = "RowNotAddRootComponent";
	
	// 版本发布与关联的单据不一致
	public final static String D_VersionDeploymentAndAssociatedWithDocuments = "VersionDeploymentAndAssociatedWithDocuments";
	
	// 版本发布
	public final static String D_VersionDeployment = "VersionDeployment";
	
	// 数据源：%s不是主表
	public final static String D_DataMigrationSourceDataObjectNotPrimaryTable = "DataMigrationSourceDataObjectNotPrimaryTable";
	
	// 数据源：%s不是主表
	public final static String D_DataMapSourceDataObjectNotPrimaryTable = "DataMapSourceDataObjectNotPrimaryTable";
	
	// 数据目标：%s不是主表
	public final static String D_DataMapTargetDataObjectNotPrimaryTable = "DataMapTargetDataObjectNotPrimaryTable";
	
	// 多语言文件已存在
	public final static String D_MultiLanguageFileExisted = "MultiLanguageFileExisted";
	
	// 不支持该项的移开
	public final static String D_NoSupportTheMove = "NoSupportTheMove";
	
	// 单据%s的界面标签页已经保存过了，如果现在退出,再次打开时将丢失上次对界面所做的所有修改。是否要保存这次对界面的修改？
	public final static String D_IsSaveFormUITab = "IsSaveFormUITab";
	
	// 表单(视图)设计已保存!
	public final static String D_ViewDesignSaved = "ViewDesignSaved";
	
	// 视图修改已保存,该操作无法撤销
	public final static String D_ViewModifySavedAndNotUndo = "ViewModifySavedAndNotUndo";
	
	// 该服务不支持拖拽!
	public final static String D_NotSupportDragged = "NotSupportDragged";
	
	// 启动热部署成功！
	public final static String D_HotDeploySuccess = "HotDeploySuccess";
	
	// 启动热部署失败！
	public final static String D_HotDeployFailed = "HotDeployFailed";
}
