/*
 * Builds a dialog that copies the active solution to a chosen directory and encrypts selected
 * files in the copy. The dialog lays out an app-code row and a target-directory row with a browse
 * button. It then reads build.properties from the solution folder to get the certificate path and
 * the file-list path, and loads the certificate. Pressing Apply runs doApply, which lays a
 * progress indicator over the form and starts an ExportTask on a new thread; the task removes the
 * indicator when it ends. load writes into txtApp, which exists only after createContentPane has
 * run.
 */
package com.vellelia.yes.dev.build;

import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.build.cert.AppCert;
import com.vellelia.yes.dev.build.cert.AppCertUtil;
import com.vellelia.yes.dev.fxext.dlg.BaseDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;

public class EncryptAppDialog extends BaseDialog implements ApplyListener {

    /**
     * The solution of the item selected in the designer's resource tree, taken as the workspace's
     * new-project command takes it.
     */
    String solutionPath = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree().getTargetItem(0).getResource();

    /**
     * Shows the code of the loaded certificate; doApply never reads it back, so editing it does
     * not change the export.
     */
    private TextField txtApp = null;
    private TextField txtTargetDir = null;
    /**
     * Created once and added to or removed from root around each export, instead of staying in the
     * layout.
     */
    private ProgressIndicator ind = null;
    private StackPane root = null;
    private Button btnExport = null;
    /**
     * Stays null if build.properties or the certificate file is missing or cannot be read, and is
     * handed to the export as it is.
     */
    private AppCert cert = null;
    /**
     * Path of the XML file list that names which files get encrypted, taken from the filelist key.
     */
    private String fileListPath = null;

    public EncryptAppDialog(Object owner, String title) {
        super(owner, title);
        this.initContent();
        this.load();
    }

    @Override
    public DialogPane createDialogPane() {
        // Supplies the pane whose Apply button calls doApply on this dialog.
        return new EncryptAppDialogPane(this);
    }

    @Override
    public Node createContentPane() {
        // root is a StackPane so that the indicator added in doApply is drawn on top of the grid.
        root = new StackPane();
        GridPane gridPane = new GridPane();

        gridPane.setHgap(5);
        gridPane.setVgap(5);

        gridPane.add(new Label(StringTable.getString("Build", "App")), 0, 0);
        txtApp = new TextField();
        gridPane.add(txtApp, 1, 0);

        gridPane.add(new Label(StringTable.getString("Build", "SelectTargetDir")), 0, 1);
        HBox hBox = new HBox();
        txtTargetDir = new TextField();

        btnExport = new Button("...");
        btnExport.setOnAction(new SelectTargetHandler(this));
        hBox.getChildren().addAll(txtTargetDir, btnExport);
        // Lets the path field take the spare width of the row while the browse button keeps its
        // size.
        HBox.setHgrow(txtTargetDir, Priority.ALWAYS);
        gridPane.add(hBox, 1, 1);

        // Built here but only placed in root while an export is running.
        ind = new ProgressIndicator();
        root.getChildren().add(gridPane);
        return root;
    }

    /**
     * Package-private so that SelectTargetHandler can call it.
     */
    final void selectTarget() {
        String title = StringTable.getString("Build", "SelectTargetDir");
        DirectoryChooser dc = new DirectoryChooser();
        dc.setTitle(title);
        // showDialog returns null when the user cancels, which leaves the current target text
        // unchanged.
        File projectDirFile = dc.showDialog(this.getOwner());
        if (null != projectDirFile) {
            txtTargetDir.setText(projectDirFile.getAbsolutePath());
            System.out.println(projectDirFile.getAbsolutePath());
        }
    }

    @Override
    public void setupButtons() {
        // APPLY gets the custom button from EncryptAppDialogPane that calls doApply; CLOSE is
        // built by the standard pane.
        this.getDialogPane().getButtonTypes().addAll(ButtonType.APPLY, ButtonType.CLOSE);
    }

    private void load() {
        // For example, a solution path of /work/sol gives /work/sol/build.properties on Unix-like
        // systems; if that file is absent nothing is loaded and cert stays null.
        String filepath = solutionPath + File.separatorChar + "build.properties";
        System.out.println(filepath);
        File file = new File(filepath);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                PropertyResourceBundle prb;
                prb = new PropertyResourceBundle(fis);
                // getString throws MissingResourceException, which is unchecked and is caught
                // by the handlers below.
                String certPath = prb.getString("cert");
                // If the cert key is missing, the exception is thrown before this line, so
                // fileListPath also stays null.
                this.fileListPath = prb.getString("filelist");

                // The certificate path is used as written, so a relative path resolves against the
                // working directory of the process, not the solution folder.
                file = new File(certPath);
                if (file.exists()) {
                    this.cert = AppCertUtil.read(certPath);
                    // read() returns null when the certificate cannot be decrypted
                    if (this.cert != null) {
                        this.txtApp.setText(cert.getCode());
                        System.out.println(cert.getAgentCode());
                        System.out.println(cert.getCode());
                    }
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MissingResourceException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from ExportTask's succeeded and failed callbacks, which a JavaFX Task runs on the FX
     * application thread, so changing root here is allowed.
     */
    final void hideInd() {
        root.getChildren().remove(ind);
    }

    @Override
    public void doApply() {
        // Adding to the StackPane overlays the indicator on the form until ExportTask calls
        // hideInd.
        root.getChildren().add(ind);
        // The whole solution folder is the copy source; the destination is taken from the text
        // field as typed.
        String srcPath = solutionPath;
        String destPath = this.txtTargetDir.getText();
        // A plain thread keeps the UI responsive during the export; the dialog is passed both as
        // owner and as the dialog whose indicator is hidden.
        new Thread(new ExportTask(this, this, srcPath, destPath, this.cert, this.fileListPath)).start();
    }
}
