package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;

import org.w3c.dom.Document;

/**
 * Editor plugin contract; one instance backs one tab, and save is followed by postSaveProcess or,
 * on failure, cancleSaveProcess.
 */
public interface IPlugin {
	//设置工程目录
	void setProject(String project);
	//获取工程目录
	String getProject();
	//设置资源解析对象
	void setResourceResolver(IMetaResolver resolver);
	//设置资源文件路径
	void setResource(String resource);
	//设置元数据对象
	void setMetaObject(Object metaObject);
	//获取资源文件路径
	String getResource();
	//获取标签页显示标题
	String getCaption();
	//获取界面组件实例(必须是全局变量)
	Node toComponent();
	//是否允许多实例
	boolean allowMultiInstance();
	//加载处理
	void load() throws Throwable;
	//保存处理-保存元数据
	void save() throws Throwable;
	//保存时后处理
	void postSaveProcess();
	//撤销-保存元数据异常时
	void cancleSaveProcess();
	//复制处理
	void copy();
	//剪切处理 
	void cut();
	//粘贴处理
	void paste();
	//删除处理 
	void delete();
	//撤销处理
	void undo();
	//重做处理 
	void redo();
	//取消处理
	void cancel();
	//获取按钮工具条
	Node getToolbar();
	//处理按钮工具条
	void dealToolbar();
	//设置编辑器容器
	void setEditorContainer(IPluginContainer container);
	//获取编辑器容器
	IPluginContainer getEditorContainer();
	//获取命令队列
	CmdQueue getCmdQueue();
	//获取修改标志
	boolean isModified();
	//标记命令队列
	void markCmdQueue();
	//插件释放
	void unload();
	//增加右侧栏
	void addRightPane();
	//移除右侧栏
	void removeRightPane();
	//命令行处理
	void fireCommand(Map<String, String> command);
	
	/**
	 * 获取保存元数据前的数据校验内容
	 * 
	 * @return 需要校验的内容
	 */
	String preSaveCheck();
	
	/**
	 * 将当前插件对应的元数据实例保存到Document中
	 * 
	 * @param doc doc
	 * @param resourceKeys resourceKeys
	 */
	void saveToDocument(Document doc, List<String> resourceKeys) throws Throwable;
	
	/**
	 * 从Document中加载元数据
	 * 
	 * @param doc doc
	 */
	void loadByDocument(Document doc) throws Throwable;
	
	/**
	 * Returns a flag for the tool pane buttons; what true means is left to the implementation.
	 */
	boolean disposeToolPaneButtonDisable();

	/**
	 * 处理撤销重做按钮的可用状态
	 */
	void disposeUnAndReButtonDisable();

}
