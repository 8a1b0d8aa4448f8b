/*
 * Print preview screen for a form: a toolbar of Print, Previous, Next, Close and Export buttons
 * sits over a scrollable PreviewPanel. setPageSet turns a page set into papers, then build shows
 * the paper at currentIndex. The button handlers share currentIndex and call back into build,
 * print, close and export. Printing and PDF export both read the same PrintPaperWorker, so
 * setPageSet must run first for any of them to have papers.
 */
package com.vellelia.yes.fxapp.report.preview;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.proxy.FxReportResourceResolver;
import com.vellelia.yes.fxapp.report.print.ReportPrint;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.paper.PrintPaperWorker;
import com.vellelia.yes.report.print.pdfexport.PDFReportExport;
import com.vellelia.yes.report.print.pdfexport.PDFTransContext;
import com.vellelia.yes.report.print.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import org.apache.commons.io.IOUtils;

/**
 * 预览画面
 *
 */
public class PrintPreviewPane extends BorderPane {

    private ToolBar toolBar = null;
    private StackPane stack = null;
    private PreviewPanel  preview = null;

    private Form form = null;

    /**
     * Zero-based index of the paper on display; it is package-private so the Previous and Next
     * handlers can change it before calling build.
     */
    int currentIndex = 0;

    /**
     * Passed unchanged to ReportPrint when printing.
     */
    private boolean fillEmptyPrint = false;

    /**
     * Holds the papers prepared from the page set; build, print and export all read it.
     */
    PrintPaperWorker printPaperWorker = null;
    
    public PrintPreviewPane(Form _form, boolean _fillEmptyPrint) {
    	this.form = _form;
        this.fillEmptyPrint = _fillEmptyPrint;

    	toolBar = new ToolBar();
    	stack = new StackPane();

        printPaperWorker = new PrintPaperWorker();

        VE ve = form.getVE();

        // The resolver is built from the form's VE and key, the same pair that print and export
        // use.
        preview = new PreviewPanel(new FxReportResourceResolver(ve, form.getKey()));
        ScrollPane show = new ScrollPane(preview);

        stack.getChildren().add(show);

    	setTop(toolBar);
    	setCenter(stack);

    	Button button = null;
    	
    	// Each caption is looked up in the string table for the VE environment, and the buttons
    	// appear in the order they are added.
    	button = new Button(StringTable.getString(ve.getEnv(), "", "Print"));
    	button.setOnAction(new PrintButtonHandler(this));
    	toolBar.getItems().add(button);

    	button = new Button(StringTable.getString(ve.getEnv(), "", "Previous"));
    	button.setOnAction(new PreviousButtonHandler(this));
    	toolBar.getItems().add(button);

    	button = new Button(StringTable.getString(ve.getEnv(), "", "Next"));
    	button.setOnAction(new NextButtonHandler(this));
    	toolBar.getItems().add(button);

    	button = new Button(StringTable.getString(ve.getEnv(), "", "Close"));
    	button.setOnAction(new CloseButtonHandler(this));
    	toolBar.getItems().add(button);

    	button = new Button(StringTable.getString(ve.getEnv(), "", "Export"));
    	button.setOnAction(new ExportButtonHandler(this));
    	toolBar.getItems().add(button);

        setBackground(new Background(new BackgroundFill(Color.LIGHTCYAN, null,
                null)));
    }

    public void setPageSet(OutputPageSet pageSet) {
        // Only prepares papers; it neither resets currentIndex nor redraws, so build must be
        // called afterwards to show a page.
        this.printPaperWorker.preparePapers(pageSet);
    }

    public void build() {
    	// An index outside 0 to paperCount - 1, which covers every index when there are no papers,
    	// leaves the current display unchanged.
    	if (this.currentIndex >= 0 && this.currentIndex < this.printPaperWorker.getPaperCount()) {
    		IPrintPaper paper = this.printPaperWorker.getPaper(this.currentIndex);
    		setCurPaper(paper);
    	}
    }

    private void setCurPaper(IPrintPaper paper) {
    	preview.setOutputPaper(paper);
    }

    private void test() {
    }

    final void close() {
    	form.popPrintPreview();
    }

    /**
     * Builds a sample page whose grid comes from getTextOutputGird.
     */
    private OutputPage getTextOutputPage() {
	    OutputPage result = new OutputPage();
	    result.setGrid(getTextOutputGird());
	    return result;
    }

    /**
     * Sample grid of two sections, each with four columns and three rows; the first row of the
     * second section holds image cells and every other row holds text cells.
     */
    private OutputGrid getTextOutputGird() {
	    OutputGrid out = new OutputGrid();

	    OutputSection section1 = new OutputSection();
	    section1.addColumn(getTextOutputColumn(100));
	    section1.addColumn(getTextOutputColumn(80));
	    section1.addColumn(getTextOutputColumn(80));
	    section1.addColumn(getTextOutputColumn(100));
	    section1.addRow(getTextOutputRow(20));
	    section1.addRow(getTextOutputRow(30));
	    section1.addRow(getTextOutputRow(40));
	    out.add(section1);

	    OutputSection section2 = new OutputSection();
	    section2.addColumn(getTextOutputColumn(50));
	    section2.addColumn(getTextOutputColumn(70));
	    section2.addColumn(getTextOutputColumn(100));
	    section2.addColumn(getTextOutputColumn(100));
	    section2.addRow(getImageOutputRow(30));
	    section2.addRow(getTextOutputRow(40));
	    section2.addRow(getTextOutputRow(50));
	    out.add(section2);

	    return out;
    }

    private OutputColumn getTextOutputColumn(int width) {

	    OutputColumn result = new OutputColumn();
	    result.setWidth(width);
	    return result;
    }

    /**
     * Each row gets four text cells labelled by its height plus a letter, e.g. height 20 gives
     * 20a, 20b, 20c and 20d.
     */
    private OutputRow getTextOutputRow(int height) {

	    OutputRow result = new OutputRow();
	    result.setHeight(height);
	    result.add(getTextOutputCell(height + "a"));
	    result.add(getTextOutputCell(height + "b"));
	    result.add(getTextOutputCell(height + "c"));
	    result.add(getTextOutputCell(height + "d"));
	    return result;
    }

    private OutputRow getImageOutputRow(int height) {
	    OutputRow result = new OutputRow();
	    result.setHeight(height);
	    result.add(getImageOutputCell());
	    result.add(getImageOutputCell());
	    result.add(getImageOutputCell());
	    result.add(getImageOutputCell());
	    return result;
    }

    /**
     * Every image cell points at the same fixed local file path.
     */
    private OutputCell getImageOutputCell() {
	    OutputCell result = new OutputCell();
	    result.setImageURL("D:\\Tulips.jpg");
	    return result;
    }

    private OutputCell getTextOutputCell(String text) {

	    OutputCell result = new OutputCell();
	    result.setText(text);
	    return result;
    }

    /**
     * Hands the whole paper worker to ReportPrint with a fresh resolver; any Throwable, errors
     * included, is only printed as a stack trace, so the user sees no failure message.
     */
    public void print() {
    	ReportPrint print = new ReportPrint(new FxReportResourceResolver(form.getVE(), form.getKey()), this.printPaperWorker, this.fillEmptyPrint);
    	try {
    		print.print(true, false, "");
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Asks for a target file, renders the paper worker to PDF in memory, then writes the bytes to
     * that file.
     */
    final void export() {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("PDF", "*.pdf");
        fileChooser.getExtensionFilters().add(extFilter);

        // No owner window is given; a cancelled dialog returns null, and the export then stops
        // with nothing written.
        File file = fileChooser.showSaveDialog(null);

        if (file == null) {
                return;
        }

        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
                PDFReportExport reportExport = new PDFReportExport(
                                new PDFUnitTrans());
                ReportTransform transform = new ReportTransform(reportExport);
                // The PDF is built fully in memory before the file is opened, so a failure during
                // rendering leaves no file created.
                bos = new ByteArrayOutputStream();
                transform.export(new PDFTransContext(new FxReportResourceResolver(form.getVE(), form.getKey()),
                                bos), this.printPaperWorker);

                fos = new FileOutputStream(file);
                IOUtils.write(bos.toByteArray(), fos);
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close; exceptions here, like those above, are only printed.
                if (bos != null) {
                        try {
                                bos.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
                if (fos != null) {
                        try {
                                fos.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }
    }
}
