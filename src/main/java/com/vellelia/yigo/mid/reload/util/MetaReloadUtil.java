/*
 * Static helpers used by the reloaders. One group splits project-relative paths into project and
 * module keys. Another filters the factory's forms and data migrations by project and finds data
 * maps whose feedback refers to a migration. The rest decide whether a form's data object changed
 * enough to need a schema rebuild, and create a solution's resolver factory by reflection from
 * core settings. `main` only prints the results of the path helpers on sample backslash paths.
 */
package com.vellelia.yigo.mid.reload.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetaReloadUtil {

	/**
	 * For `Common\Form\bb\AAA.XMl` the printed project key is `Common` and the module key is
	 * `Form`.
	 */
	public static void main(String[] args) {
		String key = "Common\\Form\\AAA.XMl";
		String projectKey = MetaReloadUtil.getProjectKey("Common\\Form\\AAA.XMl");
		String path = key.substring(projectKey.length() + 1);
		System.out.println(path);
		System.out.println(FileUtil.getFileName("Common\\Form\\AAA.XMl"));
		System.out.println(MetaReloadUtil.getProjectKey("Common\\Form\\bb\\AAA.XMl"));
		System.out.println(MetaReloadUtil.getModuleKey("Common\\Form\\bb\\AAA.XMl", "Common"));

		System.out.println("--------------------");
		Path testPath = Paths.get(key);
		System.out.println(testPath.getParent());
		System.out.println(testPath.getParent().getParent());
		
		System.out.println("--------------------");
		
		String parentPath = FileUtil.getParentPath("Common\\Form\\bb\\AAA.XMl");
		System.out.println(parentPath);
		
		parentPath = FileUtil.getParentPath("Common\\Form\\bb\\");
		System.out.println(parentPath);
		
		parentPath = FileUtil.getParentPath("Common\\Form\\bb");
		System.out.println(parentPath);
		
		parentPath = FileUtil.getParentPath("Common\\Form\\bb");
		System.out.println(parentPath);
		
		String filePath = "Common\\Form\\AAA.XMl";
		String finalFilePath = filePath.substring(projectKey.length(), filePath.length());
		System.out.println(finalFilePath);
	}

	/**
	 * Returns the text before the first separator. A backslash is preferred, and a slash is
	 * searched for only when there is no backslash. A path without any separator, or a null or
	 * empty path, gives an empty string.
	 */
	public static String getProjectKey(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return "";
		}

		int index = filePath.indexOf("\\");
		if (index == -1) {
			index = filePath.indexOf("/");
		}

		if (index != -1) {
			return filePath.substring(0, index);
		}
		return "";
	}

	public static String getModuleKey(String filePath, String projectKey) {
		if (filePath == null || filePath.isEmpty()) {
			return "";
		}

		// Skips the project key and the separator after it. For `Common\Form\bb\AAA.XMl` with
		// `Common`, `start` is 7, the next backslash is at 11, and the result is `Form`.
		int start = projectKey.length() + 1;

		// A path no longer than the project key plus one character has no room for a module, so it
		// gives an empty string.
		if (start >= filePath.length()) {
			return "";
		}

		int index = filePath.indexOf("\\", start);
		if (index == -1) {
			index = filePath.indexOf("/", start);
		}

		if (index != -1) {
			return filePath.substring(start, index);
		}
		// A path with no separator after the module position, for example `Common\A.xml`, is
		// treated as having no module.
		return "";
	}

	public static List<MetaFormProfile> getMetaForm(IMetaFactory factory, String projectKey) throws Throwable {
		Iterator iterator = factory.getMetaFormList().iterator();
		List<MetaFormProfile> result = new ArrayList<MetaFormProfile>();

		while (iterator.hasNext()) {
			MetaFormProfile profile = (MetaFormProfile) iterator.next();
			IMetaProject project = profile.getProject();
			// A null or empty project key means no filter: every profile is returned, including
			// ones without a project.
			if (projectKey == null || projectKey.isEmpty()) {
				result.add(profile);
			} else {
				if (project != null && project.getKey().equals(projectKey)) {
					result.add(profile);
				}
			}
		}
		return result;
	}

	public static List<MetaDataMigrationProfile> getMetaDataMigration(IMetaFactory factory, String projectKey)
			throws Throwable {
		Iterator iterator = factory.getDataMigrationList().iterator();
		List<MetaDataMigrationProfile> result = new ArrayList<MetaDataMigrationProfile>();

		while (iterator.hasNext()) {
			MetaDataMigrationProfile profile = (MetaDataMigrationProfile) iterator.next();
			IMetaProject project = profile.getProject();
			// Same filtering rule as `getMetaForm`: an empty key returns all migration profiles.
			if (projectKey == null || projectKey.isEmpty()) {
				result.add(profile);
			} else {
				if (project != null && project.getKey().equals(projectKey)) {
					result.add(profile);
				}
			}
		}
		return result;
	}

	public static List<MetaMap> getFeedback(IMetaFactory factory, String dataMigrationKey) throws Throwable {
		Iterator iterator = factory.getDataMapList().iterator();
		List<MetaMap> result = new ArrayList<MetaMap>();

		while (iterator.hasNext()) {
			MetaDataMapProfile profile = (MetaDataMapProfile) iterator.next();
			// Each data map is loaded through the factory, and it is kept only when its feedback
			// collection has an entry for the migration key.
			MetaMap metaMap = factory.getDataMap(profile.getKey());
			if (metaMap.getFeedbackCollection().containsKey(dataMigrationKey)) {
				result.add(metaMap);
			}
		}

		return result;
	}

	/**
	 * Pulls the data objects out of both forms, treating a missing old form or data source as a
	 * null data object, and delegates to the data object overload.
	 */
	public static boolean needRebuildSchema(IMetaFactory factory, MetaForm newForm, MetaForm oldForm) {
		if (newForm == null) {
			return false;
		}
		MetaDataObject newDataObject = null;
		MetaDataSource newDataSource = newForm.getDataSource();
		if (newDataSource != null) {
			newDataObject = newDataSource.getDataObject();
		}

		MetaDataObject oldDataObject = null;
		if (oldForm != null) {
			MetaDataSource oldDataSource = oldForm.getDataSource();
			if (oldDataSource != null) {
				oldDataObject = oldDataSource.getDataObject();
			}
		}
		return needRebuildSchema(factory, newDataObject, oldDataObject);
	}

	public static boolean needRebuildSchema(IMetaFactory factory, MetaDataObject newDataObject,
			MetaDataObject oldDataObject) {
		if (newDataObject == null) {
			return false;
		}
		// `compareAndGet` is called even when there is no old data object. A non-null, non-empty
		// result is the only case that triggers a rebuild.
		List metaObjectList = newDataObject.compareAndGet(oldDataObject, false);

		if (metaObjectList != null && !metaObjectList.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when core settings list no solutions or no profile key equals `solution`. The
	 * first matching profile is used.
	 */
	public static IMetaResolverFactory getMetaResolverFactory(String solution) throws Throwable {
		IMetaResolverFactory metaResolverFactory = null;
		CoreSetting coreSetting = CoreSetting.getInstance();
		List solutionProfiles = coreSetting.getSolutions();
		if (solutionProfiles == null || solutionProfiles.isEmpty()) {
			return metaResolverFactory;
		}

		Iterator iterator = solutionProfiles.iterator();
		while (iterator.hasNext()) {
			ResolverProfile solutionProfile = (ResolverProfile) iterator.next();
			if (solutionProfile.getKey().equals(solution)) {
				metaResolverFactory = MetaReloadUtil.getMetaResolverFactory(solutionProfile);
				break;
			}
		}
		return metaResolverFactory;
	}

	public static IMetaResolverFactory getMetaResolverFactory(ResolverProfile solutionProfile) throws Throwable {
		IMetaResolverFactory metaResolverFactory = null;
		String metaResolverFactoryImp = solutionProfile.getImpl();
		if (StringUtil.isEmptyStr(metaResolverFactoryImp)) {
			// An empty implementation name falls back to the default resolver factory class.
			metaResolverFactoryImp = "com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory";
		}
		// The class is loaded by name and built through its no-argument constructor, then
		// configured from the profile's parameters before it is returned.
		metaResolverFactory = (IMetaResolverFactory) Class.forName(metaResolverFactoryImp).newInstance();

		metaResolverFactory.initParas(solutionProfile.getParas());
		return metaResolverFactory;
	}
}
