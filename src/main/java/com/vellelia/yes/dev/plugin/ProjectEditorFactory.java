/*
 * Builds the editor plugin for a resource of a project. getInstance creates one shared factory on
 * its first call, from the class named by the solution's design editor factory setting, or from
 * the extension-provided creator when that setting is blank. newEditor then switches the cache's
 * diff mode, picks an editor class from the editor type and diff flag, and fills in the resource,
 * resolver, project, diff flag and solution path.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.bpm.BPMEditor;
import com.vellelia.yes.dev.datamap.DataMapEditor;
import com.vellelia.yes.dev.datamap.DefaultDataMapDesignAction;
import com.vellelia.yes.dev.datamigration.DataMigrationEditor;
import com.vellelia.yes.dev.dataobject.DataObjectEditor;
import com.vellelia.yes.dev.diagram.business.BusinessDiagramEditor;
import com.vellelia.yes.dev.diff.DataMigrationDiffEditor;
import com.vellelia.yes.dev.diff.DataObjectDiffEditor;
import com.vellelia.yes.dev.diff.DiffDataMapDesignAction;
import com.vellelia.yes.dev.diff.FormDiffEditor;
import com.vellelia.yes.dev.entrydesign.EntryEditor;
import com.vellelia.yes.dev.excel.export.template.ExcelExportTemplateEditor;
import com.vellelia.yes.dev.ext.ExtGlobalSetting;
import com.vellelia.yes.dev.flatcanvas.FlatCanvasEditor;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.mobiledefdesign.MobileDefEditor;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;
import com.vellelia.yes.dev.relation.RelationPathEditor;
import com.vellelia.yes.dev.report.ReportEditor;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.vestdesign.VestEditor;
import com.vellelia.yigo.meta.base.IMetaResolver;

/**
 * 功能说明:各Project的Editor生产工厂类
 */
public class ProjectEditorFactory {
	/**
	 * Shared factory, set once by getInstance and returned unchanged afterwards.
	 */
	private static ProjectEditorFactory INSTANCE = null;

	public static ProjectEditorFactory getInstance(String solutionKey) {
		// The solution key is read only on the first call; later calls return the same instance
		// whatever key they pass.
		if (ProjectEditorFactory.INSTANCE == null) {
			String defaultDataSource = GlobalSetting.getMetaFactory().getSolution(solutionKey).getDesignEditorFactory(); // 解决方案默认配置的editor工厂
			if (StringUtil.isBlankOrNull(defaultDataSource)) {
				ProjectEditorFactory.INSTANCE = ExtGlobalSetting.getEditorFactoryCreator().createProjectEditorFactory();
			} else {
				try {
					// The named class must be a ProjectEditorFactory subclass with a public
					// no-argument constructor; any failure to load, create or cast it prints the
					// stack trace and falls back to this base class.
					ProjectEditorFactory.INSTANCE = (ProjectEditorFactory) Class.forName(defaultDataSource).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					ProjectEditorFactory.INSTANCE = new ProjectEditorFactory();
				}
			}
		}

		return ProjectEditorFactory.INSTANCE;
	}

	// 创建一个新Editor
	public IPlugin newEditor(String project, IMetaResolver resolver, String resource, String editorType, IWorkspace workspace, String key, boolean diff, String solutionPath) throws Exception {
		// Passes a null form key, so a Form request without diff always yields FormEditor2.
		return this.newEditor(project, resolver, resource, editorType, workspace, key, null, diff, solutionPath);
	}

	// 创建一个新Editor
	public IPlugin newEditor(String project, IMetaResolver resolver, String resource, String editorType, IWorkspace workspace, String key, String formKey, boolean diff, String solutionPath) throws Exception {
		// The cache's diff mode turns on for a diff request or for any project that DesignDiffUtil
		// reports as a diff project, while the editor choice below looks only at the diff flag; a
		// non-diff DataObject request on such a project gets a plain DataObjectEditor over a
		// diff-mode cache.
		Cache.getInstance().changeCache4UseDiff(diff || DesignDiffUtil.isDiffProject(solutionPath, project));
		
		IPlugin plugin = null;
		// Types are matched by exact, case-sensitive string comparison, and editorType must not be
		// null.
		if (editorType.equals("Form")) {
			// Diff takes precedence over the form key; for example, diff false with form key "X"
			// gives a VestEditor built from key and "X".
			if (diff) {
				plugin = new FormDiffEditor(workspace, key);
			} else if (StringUtil.isBlankOrNull(formKey)) {
				plugin = new FormEditor2(workspace, key);
			} else {
				plugin = new VestEditor(workspace, key, formKey);
			}
		} else if (editorType.equals("Map")) {
			plugin = new DataMapEditor(workspace, key, diff ? new DiffDataMapDesignAction() : new DefaultDataMapDesignAction());
		} else if (editorType.equals("DataMigration")) {
			plugin = diff ? new DataMigrationDiffEditor(workspace, key) : new DataMigrationEditor(workspace, key);
		} else if (editorType.equals("DataObject")) {
			plugin = diff ? new DataObjectDiffEditor(workspace, key) : new DataObjectEditor(workspace, key);
		} else if (editorType.equals("Process")) {
			// Process, Report and the types below ignore the diff flag when choosing the class,
			// though setDiffEdit still records it.
			plugin = new BPMEditor(workspace, key);
		} else if (editorType.equals("Report")) {
			plugin = new ReportEditor(workspace, key);
		} else if (editorType.equals("Entry")) {
			// Entry, Path, MobileDef and BusinessDiagram editors are built without the key, and
			// Paper also receives the project name.
			plugin = new EntryEditor(workspace);
		} else if (editorType.equals("Path")) {
			plugin = new RelationPathEditor(workspace);
		} else if (editorType.equals("MobileDef")) {
			plugin = new MobileDefEditor(workspace);
		} else if (editorType.equals("Paper")) {
			plugin = new FlatCanvasEditor(workspace, key, project);
		} else if (editorType.equals("Workbook")) {
			// 模板管理
			plugin = new ExcelExportTemplateEditor(workspace, key);
		} else if (editorType.equals("StringTable")) {
			plugin = new MultiLanguageEditor(workspace, key);
		} else if (editorType.equals("BusinessDiagram")) {
			plugin = new BusinessDiagramEditor(workspace);
		}

		// These setters run after construction, so none of these values are available to the
		// constructors above.
		plugin.setResource(resource);
		plugin.setResourceResolver(resolver);
		plugin.setProject(project);
		plugin.setDiffEdit(diff);
		plugin.setSolutionPath(solutionPath);

		return plugin;
	}

}
