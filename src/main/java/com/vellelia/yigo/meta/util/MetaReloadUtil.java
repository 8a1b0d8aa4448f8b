/*
 * Helpers for reloading metadata. Two functions split a project-relative resource path into its
 * project key and module key, using backslash or slash separators. Two filter the factory's form
 * and data-migration profiles by project key, and one finds the data maps whose feedback
 * collection names a given data object. needRebuildSchema reduces a form change to a comparison of
 * data objects. The main method only prints sample results of the path helpers and of FileUtil
 * path calls.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetaReloadUtil {
	public static void main(String[] args) {
		String filePath = "Common\\Form\\AAA.XMl";

		String projectKey = getProjectKey(filePath);
		// Skips the project key and its separator: for Common\Form\AAA.XMl the key is Common (6
		// chars), so substring(7) prints Form\AAA.XMl.
		String path = filePath.substring(projectKey.length() + 1);
		System.out.println(path);
		System.out.println(FileUtil.getFileName("Common\\Form\\AAA.XMl"));
		System.out.println(getProjectKey("Common\\Form\\bb\\AAA.XMl"));
		System.out.println(getModuleKey("Common\\Form\\bb\\AAA.XMl", "Common"));

		System.out.println("--------------------");

		Path p = Paths.get(filePath);
		// 父文件夹路径
		System.out.println(p.getParent());
		// 父文件夹的上级路径
		System.out.println(p.getParent().getParent());

		System.out.println("--------------------");
		String s = "Common\\Form\\bb\\AAA.XMl";
		s = FileUtil.getParentPath(s);
		System.out.println(s);

		s = "Common\\Form\\bb\\";
		s = FileUtil.getParentPath(s);
		System.out.println(s);

		s = "Common\\Form\\bb";
		s = FileUtil.getParentPath(s);
		System.out.println(s);

		s = "Common\\Form\\bb";
		s = FileUtil.getParentPath(s);
		System.out.println(s);

		// Without the +1 the separator stays, printing \Form\AAA.XMl.
		String ss = filePath.substring(projectKey.length(), filePath.length());
		System.out.println(ss);
	}

	/**
	 * 根据文件key获得projectKey
	 */
	public static String getProjectKey(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		// A backslash anywhere wins, and slash is searched only when the path has no backslash. So
		// Common/Form/a.xml gives Common, and a bare name with no separator gives an empty key.
		int index = path.indexOf("\\");
		if (index == -1) {
			index = path.indexOf("/");
		}
		if (index != -1) {
			return path.substring(0, index);
		} else {
			return "";
		}
	}

	/**
	 * 根据文件key获得moduleKey
	 */
	public static String getModuleKey(String path, String projectKey) {
		if (path == null || path.isEmpty()) {
			return "";
		}

		// Assumes the path starts with projectKey plus one separator, which is not checked;
		// projectKey must not be null. For Common\Form\bb\AAA.XMl and Common, len is 7, the next
		// backslash is at 11, and the result is Form.
		int len = projectKey.length() + 1;
		// Nothing follows the project segment, so there is no module.
		if (len >= path.length()) {
			return "";
		}
		int index = path.indexOf("\\", len);
		if (index == -1) {
			index = path.indexOf("/", len);
		}
		// A path with no separator after the module segment, such as Common\AAA.XMl, yields an
		// empty module key.
		if (index != -1) {
			return path.substring(len, index);
		} else {
			return "";
		}
	}

	/**
	 * 获取属于projectKey的表单配置，projectKey为空时返回全部
	 */
	public static List<MetaFormProfile> getMetaForm(IMetaFactory metaFactory, String projectKey) throws Throwable {
		MetaFormList formList = metaFactory.getMetaFormList();
		MetaFormProfile profile = null;
		Iterator<MetaFormProfile> iterator = formList.iterator();
		List<MetaFormProfile> array = new ArrayList<MetaFormProfile>();
		while (iterator.hasNext()) {
			profile = iterator.next();
			IMetaProject metaProject = profile.getProject();
			// A null or empty key selects every profile in list order. Otherwise, profiles without
			// a project are skipped and keys are compared case-sensitively.
			if (projectKey == null || projectKey.isEmpty()) {
				// 重载所有
				array.add(profile);
			} else {
				// 重载特定projectKey的form
				if (metaProject != null && metaProject.getKey().equals(projectKey)) {
					array.add(profile);
				}
			}
		}
		return array;
	}

	public static List<MetaDataMigrationProfile> getMetaDataMigration(IMetaFactory metaFactory, String projectKey)
			throws Throwable {
		MetaDataMigrationList list = metaFactory.getDataMigrationList();
		MetaDataMigrationProfile profile = null;
		Iterator<MetaDataMigrationProfile> iterator = list.iterator();
		List<MetaDataMigrationProfile> array = new ArrayList<MetaDataMigrationProfile>();
		while (iterator.hasNext()) {
			profile = iterator.next();
			IMetaProject metaProject = profile.getProject();
			// Same selection rule as getMetaForm, applied to data-migration profiles.
			if (projectKey == null || projectKey.isEmpty()) {
				// 重载所有
				array.add(profile);
			} else {
				// 重载特定projectKey的dm
				if (metaProject != null && metaProject.getKey().equals(projectKey)) {
					array.add(profile);
				}
			}
		}
		return array;
	}

	public static List<MetaMap> getFeedback(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		MetaDataMapList list = metaFactory.getDataMapList();
		MetaDataMapProfile profile = null;
		Iterator<MetaDataMapProfile> iterator = list.iterator();
		List<MetaMap> array = new ArrayList<MetaMap>();

		while (iterator.hasNext()) {
			profile = iterator.next();
			// Each map is loaded in full through getDataMap by its profile key, just to inspect
			// its feedback collection.
			MetaMap metaMap = metaFactory.getDataMap(profile.getKey());
			MetaFeedbackCollection feedbackCollection = metaMap.getFeedbackCollection();
			if (feedbackCollection.containsKey(dataObjectKey)) {
				array.add(metaMap);
			}
		}
		return array;
	}

	public static boolean needRebuildSchema(IMetaFactory metaFactory, MetaForm newForm, MetaForm oldForm) {
		// A missing old form is passed on as a null old data object, but a missing new form means
		// no rebuild.
		if (newForm == null) {
			return false;
		}
		// 数据对象只从dataSource的dataObject里面的读
		MetaDataObject newDataObject = null;
		MetaDataSource dataSource = null;
		dataSource = newForm.getDataSource();
		if (dataSource != null) {
			newDataObject = dataSource.getDataObject();
		}

		MetaDataObject oldDataObject = null;
		if (oldForm != null) {
			dataSource = oldForm.getDataSource();
			if (dataSource != null) {
				oldDataObject = dataSource.getDataObject();
			}
		}
		return needRebuildSchema(metaFactory, newDataObject, oldDataObject);
	}

	/**
	 * 传入一个dataObject和一个oldDataObject比较，有差异的表时需要重建
	 * 
	 * @return 是否需要重建表结构
	 */
	public static boolean needRebuildSchema(IMetaFactory metaFactory, MetaDataObject newDataObject, MetaDataObject oldDataObject) {
		if (newDataObject == null) {
			return false;
		}
		
		List<MetaSchemaTable> schemaTableList = newDataObject.compareAndGet(oldDataObject, false);
		// True only when the comparison returns a non-empty table list; null and empty both mean
		// no rebuild.
		if (schemaTableList != null) {
			if (schemaTableList.isEmpty()) {
				return false;
			}else{
				return true;				
			}			
		} else {
			return false;
		}
	}
}
