/*
 * Opens an existing solution folder chosen in a directory dialog and adds it to the resource tree.
 * The folder must contain Solution.xml, whose root meta gives the solution key; a solution the
 * meta factory already holds is rejected with a prompt. Otherwise the solution is loaded into the
 * meta factory, shown in the tree, and recorded in workspace history, as a path relative to the
 * workspace when it lies inside it. An invalid folder is reported and removed from history, and
 * every chosen folder bumps the running-environment counter.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.DesignSolutionMetaResolver;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.WorkspaceHistoryUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.dev.tools.FileUtil;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.DirectoryChooser;

final class OpenSolutionHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    OpenSolutionHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DirectoryChooser dirChooser = new DirectoryChooser();

        String currentPath = handler.resourceTree.getWorkPath();

        // The chooser starts in the parent of the current work path, e.g. /ws/sol1 gives /ws. A
        // null or nonexistent path leaves the chooser's default.
        if ((currentPath != null) && new File(currentPath).exists()) {
            currentPath = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
            File pwdFile = new File(currentPath + File.separator);
            dirChooser.setInitialDirectory(pwdFile);
        }

        dirChooser.setTitle(StringTable.getString("General", "SelectFold"));
        //configure a dir chooser

        File dir = dirChooser.showDialog(null);//open a directory choosing dialog

        // Cancelling the chooser returns null, which skips loading, history and the counter bump.
        if (dir != null) {

            if (FileUtil.existsFile(dir, "Solution.xml")) {
                String fullPath = dir.getAbsolutePath();
                
                try {
                    DesignSolutionMetaResolver solutionMetaResolver = new DesignSolutionMetaResolver(fullPath);
                    MetaSolutionLoad solutionLoad = new MetaSolutionLoad(2);
                    // Solution.xml is read from the chosen folder, and any failure here is printed
                    // by the outer catch.
                    solutionLoad.load(solutionMetaResolver, dir.getAbsolutePath() + File.separatorChar + "Solution.xml");
                    MetaSolution meta = (MetaSolution) solutionLoad.getRootMetaObject();
                    if (meta != null) {
                        String solutionPath = meta.getKey();
                        // 本地有相同的
                        ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
                        // Duplicates are detected by the solution key read from the file, while
                        // the loading and tree steps below use the folder's absolute path.
                        if (metaFactory.containSolution(solutionPath)) {
                            DialogUtil.showPromptDialog(StringTable.getString("General", "ExistSolution"));
                        } else {
                            // Any Throwable from loading, the tree update or saving history is
                            // printed; history is written only after the earlier steps succeed.
                            try {
                                ResMetaLoader.loadSolution(metaFactory, fullPath);
                                this.handler.resourceTree.loadSolution(-1, metaFactory.getResSolution(fullPath));
                                
                                String defaultPath = GlobalSetting.getWorkspacePath();
                                // Inside the workspace only the part after the workspace path is
                                // kept. For example, workspace /ws and folder /ws/sol1 record
                                // /sol1, keeping the leading separator when the workspace path has
                                // no trailing one.
                                if (fullPath.startsWith(defaultPath)) { // 工作区下的方案记录相对路径
                                    fullPath = fullPath.substring(defaultPath.length());
                                }
                                WorkspaceHistoryUtil.saveHistoryConfig(fullPath);
                                
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtil.showPromptDialog(String.format(StringTable.getString("General", "InvalidSolutionPath"), dir.getAbsolutePath()));
                WorkspaceHistoryUtil.removeHistoryConfig(dir.getAbsolutePath());
            }

            // Runs for every chosen folder, valid or not, including the duplicate and failed-load
            // cases.
            RunningEnv.getInstance().plusNumber();
        }
    }
}
