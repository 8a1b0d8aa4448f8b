/*
 * Hosts one report in a tab pane with its tabs at the bottom: a body tab and a data source tab,
 * each backed by its own aspect object. load reads the report through the resolver and resource,
 * gives its data source and optional source form to the data source aspect, and then loads the
 * body aspect. save collects both aspects' settings back into the report and writes it. Undo, redo
 * and the toolbar all act on activeAspect, which starts as the body aspect and is package-visible.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yes.meta.persist.dom.report.MetaReportSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataSource;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class ReportEditor extends TabPane implements IPlugin
{
	private String reportKey = null;
	
	private MetaReport metaReport = null;
	
	private IMetaResolver resolver = null;
	
	private String resource = null;
	
	private String project = null;
	
	private String solutionPath = null;
	
	private ReportBodyAspect bodyAspect = null;
	
	private ReportDataSourceAspect dataSourceAspect = null;
	
	/**
	 * Set to the body aspect in the constructor; undo, redo and getToolbar all act on whichever
	 * aspect it holds.
	 */
	IAspect activeAspect = null;
	
	/**
	 * Created once per editor and given to the body aspect at construction; the data source aspect
	 * is not given it here.
	 */
	private CmdQueue cmdQueue = null;
	
	private AspectList aspectList = null;
	
	private IWorkspace workspace = null;
	
	private IPluginContainer editorContainer = null;
	
	public ReportEditor(IWorkspace workspace, String reportKey)
	{
		this.setSide(Side.BOTTOM);
		this.workspace = workspace;
		this.reportKey = reportKey;
		// The queue must exist before the body aspect is built, because it is passed to that
		// aspect's constructor.
		this.cmdQueue = new CmdQueue();
		
		//Body/toolbar
		this.bodyAspect = new ReportBodyAspect(this.workspace, this, this.cmdQueue);
		//Datasource/toolbar
		this.dataSourceAspect = new ReportDataSourceAspect(this);
		
		//创建Tab页
		Tab tab = new Tab(StringTable.getString("Report", "Body"));
		tab.setContent(this.bodyAspect.toNode());
		tab.setClosable(false);
		
		Tab tab2 = new Tab(StringTable.getString("Report", "DataSource"));
		tab2.setContent(this.dataSourceAspect.toNode());
		tab2.setClosable(false);

		// The body tab is added first, so it is the tab selected at the start, and activeAspect is
		// set to match it.
		this.activeAspect = this.bodyAspect;
		
		// The tab listener watches the selected index, so this order makes index 0 the body tab
		// and index 1 the data source tab.
		this.getTabs().addAll(tab, tab2);
		//添加事件捕捉
		this.getSelectionModel().selectedIndexProperty().addListener(new ReportEditorTabListener(this, workspace));
		//初始化AspectList
		this.aspectList = new AspectList(this.bodyAspect, this.dataSourceAspect);
	}

	/**
	 * The resolver and the resource set below are both used by load and save, so both must be set
	 * before either is called.
	 */
	@Override
	public void setResourceResolver(IMetaResolver resolver)
	{
		this.resolver = resolver;
	}
	
	@Override
	public void setResource(String resource)
	{
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object object)
	{
		this.metaReport = (MetaReport)object;
	}

	/**
	 * 获取当前报表的元数据
	 */
	public MetaReport getMetaReport()
	{
		if (null == this.metaReport)
		{
			return null;
		}
		
		return metaReport;
	}
	
	@Override
	public String getResource()
	{
		return resource;
	}

	/**
	 * Reads metaReport directly, so load or setMetaObject must have run first.
	 */
	@Override
	public String getCaption()
	{
		return this.metaReport.getCaption();
	}

	/**
	 * The editor is itself the TabPane, so it serves as its own component.
	 */
	public Node toComponent()
	{
		return this;
	}

	public boolean allowMultiInstance()
	{
		return false;
	}

	@Override
	public void load() throws Throwable
	{
		//读取reportMetaFile
		MetaReportLoad load = new MetaReportLoad(2);
		// Fills metaReport from the resource through the resolver; the steps below depend on it.
		load.load(this.resolver, this.resource);
		this.metaReport = (MetaReport)load.getRootMetaObject();
		//初始化报表的datasource
		if (null == this.metaReport.getDataSource())
		{
			// A report without a data source gets an empty one, so the data source aspect always
			// receives a non-null object.
			MetaReportDataSource dataSource = new MetaReportDataSource();
			this.metaReport.setDataSource(dataSource);
		}
		this.dataSourceAspect.setDataSource(this.metaReport.getDataSource());
		
		String formKey = this.metaReport.getFormKey();
		// A blank key skips the lookup, and a key that resolves to no form also leaves the source
		// form unset.
		if (!StringUtil.isBlankOrNull(formKey))
		{
			MetaForm srcForm = ResMetaReader.getForm(formKey);
			if (null != srcForm)
			{
				this.dataSourceAspect.setSourceForm(srcForm);
			}
		}
		// Runs only after the data source and the optional source form have been given to the
		// aspect.
		this.dataSourceAspect.load();
		//更新bodyAspect的显示
		this.bodyAspect.setReport(this.metaReport);
		this.bodyAspect.load();
		// Runs last, once the body aspect holds the report and has loaded it.
		this.bodyAspect.fireReportClicked(bodyAspect.getCanvas());
	}

	@Override
	public void save() throws Throwable
	{
		//如果存在错误，则不保存
		if (this.dataSourceAspect.save())
		{
			// A true result aborts the whole save: metaReport is not changed, nothing is written,
			// and the modified flag stays as it was.
			return;
		}
		//存储bodyAspect的设定到metaReport
		this.bodyAspect.save();
		//存储dataSourceAspect的设定到metaReport
		if (!this.dataSourceAspect.getDataSource().iterator().hasNext())
		{
			// A data source with no tables is stored as null, so an empty data source is not kept
			// on the report.
			this.metaReport.setDataSource(null);
		}
		else
		{
			this.metaReport.setDataSource(this.dataSourceAspect.getDataSource());
		}
		//保存
		MetaReportSave save = new MetaReportSave(this.metaReport);
		save.save(this.resolver, this.resource);
		// Needs setEditorContainer to have been called; the flag is cleared only after the write
		// has returned without throwing.
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	@Override
	public void undo()
	{
		// Both undo and redo hand this editor and the current active aspect to DoCmd.
		DoCmd.undoCmd(this, this.activeAspect);
	}

	@Override
	public void redo()
	{
		DoCmd.redoCmd(this, this.activeAspect);
	}

	@Override
	public void cancel()
	{
	}

	@Override
	public Node getToolbar()
	{
		// Returns the active aspect's toolbar, so the toolbar shown changes whenever activeAspect
		// changes.
		return this.activeAspect.getToolBar();
	}

	@Override
	public void setEditorContainer(IPluginContainer container)
	{
		this.editorContainer = container;
	}

	@Override
	public IPluginContainer getEditorContainer()
	{
		return this.editorContainer;
	}

	public CmdQueue getCmdQueue()
	{
		return this.cmdQueue;
	}
	
	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public void setProject(String project)
	{
		this.project = project;
	}

	@Override
	public String getProject()
	{
		return this.project;
	}

	@Override
	public void copy()
	{
	}

	@Override
	public void cut()
	{
	}

	@Override
	public void paste()
	{
	}

	@Override
	public void delete()
	{
		// Always goes to the body aspect, whichever aspect is active.
		this.bodyAspect.delete();
	}

	@Override
	public void fireCommand(Map<String, String> properties)
	{
	}

	public void markCmdQueue()
	{
		// Marks through aspectList, which was built with both the body aspect and the data source
		// aspect.
		this.aspectList.mark();
	}

	public String preSaveCheck()
	{
		return null;
	}

	public void postSaveProcess()
	{ }

	public void dealToolbar()
	{ }

	@Override
	public void saveToDocument(Document document, List<String> list) throws Throwable
	{ }

	@Override
	public void loadByDocument(Document rootDoc) throws Throwable
	{ }

	@Override
	public void unload()
	{ }

	@Override
	public boolean disposeToolPaneButtonDisable()
	{
		// Re-enables the workspace's undo and redo buttons, then reports true.
		this.workspace.getToolPane().getUndoButton().setDisable(false);
		this.workspace.getToolPane().getRedoButton().setDisable(false);
		return true;
	}

	@Override
	public void cancleSaveProcess()
	{
	}

	public void disposeUnAndReButtonDisable()
	{ }

	@Override
	public void setDiffEdit(boolean diffEdit)
	{ }

	@Override
	public boolean isDiffEdit()
	{
		return false;
	}

	@Override
	public void setSolutionPath(String solutionPath)
	{
		this.solutionPath = solutionPath;
	}

	@Override
	public String getSolutionPath()
	{
		return this.solutionPath;
	}

	/**
	 * 是否使用原来的diff结果
	 */
	@Override
	public boolean isUseDiffCache() 
	{
		return false;
	}
}
