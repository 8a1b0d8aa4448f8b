/*
 * Background task that runs the solution export and hides the dialog's progress indicator whether
 * the export returns normally or throws.
 */
package com.vellelia.yes.dev.build;

import com.vellelia.yes.dev.build.cert.AppCert;
import com.vellelia.yes.dev.build.export.SolutionExport;

import javafx.concurrent.Task;

final class ExportTask extends Task<Boolean> {
    private EncryptAppDialog dialog = null;
    private String srcPath = "";
    private String destPath = "";
    private AppCert cert = null;
    private String fileListPath = null;
    private EncryptAppDialog owner = null;

    public ExportTask(EncryptAppDialog owner, EncryptAppDialog dialog, String srcPath, String destPath, AppCert cert, String fileListPath) {
        super();
        this.owner = owner;
        this.dialog = dialog;
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.cert = cert;
        this.fileListPath = fileListPath;
    }

    @Override
    protected final void succeeded() {
        this.dialog.hideInd();
    }

    @Override
    protected final void failed() {
        this.dialog.hideInd();
    }

    @Override
    protected final Boolean call() throws Exception {
        // The owner's solutionPath is passed on its own besides srcPath; when started from the
        // dialog, both hold the same solution folder.
        SolutionExport solution = new SolutionExport(this.srcPath, this.destPath, this.cert, this.fileListPath, this.owner.solutionPath);
        solution.export();

        // Errors that export catches itself never reach here, so TRUE is returned and succeeded
        // runs; only exceptions escaping export lead to failed.
        return Boolean.TRUE;
    }

}
