/*
 * Declares only public static final String keys for general UI text. Each value is a short key
 * such as "Save", and the Javadoc above a constant gives the Chinese text it stands for. Most
 * values are the constant's name without its D_ prefix, but many differ, for example D_PromptText
 * holds "PromptTextTitle", so callers must use the value rather than a name derived from the
 * constant. As compile-time constants they are copied into every class that uses them, so an
 * edited value reaches those classes only after they are recompiled.
 */
package com.vellelia.yes.design.template.base.i18n;

/**
 * 一般字符串资源的定义类
 */
public class GeneralStrDef {
	/**
	 * 上移
	 */
	public static final String D_MoveUp = "MoveUp";
	/**
	 * 下移
	 */
	public static final String D_MoveDown = "MoveDown";
	/**
	 * 应用程序名称
	 */
	public static final String D_AppTitle = "AppTitle";
	/**
	 * 应用程序
	 */
	public static final String D_Application = "Application";
	/**
	 * 工具箱
	 */
	public static final String D_Toolbox = "Toolbox";
	/**
	 * 标识
	 */
	public static final String D_Key = "Key";
	/**
	 * 标题
	 */
	public static final String D_Caption = "Caption";
	/**
	 * 路径
	 */
	public static final String D_Path = "Path";
	/**
	 * 类型
	 */
	public static final String D_Type = "Type";
	/**
	 * 解决方案
	 */
	public static final String D_SolutionFold = "SolutionFold";
	/**
	 * 文件
	 */
	public static final String D_File = "File";
	/**
	 * 开关
	 */
	public static final String D_Arrow = "Arrow";
	/**
	 * 新建
	 */
	public static final String D_New = "New";
	/**
	 * 修改
	 */
	public static final String D_Modify = "Modify";
	/**
	 * 保存
	 */
	public static final String D_Save = "Save";
	/**
	 * 设计
	 */
	public static final String D_Design = "Design";
	/**
	 * 没有保存
	 */
	public static final String D_Unsave = "Unsave";
	/**
	 * 保存修改
	 */
	public static final String D_SaveChange = "SaveChange";
	/**
	 * 保存所有修改
	 */
	public static final String D_SaveAllChange = "SaveAllChange";
	/**
	 * 撤销
	 */
	public static final String D_Undo = "Undo";
	/**
	 * 重做
	 */
	public static final String D_Redo = "Redo";
	/**
	 * 真
	 */
	public static final String D_True = "True";
	/**
	 * 假
	 */
	public static final String D_False = "False";
	/**
	 * 插入行
	 */
	public static final String D_InsertRow = "InsertRow";
	/**
	 * 删除行
	 */
	public static final String D_DeleteRow = "DeleteRow";
	/**
	 * 提示
	 */
	public static final String D_Prompt = "Prompt";
	/**
	 * 拷贝
	 */
	public static final String D_Copy = "Copy";
	/**
	 * 新版本
	 */
	public static final String D_NewVersion = "NewVersion";
	/**
	 * 删除
	 */
	public static final String D_Delete = "Delete";
	/**
	 * 确定
	 */
	public static final String D_Confirm = "Confirm";
	/**
	 * 取消
	 */
	public static final String D_Cancel = "Cancel";
	/**
	 * 调试
	 */
	public static final String D_Debug = "Debug";
	/**
	 * 源代码
	 */
	public static final String D_Source = "Source";
	/**
	 * 数据库设置
	 */
	public static final String D_DBSetting = "DBSetting";
	/**
	 * 关闭
	 */
	public static final String D_Close = "Close";
	/**
	 * 关闭其他
	 */
	public static final String D_CloseOthers = "CloseOthers";
	/**
	 * 关闭所有解决方案
	 */
	public static final String D_CloseAll = "CloseAll";
	/**
	 * 是否确认要删除所选项目【%1】
	 */
	public static final String D_DeleteConfirm = "DeleteConfirm";
	/**
	 * 是否确认要删除所选BPM项目【%1】
	 */
	public static final String D_DeleteBPMFoldConfirm = "DeleteBPMFoldConfirm";
	/**
	 * 确认删除项目
	 */
	public static final String D_DeleteProjectConfirm = "DeleteProjectConfirm";
	/**
	 * 确认删除此文件
	 */
	public static final String D_DeleteFileConfirm = "DeleteFileConfirm";
	/**
	 * 确认删除[数据地图]中的项目
	 */
	public static final String D_DeleteDataMapFoldConfirm = "DeleteDataMapFoldConfirm";
	/**
	 * 确认删除[数据迁移]中的项目
	 */
	public static final String D_DeleteDataMigrationFoldConfirm = "DeleteDataMigrationFoldConfirm";
	/**
	 * 确认删除[数据对象]中的项目
	 */
	public static final String D_DeleteDataObjectFoldConfirm = "DeleteDataObjectFoldConfirm";
	/**
	 * 确认删除[单据]中的项目
	 */
	public static final String D_DeleteFormFoldConfirm = "DeleteFormFoldConfirm";
	/**
	 * 确认删除[报表]中的项目
	 */
	public static final String D_DeleteReportFoldConfirm = "DeleteReportFoldConfirm";
	/**
	 * 属性被修改，是否要保存?
	 */
	public static final String D_ModifyConfirm = "ModifyConfirm";
	/**
	 * 标识不能为空
	 */
	public static final String D_EmptyKey = "EmptyKey";
	/**
	 * 标识不能重复
	 */
	public static final String D_RepeatKey = "RepeatKey";
	/**
	 * 中的列名[%1]已经存在
	 */
	public static final String D_RepeatDBColumnName = "RepeatDBColumnName";
	/**
	 * 标识不能使用系统保留字
	 */
	public static final String D_SystemKey = "SystemKey";
	/**
	 * 标识长度不能超过20个字母
	 */
	public static final String D_Limit20 = "Limit20";
	/**
	 * 标识长度不能超过30个字母
	 */
	public static final String D_Limit30 = "Limit30";
	/**
	 * 解决方案
	 */
	public static final String D_Solution = "Solution";
	/**
	 * 项目
	 */
	public static final String D_Project = "Project";
	/**
	 * 表单
	 */
	public static final String D_Form = "Form";
	/**
	 * 数据对象
	 */
	public static final String D_DataObject = "DataObject";
	/**
	 * 数据地图
	 */
	public static final String D_DataMap = "DataMap";
	/**
	 * 数据迁移
	 */
	public static final String D_DataMigration = "DataMigration";
	/**
	 * 报表
	 */
	public static final String D_Report = "Report";
	/**
	 * 关联项目
	 */
	public static final String D_Relation = "Relation";
	/**
	 * BPM
	 */
	public static final String D_BPM = "BPM";
	/**
	 * 文件夹
	 */
	public static final String D_Fold = "Fold";
	/**
	 * 其他
	 */
	public static final String D_Other = "Other";
	/**
	 * 打开例子
	 */
	public static final String D_Open = "Open";
	/**
	 * 打开历史纪录
	 */
	public static final String D_OpenHistory = "OpenHistory";
	/**
	 * 无历史记录
	 */
	public static final String D_NoHistory = "NoHistory";
	/**
	 * 清除历史记录
	 */
	public static final String D_ClearHistory = "ClearHistory";
	/**
	 * 打开文件所在位置
	 */
	public static final String D_OpenFileLocation = "OpenFileLocation";
	/**
	 * 文件不存在，是否删除?
	 */
	public static final String D_FileNoExist = "FileNoExist";
	
	/**
	 * 界面
	 */
	public static final String D_Window = "Window";
	/**
	 * 帮助
	 */
	public static final String D_Help = "Help";
	/**
	 * 工具
	 */
	public static final String D_Tool = "Tool";
	/**
	 * 权限配置
	 */
	public static final String D_FixConfig = "FixConfig";
	
	/**
	 * 选择的路径【%1】无效
	 */
	public static final String D_InvalidSolutionPath = "InvalidSolutionPath";

	/**
	 * The value is the constant's name without the D_ prefix, which also holds for the next three
	 * keys.
	 */
	public static final String D_CreateFormError = "CreateFormError";

	public static final String D_ProjectFileNotFound = "ProjectFileNotFound";

	public static final String D_ProjectKeyRepeat = "ProjectKeyRepeat";

	/**
	 * This key holds "GroupSolution" and D_GroupProject further down holds "GroupProject", so the
	 * two are not interchangeable.
	 */
	public static final String D_GroupSolution = "GroupSolution";
	
	/**
	 * 新建解决方案
	 */
	public static final String D_NewSolutionWizardTitle = "NewSolutionWizardTitle";
	/**
	 * 新建解决方案
	 */
	public static final String D_NewSolutionPaneTitle = "NewSolutionPaneTitle";
	/**
	 * Forms a pair with D_NewProjectPaneTitle below; every New… kind in this block declares a
	 * WizardTitle key and a pane title key.
	 */
	public static final String D_NewProjectWizardTitle = "NewProjectWizardTitle";
	/**
	 * 新建项目
	 */
	public static final String D_NewProjectPaneTitle = "NewProjectPaneTitle";
	/**
	 * 保存路径
	 */
	public static final String D_NewFoldWizardTitle = "NewFoldWizardTitle";
	/**
	 * 文件夹标识
	 */
	public static final String D_FoldKey = "FoldKey";
	/**
	 * 标题
	 */
	public static final String D_FoldCaption = "FoldCaption";
	/**
	 * 新建文件夹
	 */
	public static final String D_NewFoldPaneTitle = "NewFoldPaneTitle";
	/**
	 * 组解决方案
	 */
	public static final String D_GroupProject = "GroupProject";
	/**
	 * 文件名称
	 */
	public static final String D_NewFormWizardTitle = "NewFormWizardTitle";
	/**
	 * 新建表单
	 */
	public static final String D_NewFormPaneTitle = "NewFormPaneTitle";
	/**
	 * 根据模版创建
	 */
	public static final String D_NewFormByTemplate = "NewFormByTemplate";
	/**
	 * 文件名称
	 */
	public static final String D_NewDataObjectWizardTitle = "NewDataObjectWizardTitle";
	/**
	 * 新建数据对象
	 */
	public static final String D_NewDataObjectPaneTitle = "NewDataObjectPaneTitle";
	/**
	 * Its pane partner, D_NewDataMapWizardPaneTitle, holds "NewDataMapWizardPaneTitle" with
	 * "WizardPaneTitle", while the Project, Form and DataMigration partners end in just
	 * "PaneTitle". Copy the exact value when adding a kind.
	 */
	public static final String D_NewDataMapWizardTitle = "NewDataMapWizardTitle";
	/**
	 * 新建数据地图
	 */
	public static final String D_NewDataMapWizardPaneTitle = "NewDataMapWizardPaneTitle";
	/**
	 * Paired with D_NewDataMigrationPaneTitle, whose value ends in "PaneTitle" rather than
	 * "WizardPaneTitle".
	 */
	public static final String D_NewDataMigrationWizardTitle = "NewDataMigrationWizardTitle";
	/**
	 * 新建数据迁移
	 */
	public static final String D_NewDataMigrationPaneTitle = "NewDataMigrationPaneTitle";
	/**
	 * Paired with D_NewBPMWizardPaneTitle; the BPM, DataMap, Report and Relation pairs all use the
	 * "WizardPaneTitle" form.
	 */
	public static final String D_NewBPMWizardTitle = "NewBPMWizardTitle";
	/**
	 * 新建BPM
	 */
	public static final String D_NewBPMWizardPaneTitle = "NewBPMWizardPaneTitle";
	/**
	 * 文件名称
	 */
	public static final String D_NewReportWizardTitle = "NewReportWizardTitle";
	/**
	 * 新建报表
	 */
	public static final String D_NewReportWizardPaneTitle = "NewReportWizardPaneTitle";
	/**
	 * 文件名称
	 */
	public static final String D_NewRelationWizardTitle = "NewRelationWizardTitle";
	/**
	 * 新建关联项目
	 */
	public static final String D_NewRelationWizardPaneTitle = "NewRelationWizardPaneTitle";
	/**
	 * Holds "DeleteProject", a separate key from D_DeleteProjectConfirm, which holds
	 * "DeleteProjectConfirm".
	 */
	public static final String D_DeleteProject = "DeleteProject";

	/**
	 * Holds "DeleteFold"; the confirmation keys for folders end in "FoldConfirm" instead, as in
	 * "DeleteFormFoldConfirm".
	 */
	public static final String D_DeleteFold = "DeleteFold";
	/**
	 * Follows the plain rule: the name without D_, with no Title suffix.
	 */
	public static final String D_NewExcelTemplate = "NewExcelTemplate";

	/**
	 * 表单标识
	 */
	public static final String D_FormKey = "FormKey";
	
	/**
	 * 表单标题
	 */
	public static final String D_FormCaption = "FormCaption";
	
	/**
	 * 主实体名称
	 */
	public static final String D_FormDataObjectKey = "FormDataObjectKey";
	
	/**
	 * 实体标题
	 */
	public static final String D_FormDataObjectCaption = "FormDataObjectCaption";
	
	
	/**
	 * 拷贝表单
	 */
	public static final String D_CopyFormTitle = "CopyFormTitle";
	/**
	 * 拷贝数据对象
	 */
	public static final String D_CopyDataObjectTitle = "CopyDataObjectTitle";
	/**
	 * 拷贝数据地图
	 */
	public static final String D_CopyDataMapTitle = "CopyDataMapTitle";
	/**
	 * 拷贝数据迁移
	 */
	public static final String D_CopyDataMigrationTitle = "CopyDataMigrationTitle";
	/**
	 * 拷贝报表
	 */
	public static final String D_CopyReportTitle = "CopyReportTitle";
	/**
	 * 拷贝BPM
	 */
	public static final String D_CopyBPMTitle = "CoptBPMTitle";
	
	/**
	 * 公用的脚本内容脚本
	 */
	public static final String D_ScriptContent = "ScriptContent";
	/**
	 * 脚本类型
	 */
	public static final String D_ScriptType = "ScriptType";
	/**
	 * 可以输入表达式, 也可选择输入Javascript或Java方法
	 */
	public static final String D_ScriptTypeFormula = "ScriptTypeFormula";
	/**
	 * 接口
	 */
	public static final String D_ScriptTypeInterface = "ScriptTypeInterface";
	/**
	 * JavaScript
	 */
	public static final String D_ScriptTypeJavaScript = "ScriptTypeJavaScript";
	/**
	 * 执行的目标
	 */
	public static final String D_ScriptRunType = "ScriptRunType";
	/**
	 * 未定义
	 */
	public static final String D_ScriptRunTypeUndefined = "ScriptRunTypeUndefined";
	/**
	 * 服务器端
	 */
	public static final String D_ScriptRunTypeServer = "ScriptRunTypeServer";
	/**
	 * 客户端
	 */
	public static final String D_ScriptRunTypeClient = "ScriptRunTypeClient";
	/**
	 * 审批条件目标标题
	 */
	public static final String D_ConditionTargetTitle = "ConditionTargetTitle";
	/**
	 * 字典表过滤
	 */
	public static final String D_DictItemFilterTitle = "DictItemFilterTitle";
	/**
	 * 表单排版命令表达式
	 */
	public static final String D_LayoutTitle = "LayoutTitle";
	/**
	 * 查询表达式
	 */
	public static final String D_QueryDefTitle = "QueryDefTitle";
	/**
	 * 行展开表达式
	 */
	public static final String D_GridCellRowExpandStatementTitle = "GridCellRowExpandStatementTitle";
	/**
	 * 工具栏项目集合的脚本 
	 */
	public static final String D_ToolBarCollectionTitle = "ToolBarCollectionTitle";
	/**
	 * 行检查规则
	 */
	public static final String D_GridRowCheckRuleTitle = "GridRowCheckRuleTitle";
	
	/**
	 * 子表展开字段
	 */
	public static final String D_GridRowSubDetailFields = "GridRowSubDetailFields";
	
	/**
	 * 设置
	 */
	public static final String D_Setting = "Setting";
	
	/**
	 * 提交后触发
	 */
	public static final String D_PostTriggerTitle = "PostTriggerTitle";
	
	/**
	 * 点击事件
	 */
	public static final String D_OnClickTitle = "OnClickTitle";
	
	/**
	 * 双击事件
	 */
	public static final String D_DblClickTitle = "DblClickTitle";
	
	/**
	 * 公式项
	 */
	public static final String D_FormulaItemsTitle = "FormulaItemsTitle";
	
	/**
	 * 展现源
	 */
	public static final String D_ExpandSourceTitle = "ExpandSourceTitle";
	
	/** 
	 * 动作
	 */
	public static final String D_ActionTitle = "ActionTitle";
	
	/**
	 * 按键回车
	 */
	public static final String D_KeyEnterTitle = "KeyEnterTitle";
	
	/**
	 * 行点击
	 */
	public static final String D_RowClickTitle = "RowClickTitle";
	/**
	 * 加载
	 */
	public static final String D_OnLoadTitle = "OnLoadTitle";
	/**
	 * 获取数据
	 */
	public static final String D_OnPostLoadTitle = "OnPostLoadTitle";
	/**
	 * 页签变化后
	 */
	public static final String D_TabChangedTitle = "TabChangedTitle";
	/**
	 * 行双击
	 */
	public static final String D_RowDblClickTitle = "RowDblClickTitle";
	/**
	 * 聚焦行变化后
	 */
	public static final String D_FocusRowChangedTitle = "FocusRowChangedTitle";
	/**
	 * 可见性表达式
	 */
	public static final String D_VisibleTitle = "VisibleTitle";
	/**
	 * 可用性表达式
	 */
	public static final String D_EnableTitle = "EnableTitle";
	/**
	 * 可编辑性表达式
	 */
	public static final String D_ActivateTitle = "ActivateTitle";
	/**
	 * 提示信息表达式
	 */
	public static final String D_TipTitle = "TipTitle";
	/**
	 * 值变化后
	 */
	public static final String D_ValueChangedTitle = "ValueChangedTitle";
	/**
	 * 值变化中
	 */
	public static final String D_ValueChangingTitle = "ValueChangingTitle";
	/**
	 * 默认公式项
	 */
	public static final String D_DefaultFormulaValueTitle = "DefaultFormulaValueTitle";
	/**
	 * 提示
	 */
	public static final String D_PromptText = "PromptTextTitle";
	/**
	 * 默认值
	 */
	public static final String D_DefaultValue = "DefaultValueTitle";
	/**
	 * 单元格工厂
	 */
	public static final String D_CellViewFactory = "CellViewFactoryTitle";
	/**
	 * 单元格工厂配置项
	 */
	public static final String D_CellViewFactoryConfig = "CellViewFactoryConfigTitle";
	
	/**
	 * 零字符串显示
	 */
	public static final String D_ZeroString = "ZeroStringTitle";
	
	/**
	 * 单选选择值
	 */
	public static final String D_RadioButtonSelectValue = "RadioButtonSelectValueTitle";
	
	/**
	 * 单选组的键
	 */
	public static final String D_RadioButtonGroupKey = "RadioButtonGroupKeyTitle";
	
	/**
	 * 超链接连接为
	 */
	public static final String D_HyperLinkURL = "HyperLinkURLTitle";
	
	/**
	 * 禁止输入字符表达式
	 */
	public static final String D_InvalidChars = "InvalidCharsTitle";
	
	/**
	 * 嵌入文本
	 */
	public static final String D_EmbedText = "EmbedTextTitle";
	
	/**
	 * 值依赖
	 */
	public static final String D_ValueDependencyTitle = "ValueDependencyTitle";
	
	/**
	 * 检查规则
	 */
	public static final String D_CheckRuleTitle = "CheckRuleTitle";
	
	/**
	 * 错误信息
	 */
	public static final String D_ErrorInfoTitle = "ErrorInfoTitle";
	
	/**
	 * The name already ends in Title, so the value is just the name without D_. The keys from
	 * D_PromptText to D_EmbedText work differently and add "Title" only in the value.
	 */
	public static final String D_CheckDependencyTitle = "CheckDependencyTitle";
	
	
	/**
	 * 表格单元格分组
	 */
	public static final String D_GridCellGroupContentTitle = "GridCellGroupContentTitle";
	
	/**
	 * 列展开表达式
	 */
	public static final String D_GridColumnExpandContentTitle = "GridColumnExpandContentTitle";
	/**
	 * 标题内容
	 */
	public static final String D_GridColumnFormulaCaptionTitle = "GridColumnFormulaCaptionTitle";
	/**
	 * 选择图片文件
	 */
	public static final String D_ChooserImageFile = "ChooserImageFile";
	/**
	 * Sibling of D_ChooserImageFile; the three chooser keys start with "Chooser" and have no Title
	 * suffix.
	 */
	public static final String D_ChooserSoundFile = "ChooserSoundFile";
	public static final String D_ChooserCssFile = "ChooserCssFile";

	/**
	 * 公式<br>
	 */
	public static final String D_Formula = "Formula";
	
	/**
	 * 新建<br>
	 */
	public static final String D_NewProperty = "NewProperty";
	
	/**
	 * Holds "ModifyProject", a separate key from D_Modify, which holds "Modify".
	 */
	public static final String D_ModifyProject = "ModifyProject";
}
