/*
 * Stops the multi-language dialog from accepting a key that already exists. On a dialog event, if
 * the result button has OK_DONE data, it looks up the cached solution by the dialog's solution
 * path. With no project set, it checks the key against the solution's string table list; otherwise
 * it checks that project's list. On a hit it shows a prompt and consumes the event. When the
 * handler is registered for close requests, consuming the event keeps the dialog open.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class MultiLanguageFileExistsHandler implements EventHandler<DialogEvent> {
    private NewMutilLanguageDialog dialog;
    
    MultiLanguageFileExistsHandler(NewMutilLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void handle(DialogEvent event) {
        DialogEvent dialogEvent = (DialogEvent)(Object) event;
        ButtonType buttonType = dialog.getResult();
        // Cancel and other non-OK results skip the existence check entirely.
        if (buttonType.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
            CacheSolution solution = Cache.getInstance().getSolutionList().getByPath(dialog.solutionPath);
            boolean flag = false;
            // A null or empty project name means the string table belongs to the solution itself
            // rather than to a project.
            if (dialog.project == null || dialog.project.isEmpty()) {
                // A null string table list is treated as "key not present", so the dialog is
                // allowed to proceed.
                if (solution.getStringTableList() != null && solution.getStringTableList().contains(dialog.getKey())) {
                    flag = true;
                }
            } else {
                CacheProject project = solution.getBy(dialog.project);
                if (project.getStringTableList() != null && project.getStringTableList().contains(dialog.getKey())) {
                    flag = true;
                }
            }
            if (flag) {
                DialogUtil.showPromptDialog(StringTable.getString("I18N", "MultiLanguageFileExisted"));
                // Consumption happens only after the prompt is shown, so the user learns why the
                // dialog did not close.
                dialogEvent.consume();
            }
        }
    }
}
