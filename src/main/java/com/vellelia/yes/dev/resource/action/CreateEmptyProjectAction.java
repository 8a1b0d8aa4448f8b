/*
 * Creates a new project inside an already loaded solution. It makes the project directory and its
 * standard subfolders, writes default Project, Entry, CommonDef, MobileDef, BPM and SecurityFilter
 * XML files, then adds the project to the solution and rewrites Solution.xml. Finally it registers
 * the project with the meta factory and the resource solution. The constructor only stores the
 * solution path, key and caption; doAction returns the MetaProject it built. Order matters: the
 * project resolver is registered before it is used to save Project.xml, and the in-memory solution
 * gains the new profile before Solution.xml is written.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.DesignBPMMetaResolver;
import com.vellelia.yes.dev.meta.DesignCommonDefMetaResolver;
import com.vellelia.yes.dev.meta.DesignMobileDefMetaResolver;
import com.vellelia.yes.dev.meta.DesignRelationMetaResolver;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMSave;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefSave;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntrySave;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaMobileDefSave;
import com.vellelia.yes.meta.persist.dom.relation.path.check.MetaRelationCheckSave;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectSave;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionSave;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;

public class CreateEmptyProjectAction {

	private String solutionPath = null;
	private String key = null;
	private String caption = null;

	public CreateEmptyProjectAction(String solutionPath, String key, String caption) {
		this.solutionPath = solutionPath;
		this.key = key;
		this.caption = caption;
	}

	public MetaProject doAction() throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		// The solution is fetched from the factory, so solutionPath must name a solution that is
		// already loaded.
		MetaSolution metaSolution = metaFactory.getSolution(this.solutionPath);

		MetaProject project = new MetaProject();

		project.setKey(this.key);
		project.setCaption(this.caption);

		// 1 create the real project in disk, with initial the default resource
		String projectPath = solutionPath + File.separatorChar + key;
		// mkdir creates only one level, so solutionPath must exist; an existing directory is
		// reused, and no mkdir result is checked.
		File projectFile = new File(projectPath);

		if (!projectFile.exists())
			projectFile.mkdir();
		
		// Seven subfolders follow (Form, DataObject, DataMap, DataMigration, Report,
		// RelationCheck, BPM), each created only when absent.
		String formPath = projectPath + File.separatorChar + "Form";
		File formFile = new File(formPath);

		if (!formFile.exists())
			formFile.mkdir();

		String dataObjectPath = projectPath + File.separatorChar + "DataObject";
		File dataObjectFile = new File(dataObjectPath);

		if (!dataObjectFile.exists())
			dataObjectFile.mkdir();

		String dataMapPath = projectPath + File.separatorChar + "DataMap";
		File dataMapFile = new File(dataMapPath);

		if (!dataMapFile.exists())
			dataMapFile.mkdir();

		String dataMigrationPath = projectPath + File.separatorChar + "DataMigration";
		File dataMigrationFile = new File(dataMigrationPath);

		if (!dataMigrationFile.exists())
			dataMigrationFile.mkdir();

		String reportPath = projectPath + File.separatorChar + "Report";
		File reportFile = new File(reportPath);

		if (!reportFile.exists())
			reportFile.mkdir();
		
		String relationCheckPath = projectPath + File.separatorChar + "RelationCheck";
		File relationCheckFile = new File(relationCheckPath);
		
		if (!relationCheckFile.exists())
			relationCheckFile.mkdir();
		
		String bpmPath = projectPath + File.separatorChar + "BPM";
		File bpmfile = new File(bpmPath);
		
		if(!bpmfile.exists()) {
			bpmfile.mkdir();
		}
		
		// The resolver is rooted at the project directory and registered under the solution path
		// and project key before anything is saved with it.
		DesignProjectMetaResolver projectResolver = new DesignProjectMetaResolver(projectPath);
		metaFactory.addProjectResolver(solutionPath, this.key, projectResolver);

		MetaProjectSave metaProjectSave = new MetaProjectSave(project);
		// Project.xml is written at this point, before the CommonDef and MobileDef objects are
		// attached to the project further down.
		metaProjectSave.save(projectResolver, projectPath + File.separatorChar + "Project.xml");

		// 2 create entry struct
		MetaEntry entry = new MetaEntry();

		entry.setKey("root");
		// The root entry always has key "root"; its caption comes from the localized string table.
		entry.setCaption(StringTable.getString("General", "Root"));

		String entryPath = projectPath + File.separatorChar + "Entry.xml";
		MetaEntrySave entrySave = new MetaEntrySave(entry);
		// Entry.xml lies inside the project folder but is saved through the solution resolver, not
		// the project resolver registered above.
		entrySave.save(metaFactory.getSolutionResolver(solutionPath), entryPath);

		// 3 create default commondef object
		MetaCommonDef commondef = new MetaCommonDef();
		String commonDefPath = projectPath + File.separatorChar + "CommonDef.xml";

		// Each default file gets its own newly created resolver of the matching kind.
		DesignCommonDefMetaResolver commonDefResolver = new DesignCommonDefMetaResolver();
		MetaCommonDefSave commonDefSave = new MetaCommonDefSave(commondef);

		commonDefSave.save(commonDefResolver, commonDefPath);
		// Only CommonDef and MobileDef are attached to the project object; the BPM and
		// relation-check objects are just written to disk.
		project.setCommonDef(commondef);
		
		// 4 create default mobiledef object
		MetaMobileDef mobiledef = new MetaMobileDef();
		String mobileDefPath = projectPath + File.separatorChar + "MobileDef.xml";
		
		DesignMobileDefMetaResolver mobileDefResolver = new DesignMobileDefMetaResolver();
		MetaMobileDefSave mobileDefSave = new MetaMobileDefSave(mobiledef);
		
		mobileDefSave.save(mobileDefResolver, mobileDefPath);
		project.setMobileDef(mobiledef);
		
		// 5 create default BPM object
		MetaBPM bpm = new MetaBPM();
		String bpmPathStr = projectPath + File.separatorChar + "BPM.xml";
		
		DesignBPMMetaResolver bpmResolver = new DesignBPMMetaResolver();
		MetaBPMSave bpmSave = new MetaBPMSave(bpm);
		
		bpmSave.save(bpmResolver, bpmPathStr);
		
		// 6  create securitycheck object.
		MetaRelationCheck relationcheck = new MetaRelationCheck();
		// The relation-check object is stored under the name SecurityFilter.xml.
		String securityPathStr = projectPath + File.separatorChar + "SecurityFilter.xml";
		
		DesignRelationMetaResolver relationResolver = new DesignRelationMetaResolver();
		MetaRelationCheckSave  relationSave = new MetaRelationCheckSave(relationcheck);
		
		relationSave.save(relationResolver, securityPathStr);

		// 7 add project to solution
		MetaProjectProfile projectProfile = new MetaProjectProfile();
		projectProfile.setKey(key);
		projectProfile.setCaption(caption);
		projectProfile.setProject(project);

		// The profile goes into the in-memory collection first, so the Solution.xml written next
		// lists the new project.
		metaSolution.getProjectCollection().add(projectProfile);

		// 8 write the solution file
		MetaSolutionSave metaSolutionSave = new MetaSolutionSave(metaSolution);
		metaSolutionSave.save(metaFactory.getSolutionResolver(solutionPath), solutionPath + File.separatorChar + "Solution.xml");

		// The resource solution records key to caption and the project resolver before
		// loadNewProject receives it with the profile.
		ResSolution resSolution = metaFactory.getResSolution(this.solutionPath);

		// 9 add the newly created project to resSolution
		resSolution.getAllProjects().put(key, caption);
		resSolution.addProjectResolver(key, projectResolver);

		metaFactory.loadNewProject(key, projectPath, projectProfile, resSolution);

		return project;
	}
}
