package com.vellelia.yes.data.service;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the document service that loads the documents of a batch export or print: the first
 * registered service whose check accepts the module (ModuleNameConstants), the command, the form
 * and the template, else DocumentService4IDs (the documents by their OIDs).
 */
public class DocumentServiceManager {

	/**
	 * Created when the class loads; one manager serves the whole JVM.
	 */
	private static DocumentServiceManager instance = new DocumentServiceManager();

	private List<IDocumentService> services = new ArrayList<IDocumentService>();

	public static DocumentServiceManager getInstance() {
		return instance;
	}

	public synchronized void register(IDocumentService service) {
		// Registration order decides which of several accepting services wins.
		this.services.add(service);
	}

	/**
	 * Synchronized with register, so a lookup never walks the list while it changes.
	 */
	public synchronized IDocumentService getDocumentService(DefaultContext context, String moduleName, String serviceName,
			String formKey, Object templateKey) {
		for (IDocumentService service : this.services) {
			if (service.check(context, moduleName, serviceName, formKey, templateKey)) {
				// Each caller gets its own instance; the registered one only answers check.
				return service.newInstance();
			}
		}
		// The fallback when no registered service accepts.
		return new DocumentService4IDs();
	}
}
