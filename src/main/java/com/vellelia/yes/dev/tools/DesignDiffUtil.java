/*
 * Finds where a project's diff files live and loads data objects with their diff merged in.
 * ensureDiffFilePath builds a path of base folder, project folder, a Diff folder and an xml file
 * named by DiffKeyUtil. The project folder is the profile's diff project when one is set and
 * differs from projectKey; otherwise it is projectKey under solutionPath. loadMetaDataObject4Diff
 * loads a data object through the resolver, merges the diff file at that path into it, and then
 * attaches the solution's project.
 */
package com.vellelia.yes.dev.tools;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaDataObjectDiffLoad;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.factory.FileResourceResolver;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class DesignDiffUtil {
   public static MetaDataObject loadMetaDataObject4Diff(String key, String solutionPath, String resource, String projectKey, IMetaResolver resolver) throws Throwable {
      MetaDataObjectLoad load;
      (load = new MetaDataObjectLoad(2)).load(resolver, resource);
      MetaDataObject dataObject = (MetaDataObject)load.getRootMetaObject();
      // Uses the overload that also creates the Diff directory, so that folder exists after this
      // call even when the merge below fails.
      String diffFilePath = ensureDiffFilePath(solutionPath, projectKey, key, "DataObject");
      MetaDataObjectDiffLoad diffLoad;
      (diffLoad = new MetaDataObjectDiffLoad(2)).load(new FileResourceResolver(diffFilePath), "");
      MetaDiff diff = (MetaDiff)diffLoad.getRootMetaObject();
      DiffActionManager.getInstance().doDiffMergeAction(dataObject, diff, diffLoad);
      dataObject.setProject(GlobalSetting.getMetaFactory().getMetaProject(solutionPath, projectKey));
      return dataObject;
   }

   public static String ensureDiffFilePath(String solutionPath, String projectKey, String key, String type) {
      return ensureDiffFilePath(solutionPath, projectKey, key, type, false);
   }

   public static String ensureDiffFilePath(String solutionPath, String projectKey, String key, String type, boolean skipCreateDiffDir) {
      String diffProject;
      String path;
      // The diff project is used only when it is non-blank and not the same project ignoring case.
      // For example, a diffProject "base" with projectKey "Base" takes the else branch.
      if (!StringUtil.isBlankOrNull(diffProject = GlobalSetting.getMetaFactory().getMetaProjectProfile(solutionPath, projectKey).getDiffProject()) && !diffProject.equalsIgnoreCase(projectKey)) {
         // When no solution path is found for the diff project, it is looked for under the current
         // solution folder instead.
         if (StringUtil.isBlankOrNull(path = GlobalSetting.getMetaFactory().getSolutionPathByProjectKey(diffProject))) {
            path = solutionPath;
         }

         path = path + File.separatorChar + diffProject;
         ensurePath(path);
      } else {
         path = solutionPath + File.separatorChar + projectKey;
         ensurePath(path);
      }

      path = path + File.separatorChar + "Diff";
      // With skipCreateDiffDir true, the Diff folder is left uncreated so callers that only test
      // for an existing file make no empty folders. The project folder above is created either
      // way.
      if (!skipCreateDiffDir) {
         ensurePath(path);
      }

      // For example, with solutionPath s, projectKey P and no diff project, the result is
      // s/P/Diff/ followed by the DiffKeyUtil name and ".xml", joined with the platform separator.
      key = DiffKeyUtil.getMetaDiffKey(key, type);
      path = path + File.separatorChar + key;
      path = path + ".xml";
      return path;
   }

   public static boolean isDiffProject(String solutionPath, String projectKey) {
      MetaProjectCollection projectCollection;
      MetaProjectProfile profile;
      // Returns false when the solution has no project collection or the key isn't in it, and
      // otherwise returns the profile's own flag.
      return (projectCollection = GlobalSetting.getMetaFactory().getProjectCollection(solutionPath)) != null && (profile = projectCollection.get(projectKey)) != null ? profile.isDiffProject() : false;
   }

   public static void ensurePath(String path) {
      File file;
      // mkdirs also creates any missing parent folders, so one call builds the whole chain.
      if (!(file = new File(path)).exists()) {
         file.mkdirs();
      }

   }
}
