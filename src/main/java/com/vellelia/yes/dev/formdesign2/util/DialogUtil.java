/*
 * Shows localized modal dialogs in JavaFX. showPromptDialog displays a message with a Close button
 * and blocks until it is dismissed, while showConfirmDialog only builds an OK/Cancel dialog and
 * returns it without showing it.
 */
package com.vellelia.yes.dev.formdesign2.util;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

public class DialogUtil {

    public static void showPromptDialog(String showText){
        Dialog<String> dlg = new Dialog<String>();
        dlg.setTitle(StringTable.getString("General","Prompt"));
        dlg.initOwner(Utils.getWindow(null));
        dlg.getDialogPane().setContentText(showText);
        dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        dlg.showAndWait();
        }
    
    public static Dialog<ButtonType> showConfirmDialog(String showText){
        Dialog<ButtonType> dlg = new Dialog<ButtonType>();
        dlg.setTitle(StringTable.getString("General","Prompt"));
        dlg.initOwner(Utils.getWindow(null));
        dlg.getDialogPane().setContentText(showText);
        dlg.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        
        // The caller must show the returned dialog, for example with showAndWait, and then read
        // the chosen ButtonType.
        return dlg;
        
    }
}
