/*
 * Keeps the form key, report metadata and empty-fill flag given at construction. Each call builds
 * a fresh PrintPDF from them and returns the result as an in-memory stream. That result is either
 * one document or a batch selected by primary keys.
 */
package com.vellelia.yigo.mid.web.util;

import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class PdfPrinter {

	private String formKey = null;
	
	private MetaReport metaReport = null;
	
	private boolean fillEmptyPrint = false;
	
	public PdfPrinter(String formKey,MetaReport metaReport,boolean fillEmptyPrint){
		this.formKey = formKey;
		this.metaReport = metaReport;
		this.fillEmptyPrint = fillEmptyPrint;
	}
	
	public ByteArrayOutputStream printPDF(DefaultContext context,Document document) throws Throwable{
		// A new PrintPDF per call means no rendering state carries over between prints from the
		// same printer.
		PrintPDF printPdf = new PrintPDF(this.formKey,this.metaReport,this.fillEmptyPrint);
		return printPdf.printPDF(context,document);
	}
	
	/**
	 * The keys' order in the LinkedList is passed through unchanged to the batch render.
	 */
	public ByteArrayOutputStream batchPrintPdf(DefaultContext context,LinkedList<Long> pks) throws Throwable{
		PrintPDF printPdf = new PrintPDF(this.formKey,this.metaReport,this.fillEmptyPrint);
		return printPdf.batchPrintPdf(context,pks);
	}
}
