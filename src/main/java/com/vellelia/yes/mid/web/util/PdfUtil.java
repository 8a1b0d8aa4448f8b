/*
 * Concatenates several in-memory PDFs into one output stream with the com.lowagie PdfSmartCopy
 * writer, copying every page of each input in list order. Read and document errors are printed
 * rather than thrown.
 */
package com.vellelia.yes.mid.web.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSmartCopy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class PdfUtil {
	public static void compressPdf(List<ByteArrayOutputStream> pdfs, OutputStream compressedPdfOs) {
		Document document = null;
		PdfReader reader = null;
		PdfSmartCopy copy = null;
		try {
			document = new Document();
			// PdfSmartCopy writes to compressedPdfOs and shares identical objects between imported
			// pages, which keeps the merged file smaller than a plain copy.
			copy = new PdfSmartCopy(document, compressedPdfOs);

			for (int i = 0; i < pdfs.size(); i++) {
				ByteArrayOutputStream pdfOs = pdfs.get(i);
				reader = new PdfReader(pdfOs.toByteArray());
				int n = reader.getNumberOfPages();
				document.open();
				// PdfReader pages are numbered from 1, so j runs from 1 to n inclusive; inputs of
				// 2 and 3 pages give 5 output pages, first file first.
				for (int j = 1; j <= n; j++) {
					document.newPage();
					PdfImportedPage page = copy.getImportedPage(reader, j);
					copy.addPage(page);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (document != null)
				document.close();
			if (reader != null)
				reader.close();
			if (copy != null)
				copy.close();
		}
	}
}
