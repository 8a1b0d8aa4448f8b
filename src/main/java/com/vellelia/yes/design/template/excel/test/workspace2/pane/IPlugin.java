package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;

import org.w3c.dom.Document;

/**
 * The contract between an editor and its container. It covers lifecycle, clipboard and undo
 * commands, toolbar and side panes, and saving state to XML.
 */
public interface IPlugin{
	
	public void setProject(String project);
	
	public String getProject();
	
	public void setResourceResolver(IMetaResolver metaResolver);
		
	/** 设置资源
	 *@param resource 资源路径
	 */
	public void setResource(String resource);
	
	/** 获取资源路径
	 *@return 资源路径
	 */
	public String getResource();
	
	/** 设置文件对应的资源对象
	 * @param metaObject
	 */
	public void setMetaObject(Object metaObject);
	
	/**
	 * 获取标题
	 *@return 标题
	 */
	public String getCaption();
	
	/**
	 * 获取编辑区
	 *@return 编辑区
	 */
	public Node toComponent();
	
	/**
	 * 是否允许多开
	 *@return 是否允许多开
	 */
	public boolean allowMultiInstance();
	
	/**
	 * 加载文件
	 */
	public void load() throws Throwable;
	
	/**
	 * 保存文件
	 *@throws Throwable 保存过程中的异常
	 */
	public void save() throws Throwable;
						
	public void copy();
	
	public void cut();
	
	public void paste();

	public void delete();
	
	public void undo();
	
	public void redo();

	public void cancel();
	
	/**
	 * 获取编辑器的工具栏
	 * @return 编辑器的工具栏
	 */
	public Node getToolbar();
	
	/**
	 * 处理编辑器的工具栏
	 */
	public void dealToolbar();
	
	public void setEditorContainer(IPluginContainer cmpEditorContainer);
	
	/**
	 * 获取实现类的容器
	 * @return 实现类的容器
	 */
	public IPluginContainer getEditorContainer();
	
	/**
	 * 获取命令栈
	 * @return 命令栈
	 */
	public CmdQueue getCmdQueue();

	/**
	 * 判断是否修改
	 * @return 是否修改
	 */
	public boolean isModified();					
	
	public void markCmdQueue();
	public void unload();
	//添加右侧的栏目
	public void addRightPane();
	//移除右侧的栏目
	public void removeRightPane();
	//为编辑器提供发送命令的能力
	public void fireCommand(Map<String , String> command);
	//保存之前需要检测并提示要保存的信息
	public String preSaveCheck();
	//保存之后需要进行的事情.
	public void postSaveProcess();
	
	//将保存的状态存放到xml当中
	public void saveToDocument(Document doc,List<String> curSelectKeys) throws Throwable;
	//根据一个xml文档对结点进行恢复
	public void loadByDocument(Document doc)throws Throwable;
	
	//是否禁止检查未发布资源时的工具栏刷新
	public boolean disposeToolPaneButtonDisable();
	/**
	 * Called when a save is abandoned, as the counterpart of postSaveProcess.
	 */
	public void cancleSaveProcess();
	
	/**
	 *  禁止掉Undo和redoButton
	 */
	public void disposeUnAndReButtonDisable();
}
