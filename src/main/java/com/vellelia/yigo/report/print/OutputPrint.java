/*
 * Prints a report page set that is described as JSON text. The caller sets the JSON content and a
 * resource resolver first. Each print call then parses the content into a fresh OutputPageSet and
 * hands it, with the resolver, to PrintImpl.
 */
package com.vellelia.yigo.report.print;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.PrintImpl;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.event.PrintJobListener;

import org.json.JSONObject;

public class OutputPrint {
	private String content = null;
	private IResourceResolver resolver = null;
	public void setContent(String content) {
		this.content = content;
	}
	public void setResolver(IResourceResolver resolver) {
		this.resolver = resolver;
	}
	/**
	 * The content is parsed again on every call, so malformed JSON fails here before any printing
	 * starts.
	 */
	public void print(PrintService printService) throws Throwable{
		OutputPageSet pageSet = new OutputPageSet();
		
		JSONObject json = new JSONObject(content);
    	pageSet.fromJSON(json);
		PrintImpl impl = new PrintImpl(this.resolver, pageSet, false);
		impl.printImpl(printService);
	}
	/**
	 * Works like print, but also passes a media size and a print job listener on to PrintImpl.
	 */
	public void print2(PrintService printService, MediaSizeName mediaSizeName, PrintJobListener printJobListener) throws Throwable{
		OutputPageSet pageSet = new OutputPageSet();
		
		JSONObject json = new JSONObject(content);
    	pageSet.fromJSON(json);
		PrintImpl impl = new PrintImpl(this.resolver, pageSet, false);
		impl.printImpl2(printService, mediaSizeName, printJobListener);
	}
}
