/*
 * Builds a print preview for a form: a toolbar with Print, Previous, Next, Close and Export
 * buttons sits above a scrolling PreviewPanel that shows one page of an OutputPageSet at a time.
 * setPageSet must run before build, the navigation buttons, Print or Export, because each of them
 * reads pageSet. build shows the page at currentIndex, and Previous and Next move that index
 * within the set and call build again. Print passes the whole set to ReportPrint, and Export
 * writes every page to a PDF file. The private helpers assemble a fixed sample page with two
 * sections.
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
import com.vellelia.yes.report.print.pdfexport.PDFReportExport;
import com.vellelia.yes.report.print.pdfexport.PDFTransContext;
import com.vellelia.yes.report.print.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.print.transform.ReportTransform;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

public class PrintPreviewPane extends BorderPane {
	/**
	 * The resolver is created from the form's VE and key, and fillEmptyPrint is stored for later
	 * use by print.
	 */
	public PrintPreviewPane(Form form, boolean fillEmptyPrint) {
		this.form = form;
		this.fillEmptyPrint = fillEmptyPrint;
		toolBar = new ToolBar();
		stack = new StackPane();
		VE ve = form.getVE();
		preview = new PreviewPanel(new FxReportResourceResolver(ve, form.getKey()));
		// The ScrollPane lets a scaled page that is larger than the window be scrolled instead of
		// clipped.
		stack.getChildren().add(new ScrollPane(preview)); 
		
		setTop(toolBar);
		setCenter(stack);
		
		// Each button label is looked up in StringTable for the environment of the form's VE.
		Button print = new Button(StringTable.getString(ve.getEnv(), "", "Print"));
		print.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				print();
			}
		});
		toolBar.getItems().add(print);
		
		Button prev = new Button(StringTable.getString(ve.getEnv(), "", "Previous"));
		prev.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// At index 0 the click does nothing, so the index never drops below the first
				// page.
				if (currentIndex > 0) {
					currentIndex--;
					build();
				}
			}
		});
		toolBar.getItems().add(prev);
		
		Button next = new Button(StringTable.getString(ve.getEnv(), "", "Next"));
		next.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The last valid index is size - 1. For a set of 3 pages, the index advances only
				// from 0 or 1.
				if (currentIndex < pageSet.size() - 1) {
					currentIndex++;
					build();
				}
			}
		});
		toolBar.getItems().add(next);
		
		Button close = new Button(StringTable.getString(ve.getEnv(), "", "Close"));
		close.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				close();
			}
		});
		toolBar.getItems().add(close);
		
		Button export = new Button(StringTable.getString(ve.getEnv(), "", "Export"));
		export.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				export();
			}
		});
		toolBar.getItems().add(export);
		
		setBackground(new Background(new BackgroundFill(Color.LIGHTCYAN, null, null)));
	}

	public void setPageSet(OutputPageSet pageSet) {
		this.pageSet = pageSet;
	}
	
	public void build() {
		// An out-of-range index shows nothing. For an empty set of size 0, the preview keeps
		// whatever page it showed before.
		if (currentIndex >= 0 && currentIndex < pageSet.size()) {
			setCurPage(this.pageSet.get(currentIndex));
		}
	}
	
	private void setCurPage(OutputPage page) {
		preview.setOutputPage(page);
	}
	
	private void test() {
		OutputPage outputPage = getTextOutputPage();

		preview.setOutputPage(outputPage);
	}
		
	/**
	 * Closing is handed to the form, which removes this preview through popPrintPreview.
	 */
	void close() {
		form.popPrintPreview();
	}
	
	private OutputPage getTextOutputPage() {
		OutputPage outputPage = new OutputPage();
        
		outputPage.setGrid(this.getTextOutputGird());
        
        return outputPage;
	}
	
	/**
	 * Two sections, each with four columns and three rows. The first is 100+80+80+100 = 360 wide
	 * and 20+30+40 = 90 high. The second is 50+70+100+100 = 320 wide, and its first row holds
	 * images.
	 */
	private OutputGrid getTextOutputGird() {
		OutputGrid outputGrid = new OutputGrid();
		
		OutputSection section = new OutputSection();
		section.addColumn(this.getTextOutputColumn(100));
		section.addColumn(this.getTextOutputColumn(80));
		section.addColumn(this.getTextOutputColumn(80));
		section.addColumn(this.getTextOutputColumn(100));
		
		section.addRow(this.getTextOutputRow(20));
		section.addRow(this.getTextOutputRow(30));
		section.addRow(this.getTextOutputRow(40));
		
		outputGrid.add(section);
		
		section = new OutputSection();
		section.addColumn(this.getTextOutputColumn(50));
		section.addColumn(this.getTextOutputColumn(70));
		section.addColumn(this.getTextOutputColumn(100));
		section.addColumn(this.getTextOutputColumn(100));
		
		section.addRow(this.getImageOutputRow(30));
		section.addRow(this.getTextOutputRow(40));
		section.addRow(this.getTextOutputRow(50));
		
		outputGrid.add(section);
		
		return outputGrid;
	}
	
	private OutputColumn getTextOutputColumn(int width) {
		OutputColumn column = new OutputColumn();
		
		column.setWidth(width);
		
		return column;
	}
	
	/**
	 * Four cells, one for each of the four sample columns. Each text is the height followed by a
	 * letter, so height 20 yields 20a, 20b, 20c and 20d.
	 */
	private OutputRow getTextOutputRow(int height) {
		OutputRow row = new OutputRow();
		
		row.setHeight(height);
		row.add(this.getTextOutputCell(height + "a"));
		row.add(this.getTextOutputCell(height + "b"));
		row.add(this.getTextOutputCell(height + "c"));
		row.add(this.getTextOutputCell(height + "d"));
		
		return row;
	}
	
	/**
	 * Same layout as the text row, but each of the four cells carries the same image path instead
	 * of text.
	 */
	private OutputRow getImageOutputRow(int height) {
		OutputRow row = new OutputRow();
		
		row.setHeight(height);
		row.add(this.getImageOutputCell());
		row.add(this.getImageOutputCell());
		row.add(this.getImageOutputCell());
		row.add(this.getImageOutputCell());
		
		return row;
	}
	
	private OutputCell getImageOutputCell() {
		OutputCell cell = new OutputCell();
		
		cell.setImageURL("D:\\Tulips.jpg");
		
		return cell;
	}
	
	private OutputCell getTextOutputCell(String text) {
		OutputCell cell = new OutputCell();
		
		cell.setText(text);
		
		return cell;
	}    

	/**
	 * The arguments ask ReportPrint to show the printer dialog (true), not to preselect the
	 * default service (false), and name no service (""), so the user picks the printer. Any
	 * Throwable is caught and printed, so a failed print never reaches the button handler.
	 */
	public void print() {
		ReportPrint print = new ReportPrint(new FxReportResourceResolver(form.getVE(), form.getKey()), pageSet, this.fillEmptyPrint);
		try {
			print.print(true, false, "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
	
	void export() {
		FileChooser fileChooser = new FileChooser();
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("PDF", "*.pdf"));
		// With no owner window the dialog is not tied to this stage. A cancelled dialog returns
		// null and nothing is written.
		File file = fileChooser.showSaveDialog(null);
		
		if (file != null) {
			String path = file.getPath();
			
			PDFReportExport pdfExport = new PDFReportExport(new PDFUnitTrans());
			ReportTransform<PDFTransContext> reportTransform = new ReportTransform<PDFTransContext>(pdfExport);
			// The range 0 to size - 1 covers every page of the set, each one converted with
			// PDFUnitTrans into the chosen file.
			reportTransform.export(new PDFTransContext(new FxReportResourceResolver(form.getVE(), form.getKey()), path), pageSet, 0, pageSet.size() - 1);
		}
	}
	
	private ToolBar toolBar = null;
	private StackPane stack = null;
	private PreviewPanel preview = null;
	private Form form = null;
	/**
	 * These package-private fields are read and written by the button handlers. currentIndex
	 * starts at the first page.
	 */
	OutputPageSet pageSet = null;
	int currentIndex = 0;
	private boolean fillEmptyPrint = false;
}
