/*
 * Rebuilds cached forms and data objects from their stored definitions with each project's diff
 * file merged in. cache4Diff captures the form and data object lists while diff use is off, turns
 * diff use on, runs the form pass and then the data object pass, and turns it off again. Each pass
 * first scans the captured list and gathers a BuddyPair of diff path, resolver, project and cached
 * item for every item whose diff file exists. It then loads the item and its diff, merges them
 * with DiffActionManager, serializes the result to a DOM document, and hands that document to
 * CacheManager to replace the cache entry.
 */
package com.vellelia.yes.dev.tools;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.graph.base.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaDataObjectDiffLoad;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDataObjectDiffSave;
import com.vellelia.yigo.meta.diff.save.MetaFormDiffSave;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.factory.FileResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class DesignDiffCacheUtil {
   public static void cache4Diff(String solutionPath) {
      Cache cache;
      (cache = Cache.getInstance()).changeCache4UseDiff(false);
      CacheFormList formList = cache.getFormList();
      CacheDataObjectList dataObjectList = cache.getDataObjectList();
      cache.changeCache4UseDiff(true);

      try {
         // Nothing is merged unless the solution has diff enabled, though the flag is still reset
         // afterwards.
         if (GlobalSetting.getMetaFactory().getSolution(solutionPath).isEnableDiff()) {
            cacheDiffForms(solutionPath, formList);
            cacheDiffDataObjects(solutionPath, dataObjectList);
         }
      } finally {
         cache.changeCache4UseDiff(false);
      }

   }

   /**
    * Form pass: the first loop only scans and collects, and the second loop loads, merges and
    * rewrites each collected form's cache entry.
    */
   private static void cacheDiffForms(String solutionPath, CacheFormList formList) {
      Cache cache = Cache.getInstance();
      ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
      List<BuddyPair> pairs = new ArrayList<>();

      for (CacheForm form : (ArrayList<CacheForm>) (ArrayList) formList.getForms()) {
         CacheDataObject dataObject;
         // A data source with a blank refKey whose data object's primary type isn't 1 gets that
         // object added to the cache's current data object list, at most once because of the
         // contains check.
         if (form.getDataSource() != null && StringUtil.isBlankOrNull(form.getDataSource().getRefKey())
               && (dataObject = form.getDataSource().getDataObject()) != null && dataObject.getPrimaryType() != 1
               && !cache.getDataObjectList().contains(dataObject)) {
            cache.getDataObjectList().add(dataObject);
         }

         MetaProject project;
         if ((project = form.getProject()) != null) {
            String projectKey = project.getKey();
            IMetaResolver resolver = metaFactory.getProjectResolver(solutionPath, projectKey);
            if (GlobalSetting.getMetaFactory().exsitProjectInSolution(solutionPath, projectKey)) {
               // Passing true leaves the Diff directory uncreated, although the project directory
               // may be created; a form without a diff file is simply not collected.
               String diffFilePath = DesignDiffUtil.ensureDiffFilePath(solutionPath, projectKey, form.getKey(), "Form", true);
               if ((new File(diffFilePath)).exists()) {
                  pairs.add(new BuddyPair(diffFilePath, resolver, form.getProject(), form));
               }
            }
         }
      }

      // Merging starts only after the scan ends, so no cache update runs while formList is still
      // being iterated.
      for (BuddyPair pair : pairs) {
         CacheForm form = (CacheForm) pair.target;
         MetaFormDiffLoad diffLoad = new MetaFormDiffLoad(2);

         try {
            diffLoad.load(new FileResourceResolver(pair.path), "");
            MetaDiff diff = (MetaDiff)diffLoad.getRootMetaObject();
            MetaFormLoad formLoad;
            (formLoad = new MetaFormLoad(2)).load(pair.resolver, form.getResource());
            MetaForm metaForm = (MetaForm)formLoad.getRootMetaObject();
            metaForm.setProject(pair.project);
            DiffActionManager.getInstance().doDiffMergeAction(metaForm, diff, diffLoad);
            Document document = transMetaForm2Document(metaForm);
            // Drops the form's data object from the cache list before the entry is rebuilt from
            // the merged XML.
            if (form.getDataSource() != null) {
               cache.getDataObjectList().remove(form.getDataSource().getDataObject());
            }
            CacheManager.updateCacheFormByXmlFile(pair.resolver, document, metaForm.getKey(), form.getProject(), form.getResource(), solutionPath);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Data object pass, with the same two-loop shape as the form pass but limited to standalone
    * data objects from the captured list.
    */
   private static void cacheDiffDataObjects(String solutionPath, CacheDataObjectList dataObjectList) {
      Cache cache = Cache.getInstance();
      ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
      List<BuddyPair> pairs = new ArrayList<>();

      for(int i = 0; i < dataObjectList.size(); ++i) {
         CacheDataObject dataObject;
         if ((dataObject = dataObjectList.get(i)).isStandalone()) {
            // Each standalone object is added to the cache's current list when it isn't there yet,
            // whether or not it has a diff file.
            if (dataObject != null && !cache.getDataObjectList().contains(dataObject)) {
               cache.getDataObjectList().add(dataObject);
            }

            MetaProject project;
            if ((project = dataObject.getProject()) != null) {
               String projectKey = project.getKey();
               if (GlobalSetting.getMetaFactory().exsitProjectInSolution(solutionPath, projectKey)) {
                  IMetaResolver resolver = metaFactory.getProjectResolver(solutionPath, projectKey);
                  String diffFilePath = DesignDiffUtil.ensureDiffFilePath(solutionPath, projectKey, dataObject.getKey(), "DataObject", true);
                  if ((new File(diffFilePath)).exists()) {
                     pairs.add(new BuddyPair(diffFilePath, resolver, dataObject.getProject(), dataObject));
                  }
               }
            }
         }
      }

      for (BuddyPair pair : pairs) {
         CacheDataObject dataObject = (CacheDataObject) pair.target;
         MetaDataObjectDiffLoad diffLoad = new MetaDataObjectDiffLoad(2);

         try {
            diffLoad.load(new FileResourceResolver(pair.path), "");
            MetaDiff diff = (MetaDiff)diffLoad.getRootMetaObject();
            MetaDataObjectLoad dataObjectLoad;
            (dataObjectLoad = new MetaDataObjectLoad(2)).load(pair.resolver, dataObject.getResource());
            MetaDataObject metaDataObject = (MetaDataObject)dataObjectLoad.getRootMetaObject();
            metaDataObject.setProject(pair.project);
            DiffActionManager.getInstance().doDiffMergeAction(metaDataObject, diff, diffLoad);
            // Restores the cached key after the merge, so the written XML and the updated cache
            // entry both carry the key the object was cached under.
            metaDataObject.setKey(dataObject.getKey());
            Document document = transMetaDataObject2Document(metaDataObject);
            // The old cached object is removed before CacheManager rebuilds the entry from the
            // merged document.
            cache.getDataObjectList().remove(dataObject);
            CacheManager.updateCacheDataObjectByXmlFile(pair.resolver, document, dataObject.getKey(), dataObject.getResource(), dataObject.getProject(), solutionPath);
         } catch (Exception e) {
            // A failure on one data object is printed and skipped, and the rest are still
            // processed.
            e.printStackTrace();
         }
      }
   }

   /**
    * Serializes a merged form into a new DOM document through MetaFormDiffSave. The form pass
    * hands that document to updateCacheFormByXmlFile.
    */
   private static Document transMetaForm2Document(MetaForm form) throws Exception {
      Document document = DomHelper.createDocument();
      (new MetaFormDiffSave(form)).saveToDocument(document);
      return document;
   }

   /**
    * Same as the form version but through MetaDataObjectDiffSave, and the result is used by
    * updateCacheDataObjectByXmlFile.
    */
   private static Document transMetaDataObject2Document(MetaDataObject dataObject) throws Exception {
      Document document = DomHelper.createDocument();
      (new MetaDataObjectDiffSave(dataObject)).saveToDocument(document);
      return document;
   }
}
