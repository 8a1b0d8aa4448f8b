/*
 * Builds the design-time view of a solution directory. load reads Solution.xml, then
 * readProjectList finds subdirectories holding Project.xml, loads each project and registers its
 * resolver and caption by project key. For every project in the solution's collection that got a
 * loaded MetaProject, load creates a ResProject and runs one scan loader per resource kind, each
 * filling its own ResFold root. The metadata lists are created once per load and shared by all
 * projects, so duplicate checks inside the scanners span projects. Lookups by project key and the
 * solution getters give null or nothing until load has run.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.design.basis.meta.DesignSolutionMetaResolver;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.IMetaResourceFilter;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;

import org.w3c.dom.Document;

public class ResMetaFactory {
    private String solutionPath = "";
    private MetaSolution solution = null;
    private IMetaResolver solutionResourceResolver = null;
    /**
     * Maps a project key to the resolver for that project's directory; readProjectList fills it
     * and load reads it when building scan loaders.
     */
    private HashMap<String, IMetaResolver> projectResolverMap = null;
    private MetaProjectCollection projectList = null;
    /**
     * Maps a project key to the ResProject whose folder roots load fills; only projects with an
     * attached MetaProject get an entry.
     */
    private HashMap<String, ResProject> projectResMap = null;
    /**
     * Maps a project key to its caption for every directory holding a Project.xml, kept in the
     * order the directory listing produced them.
     */
    private Map<String, String> allProjects = null;

    /**
     * Only sets up the solution resolver and empty maps. projectList and solution stay null until
     * load runs, and load also replaces the resolver with a new one for the same path.
     */
    public ResMetaFactory(String solutionPath) {
        this.solutionPath = solutionPath;
        solutionResourceResolver = new DesignSolutionMetaResolver(solutionPath);
        projectResolverMap = new HashMap<>();
        projectResMap = new HashMap<>();
        allProjects = new LinkedHashMap<>();
    }

    public String getSolutionPath() {
        return solutionPath;
    }

    public IMetaResolver getSolutionResolver() {
        return solutionResourceResolver;
    }

    /**
     * Returns null for a key that readProjectList never registered, which covers every key before
     * load.
     */
    public IMetaResolver getProjectResolver(String projectKey) {
        return projectResolverMap.get(projectKey);
    }

    public void addProjectResolver(String projectKey, IMetaResolver resolver) {
        projectResolverMap.put(projectKey, resolver);
    }

    public ResProject getResProject(String projectKey) {
        return projectResMap.get(projectKey);
    }

    public Map<String, String> getAllProjects() {
        return allProjects;
    }


    public MetaProjectCollection getProjectCollection() {
        return this.projectList;
    }

    /**
     * projectList is only set by load, so this needs a load that got past reading Solution.xml.
     * The resolver for the key stays in projectResolverMap.
     */
    public void removeProject(String projectKey) {
        allProjects.remove(projectKey);
        projectResMap.remove(projectKey);
        projectList.remove(projectKey);
    }

    /**
     * Requires solution to be set. Every subdirectory with a Project.xml is loaded and registered
     * in projectResolverMap and allProjects, whether or not the solution lists it. Example:
     * projects A and B both have Project.xml but the collection lists only A, so both land in
     * allProjects and only A is scanned by load.
     */
    private void readProjectList() throws Throwable {
        projectList = solution.getProjectCollection();

        File f = new File(solutionPath);
        // listFiles returns null when the path is not a readable directory. The method then
        // returns with projectList set and no project registered.
        File[] childFiles = f.listFiles();

        if (childFiles == null) {
            return;
        }

        int size = childFiles.length;
        for (int i = 0; i < size; i++) {
            File childFile = childFiles[i];
            if (childFile.isDirectory()) {
                String projectPath = childFile.getAbsolutePath();

                // Subdirectories without Project.xml are not treated as projects and are skipped.
                File projectFile = new File(projectPath + File.separatorChar + "Project.xml");


                if (!projectFile.exists()) {

                    continue;
                }

                DesignProjectMetaResolver projectMetaResolver = new DesignProjectMetaResolver(projectPath);
                MetaProjectLoad projectLoad = new MetaProjectLoad(2);
                String projectFilePath = projectFile.getAbsolutePath();

                projectLoad.load(projectMetaResolver, projectFilePath);
                MetaProject metaProject = (MetaProject) projectLoad.getRootMetaObject();

                //加入项目解析器
                projectResolverMap.put(metaProject.getKey(), projectMetaResolver);

                //加入项目列表
                allProjects.put(metaProject.getKey(), metaProject.getCaption());
                // A null profile means the solution does not list this project: it stays in
                // allProjects but gets no attached project and no scan. Otherwise key and caption
                // are copied from Project.xml into the profile.
                MetaProjectProfile metaProjectProfile = projectList.get(metaProject.getKey());
                if (metaProjectProfile != null) {
                    metaProjectProfile.setKey(metaProject.getKey());
                    metaProjectProfile.setCaption(metaProject.getCaption());
                    metaProjectProfile.setProject(metaProject);
                }
            }
        }

    }

    public MetaSolution getSolution() {
        return solution;
    }

    /**
     * Each list below is created once and handed to every project's scanner, so entries accumulate
     * across projects. For Excel templates this lets ExcelTemplateScanListener report a key
     * already used by another project.
     */
    protected void load() throws Throwable {
        MetaFormList formList = new MetaFormList();
        MetaDataObjectList dataObjectList = new MetaDataObjectList();
        MetaDataMigrationList migrationList = new MetaDataMigrationList();
        MetaDataMapList dataMapList = new MetaDataMapList();
        MetaReportList reportList = new MetaReportList();
        MetaRelationList relationList = new MetaRelationList();
        MetaBPM bpmList = new MetaBPM();
        MetaCommonDef solutionCommonDef = null;
        MetaSetting metaSetting = null;
        MetaRelationCheck relationCheck = new MetaRelationCheck();
        MetaExcelTemplateList excelList = new MetaExcelTemplateList();


        this.solutionResourceResolver = new DesignSolutionMetaResolver(this.solutionPath);
        //读取解决方案对象
        MetaSolutionLoad solutionLoad = new MetaSolutionLoad(2) {
            // A missing Solution.xml leaves a null root, and parse errors are caught inside load,
            // so both cases surface only as a null solution below.
            @Override
            public void load(IMetaResolver resolver, String resource) throws Exception {
                this.setResource(resource);
                InputStream in = resolver.read(resource, -1);
                try {
                    if (in == null) {
                        this.rootMetaObject = null;
                    } else {
                        Document document = DomHelper.createDocument(in);

                        this.load(document);
                    }
                } catch (Exception e) {

                } finally {
                    if (in != null) {
                        in.close();
                    }

                }

            }
        };
        solutionLoad.load(this.solutionResourceResolver, this.solutionPath + File.separatorChar + "Solution.xml");

        this.solution = (MetaSolution) solutionLoad.getRootMetaObject();
        // Nothing else can be read without a solution. The message is formatted from the
        // InvalidSolutionPath string with the path as its argument and shown on the JavaFX thread.
        // load then returns without setting projectList in this call.
        if(solution == null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showPromptDialog(SimpleStringFormat.format(StringTable.getString(null, "", "InvalidSolutionPath"), new Object[]{solutionPath}));
                }
            });
            return;
        }


        //读取项目列表
        this.readProjectList();

        //从解决方案中读取公共定义
        MetaCommonDefLoad load = new MetaCommonDefLoad(2) {
            @Override
            public void load(IMetaResolver resolver, String resource) throws Exception {
                this.setResource(resource);
                InputStream in = resolver.read(resource, -1);
                try {
                    if (in == null) {
                        this.rootMetaObject = null;
                    } else {
                        Document document = DomHelper.createDocument(in);
                        this.load(document);
                    }
                } catch (Exception e) {

                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        };

        // CommonDef.xml and setting.xml are read the same way as Solution.xml: a missing file
        // gives a null root and parse errors are not thrown.
        load.load(this.solutionResourceResolver, this.solutionPath + File.separatorChar + "CommonDef.xml");
        solutionCommonDef = (MetaCommonDef) load.getRootMetaObject();


        //读取配置对象
        MetaSettingLoad settingLoad = new MetaSettingLoad(2) {
            @Override
            public void load(IMetaResolver resolver, String resource) throws Exception {
                this.setResource(resource);
                InputStream in = resolver.read(resource, -1);
                try {
                    if (in == null) {
                        this.rootMetaObject = null;
                    } else {
                        Document document = DomHelper.createDocument(in);
                        this.load(document);
                    }
                } catch (Exception e) {

                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        };

        settingLoad.load(this.solutionResourceResolver, this.solutionPath + File.separatorChar + "setting.xml");
        metaSetting = (MetaSetting) settingLoad.getRootMetaObject();

        //遍历所有项目
        if (projectList != null) {
            Iterator<MetaProjectProfile> itMetaProject = projectList.iterator();
            MetaProjectProfile metaProjectProfile = null;
            String projectKey = null;
            String projectPath = null;
            ArrayList projectResolverList = new ArrayList();

            while (itMetaProject.hasNext()) {
                metaProjectProfile = itMetaProject.next();
                projectKey = metaProjectProfile.getKey();
                // These paths are built from the project key, so they assume the project directory
                // is named after its key. readProjectList, by contrast, uses the directory it
                // actually found.
                projectPath = solutionPath + File.separatorChar + projectKey;
                // Profiles with no attached project are skipped and get no ResProject entry.
                if (metaProjectProfile.getProject() == null) {
                    continue;
                }
                // readProjectList registered this resolver under the same key when it attached the
                // project, so each scanner reads through that project's own directory resolver.
                IMetaResolver projectMetaResolver = projectResolverMap.get(projectKey);
                ResProject resProject = new ResProject();
                resProject.setResource(projectPath);
                // Stored before any scanning, so the entry exists while its folder roots are still
                // being filled.
                projectResMap.put(projectKey, resProject);

                MetaProject metaProject = metaProjectProfile.getProject();
                // Links the project back to the solution loaded above.
                metaProject.setSolution(solution);

                // Entry.xml
                ResItem entryFile = new ResItem("Entry.xml", "Entry.xml", 3);
                // Entry.xml is not scanned; it is added as one fixed item pointing at the
                // project's Entry.xml path.
                entryFile.setResource(projectPath + File.separatorChar + "Entry.xml");
                resProject.setEntryFile(entryFile);


                //装载form
                resProject.setFormRootFold(new ResFold("Form"));
                // Each resource kind follows the same steps: a new ResFold root named for the kind
                // is set on the ResProject, a scan loader gets that root plus the shared list, and
                // load fills the tree.
                MetaFormScanLoad scanLoad = new FormScanLoader(this, formList, null, projectMetaResolver, metaProject, resProject.getFormRootFold(), formList);
                scanLoad.load();

                //装载DataObjet
                resProject.setDataObjectRootFold(new ResFold("DataObject"));
                MetaDataObjectScanLoad dataObjectScanLoad = new DataObjectScanLoader(this, dataObjectList, projectMetaResolver, metaProject, resProject.getDataObjectRootFold(), metaProject, dataObjectList);
                dataObjectScanLoad.load();

                //装载 DataMigration
                resProject.setDataMigrationRootFold(new ResFold("DataMigration"));
                MetaDataMigrationScanLoad migrationScanLoad = new DataMigrationScanLoader(this, migrationList, projectMetaResolver, metaProject, resProject.getDataMigrationRootFold(), 2, migrationList);
                migrationScanLoad.load();

                //装载DataMap
                resProject.setDataMapRootFold(new ResFold("DataMap"));
                MetaDataMapScanLoad dataMapScanLoad = new DataMapScanLoader(this, dataMapList, projectMetaResolver, metaProject, resProject.getDataMapRootFold(), 2, dataMapList);
                dataMapScanLoad.load();

                //装载Report
                resProject.setReportRootFold(new ResFold("Report"));
                MetaReportScanLoad reportScanLoad = new ReportScanLoader(this, reportList, projectMetaResolver, metaProject, resProject.getReportRootFold(), reportList);
                // ReportCluster.xml is matched case-insensitively and left out of the scan, so it
                // gets no tree item.
                reportScanLoad.setFilter(new IMetaResourceFilter() {
                    public boolean isAccepted(String fileName) {
                        return !"ReportCluster.xml".equalsIgnoreCase(fileName);
                    }
                });
                reportScanLoad.load();

                //装载Excel
                resProject.setExcelTemplateRootFold(new ResFold("ExcelTemplate"));
                // excelList is passed both as the base loader's list and as the loader's own
                // field, so the listener's lookups and the base class see one shared list.
                MetaExcelTemplateScanLoad excelScanLoad = new ExcelTemplateScanLoader(this, excelList, projectMetaResolver, metaProject, resProject.getExcelTemplateRootFold(), excelList);
                // ExcelTemplateCluster.xml is matched case-insensitively and excluded from the
                // template scan.
                excelScanLoad.setFilter(new IMetaResourceFilter() {
                    public boolean isAccepted(String fileName) {
                        return !"ExcelTemplateCluster.xml".equalsIgnoreCase(fileName);
                    }
                });
                excelScanLoad.load();
                //装载RelationCheck
                resProject.setRelationRootFold(new ResFold("RelationCheck"));
                // relationCheck is shared across projects like the lists, and 2 is passed as the
                // type, as for migration and map.
                MetaRelationScanLoad relationScanLoad = new RelationScanLoader(this, relationCheck, relationList, projectMetaResolver, metaProject, resProject.getRelationRootFold(), 2, relationList);
                relationScanLoad.load();


            }
        }

    }

    /**
     * Requires a completed load and a key present in the collection, because the profile is used
     * without a null check. Returns null when that profile has no attached project.
     */
    public MetaProject getMetaProject(String key) throws Throwable {

        MetaProjectProfile metaProjectProfile = projectList.get(key);
        MetaProject metaProject = metaProjectProfile.getProject();
        return metaProject;

    }

    public InputStream loadInputStream(String project, String resource) throws Throwable {
        InputStream in = null;
        // Resolves the resource under the solution's Resource directory through the solution
        // resolver. Example: solutionPath /s and resource img/a.png give /s/Resource/img/a.png
        // where the separator is /.
        String fullResource = this.solutionPath + File.separatorChar + "Resource" + File.separatorChar + resource;
        in = this.solutionResourceResolver.read(fullResource, -1);
        return in;
    }


}
