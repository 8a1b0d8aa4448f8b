/*
 * Opens a file dialog titled from the CxFileChooser and writes the chosen file's absolute path
 * into the chooser's editor. A type of zero gives an open dialog; any other type gives a save
 * dialog.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.FileChooser;
import javafx.stage.Window;

final class FileChooserActionHandler
implements EventHandler<ActionEvent>
{
  private CxFileChooser cxChooser;

  FileChooserActionHandler(CxFileChooser c)
  {
    this.cxChooser = c;
  }

  @Override
  public final void handle(final ActionEvent event)
  {
    FileChooser chooser = new FileChooser();
    chooser.setTitle(this.cxChooser.title);
    // The dialog's owner is the chooser's current window, so the control must already be in a
    // scene when the action fires.
    Window window = this.cxChooser.getScene().getWindow();
    if(this.cxChooser.type != 0)
    {
      File f = null;
      f = chooser.showSaveDialog(window);
      // A cancelled dialog returns null, and in both branches the editor text then stays
      // unchanged.
      if (f == null)
        return;
      String fileName = f.getAbsolutePath();
      this.cxChooser.editor.setText(fileName);
    }
    else
    {
      File f = chooser.showOpenDialog(window);
      if (f != null)
      {
        String value = f.getAbsolutePath();
        this.cxChooser.editor.setText(value);
      }
    }
  }
}
