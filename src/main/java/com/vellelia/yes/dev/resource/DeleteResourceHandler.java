/*
 * Deletes the resource selected in the resource tree, and for a cached form also finds the tree
 * item of its linked view. When the parent has type 4 and subType 14, it parses a version from the
 * resource key, loads the project's BPM.xml and looks for deploy info with the parent's key and
 * that version. If such deploy info exists, a BPM-specific prompt is shown; on OK, deleteOk runs,
 * the deploy info and any process map for that key are removed from BPM.xml and saved, and the
 * cached BPM drops the deploy info. Otherwise a generic delete dialog leads to deleteOk and a
 * running-env bump.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMSave;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteResourceHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;

    DeleteResourceHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void handle(ActionEvent event) {
        // Assumes a selection exists; item1 is the selected node and item2 its parent, which is
        // null for a root.
        ResourceTreeItem item1 = (ResourceTreeItem) this.handler.resourceTree.getSelectionModel().getSelectedItem();
        ResourceTreeItem item2 = (ResourceTreeItem) item1.getParent();
        // The item key with ".xml" replaced by an empty string, e.g. Order.xml becomes Order.
        String resourceKey = StringUtil.replaceAll(item1.getKey(), ".xml", "");
        // 如果删除的是界面, 要将对应的平面模型也删除掉
        Cache cache = Cache.getInstance();
        CacheForm cf = cache.getFormList().getBy(resourceKey);
        // A missing cached form yields an empty view key, which the blank check below treats as
        // having no linked view.
        String viewKey = (cf == null) ? "" : cf.getViewKey();
        ResourceTreeItem oriItem = null;
        if (!StringUtil.isBlankOrNull(viewKey)) {
            // oriItem is whatever findItem returns for the view key plus ".xml"; it stays null
            // when there is no view key.
            oriItem = this.handler.findItem(item1, viewKey + ".xml");
        }
        MetaProjectProfile projectProfile = item1.getProjectProfile();
        // Outside the type 4 / subType 14 branch these keep their defaults (false, false, -1,
        // null) and are passed to deleteOk as such.
        boolean hasDeployInfo = false;
        boolean keepDeploy = false;
        int version = -1;
        CacheProcess cacheProcess = null;
        if (item2 != null) {
            int subType = item2.getSubType();
            int type = item2.getType();

            if (subType == 14 && type == 4) {
                // 这是一个流程部署
                int sum = item2.getChildren().size();
                // keepDeploy is set only when the selected version is the parent's single child.
                if (sum == 1) {
                    keepDeploy = true;
                }
                // 能删除, 也要确定是否有部署信息, 有的话做部分删除, 没有也删除
                String key = item2.getKey();
                cacheProcess = cache.getProcessList().getBy(key);

                // 获取BPM.xml数据
                MetaBPMLoad bpmLoad = new MetaBPMLoad(2);

                // Paths are solutionPath/projectKey and solutionPath/projectKey/BPM.xml, joined
                // with the platform separator.
                String projectPath = item1.getSolutionPath() + File.separatorChar + projectProfile.getKey();
                String bpmPath = projectPath + File.separatorChar + "BPM.xml";

                DesignProjectMetaResolver projectMetaResolver = new DesignProjectMetaResolver(projectPath);
                // A load failure is only printed. With no root object the code carries on with an
                // empty MetaBPM, so no deploy info matches and the generic dialog is used.
                try {
                    bpmLoad.load(projectMetaResolver, bpmPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MetaBPM metaBPM = (MetaBPM) bpmLoad.getRootMetaObject();
                if (metaBPM == null) {
                    metaBPM = new MetaBPM();
                }

                // 资源key形如 流程key + 两个字符 + 版本号
                version = Integer.parseInt(resourceKey.substring(key.length() + 2));

                Iterator<MetaProcessDeployInfo> deployInfoIter = metaBPM.getMetaBPMDeployInfoCollection().iterator();
                while (deployInfoIter.hasNext()) {
                    MetaProcessDeployInfo deployInfo = deployInfoIter.next();
                    String processKey = deployInfo.getKey();
                    int dv = deployInfo.getVersion();

                    // Only an entry matching both the parent's process key and the parsed version
                    // counts, and the first match ends the loop.
                    if (processKey.equals(key) && version == dv) {
                        hasDeployInfo = true;
                        break;
                    }
                }

                // 如果存在节点映射信息, 要给出不同的消息
                if (hasDeployInfo) {
                    String message;

                    MetaProcessMap map = null;
                    boolean hasProcessMap = false;
                    Iterator<MetaProcessMap> mapIter = metaBPM.getMetaProcessMapCollection().iterator();
                    while (mapIter.hasNext()) {
                        MetaProcessMap mapTmp = mapIter.next();
                        // Process maps are matched by process key alone, and the first match is
                        // kept for removal after confirmation.
                        if (mapTmp.getProcessKey().equals(key)) {
                            hasProcessMap = true;
                            map = mapTmp;

                            break;
                        }
                    }
                    if (hasProcessMap) {
                        message = StringTable.getString("PromptMessage", "VersionDeploymentAndAssociatedWithDocuments");
                    } else {
                        message = StringTable.getString("PromptMessage", "VersionDeployment");
                    }

                    // This prompt carries the chosen message, and its result alone decides whether
                    // the BPM deletion happens.
                    Optional<ButtonType> buttonType = this.handler.showDeleteBPMDialog(3, message);

                    if ((buttonType.isPresent()) && (buttonType.get() == ButtonType.OK)) {
                        // deleteOk runs before BPM.xml is edited, so its tree and cache work is
                        // already done even if the later save fails and is only printed.
                        this.handler.deleteOk(item1, item2, oriItem, cacheProcess, keepDeploy, hasProcessMap, hasDeployInfo, version);

                        // The deploy info collection is asked to remove by process key, while the
                        // process map, when found, is removed as an object.
                        metaBPM.getMetaBPMDeployInfoCollection().remove(key);
                        if (map != null) {
                            metaBPM.getMetaProcessMapCollection().remove(map);
                        }

                        MetaBPMSave bpmSave = new MetaBPMSave(metaBPM);
                        try {
                            bpmSave.save(projectMetaResolver, bpmPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // cacheProcess is the entry looked up by the parent key; the cached
                        // solution's project with that key then drops the deploy info for the
                        // process.
                        String projectKey = cacheProcess.getProject().getKey();
                        cache.getSolutionList().getByPath(item1.getSolutionPath()).getBy(projectKey).getBpm()
                                .removeDeployInfo(key);
                    }
                    // Once deploy info is found the method ends here whether or not the user
                    // confirmed, so the generic dialog below never follows.
                    return;
                }
            }
        }
        // Reached for ordinary resources and for deployments without matching deploy info;
        // hasProcessMap is passed as false.
        Optional<ButtonType> buttonType = handler.showDeleteDialog(3);

        if (buttonType.isPresent() && buttonType.get() == ButtonType.OK) {
              this.handler.deleteOk(item1, item2, oriItem, cacheProcess, keepDeploy, false, hasDeployInfo, version);
              
              RunningEnv.getInstance().plusNumber();
        }
        
    }
    
}
