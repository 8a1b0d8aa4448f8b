package com.vellelia.yes.design.basis.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;

import org.w3c.dom.Document;

/**
 * 元数据编辑器（XML）
 *
 */
public interface IPlugin {
	
	/**
	 * 设置插件编辑的工程名
	 */
	public void setProject(String project);

	/**
	 * Returns the project name set by setProject.
	 */
	public String getProject();

	/**
	 * 设置插件编辑资源所在的解决方案路径
	 */
	public void setSolutionPath(String solutionPath);

	public String getSolutionPath();

	/**
	 * Switches editing of the solution's diff (extension) layer on or off.
	 */
	public void setDiffEdit(boolean diffEdit);

	/**
	 * Whether the diff (extension) layer is being edited; false for an editor without a diff mode.
	 */
	public default boolean isDiffEdit() {
		return false;
	}

	/**
	 * Whether the editor reads its meta through the diff cache.
	 */
	public boolean isUseDiffCache();
	
	/**
	 * 设置插件编辑元数据来源
	 */
	public void setResourceResolver(IMetaResolver resourceResolver);
	
	/**
	 * 设置插件编辑的资源编号
	 */
	public void setResource(String resource);

	/**
	 * Passes the meta object in directly, as an alternative to resolving it by resource through
	 * the resolver.
	 */
	public void setMetaObject(Object metaObj);
	
	/**
	 * 返回插件编辑的资源编号
	 */
	public String getResource();
	
	/**
	 * 标题（该字符串将显示在编辑器页签上）
	 */
	public String getCaption();
	
	/**
	 * 构造Node组件，该Node组件将在编辑器中显示
	 */
	public Node toComponent();

	/**
	 * 是否允许多个实例同时编辑一个表单，默认false不允许，如果允许多个实例同时编辑一个表单，返回true；
	 */
	public boolean allowMultiInstance();
	
	/**
	 * 通过元数据读入视图
	 * @throws Throwable
	 */
	public void load() throws Throwable;
	
	/**
	 * 保存
	 */
	public void save() throws Throwable;
	
	/**
	 * 复制
	 */
	public void copy();
	
	/**
	 * 剪切
	 */
	public void cut();
	
	/**
	 * 粘贴
	 */
	public void paste();
	
	/**
	 * 删除
	 */
	public void delete();
	
	/**
	 * 取消
	 */
	public void cancel();
	
	/**
	 * Undo and redo presumably replay the command queue returned by getCmdQueue.
	 */
	public void undo();
	
	public void redo();
	
	/**
	 * 获取工具条
	 * @return
	 */
	public Node getToolbar();
	
	/**
	 * Updates toolbar state, separate from getToolbar, which only returns the node.
	 */
	public void dealToolbar();
	
	/**
	 * 绑定首选项容器
	 * @param editorContainer
	 */
	public void setEditorContainer(IPluginContainer editorContainer);
	
	public IPluginContainer getEditorContainer();
	
	public CmdQueue getCmdQueue();

	/**
	 * Together with markCmdQueue this tracks unsaved changes against the command queue.
	 */
	public boolean isModified();
	
	public void markCmdQueue();
	
	public void unload();
	
	/**
	 * Runs a command described by string keys and values; the meaning of the keys depends on the
	 * plugin.
	 */
	public void fireCommand(Map<String, String> keys);
	
	/**
	 * 保存前的校验
	 */
	public String preSaveCheck();
	
	/**
	 * 保存后的后续逻辑
	 */
	public void postSaveProcess();

	/**
	 * Writes this plugin's content into a shared document; the list collects extra output from the
	 * save.
	 */
	public void saveToDocument(Document doc, List<String> list) throws Throwable;
	
	public void loadByDocument(Document doc) throws Throwable;
	
	/**
	 * 关闭页签后是否需要禁用上方工具栏的“全部保存”、“另存”按钮
	 */
	public boolean disposeToolPaneButtonDisable();
	
	/**
	 * Called when a save is abandoned, as the counterpart to postSaveProcess.
	 */
	public void cancleSaveProcess();
	
	public void disposeUnAndReButtonDisable();
}
