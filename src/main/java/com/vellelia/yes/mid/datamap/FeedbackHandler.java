package com.vellelia.yes.mid.datamap;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.datamap.IFeedbackProxy;
import com.vellelia.yigo.mid.datamap.IFeedbackProxyFactory;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback step of a document save or delete: each registered feedback proxy factory gives a
 * proxy that writes the document's values back to its source documents, in the order the
 * factories were added.
 */
public class FeedbackHandler {

	/**
	 * Shared by every handler and guarded by the FeedbackHandler.class lock. A factory already
	 * present is not added again, so each one runs once per feedback.
	 */
	private static final List<IFeedbackProxyFactory> factories = new ArrayList<IFeedbackProxyFactory>();

	public static synchronized void addFactory(IFeedbackProxyFactory factory) {
		if (!factories.contains(factory)) {
			factories.add(factory);
		}
	}

	private final MetaDataObject metaDataObject;
	private final Document document;
	private final boolean delete;

	public FeedbackHandler(MetaDataObject metaDataObject, Document document) {
		this(metaDataObject, document, false);
	}

	public FeedbackHandler(MetaDataObject metaDataObject, Document document, boolean delete) {
		this.metaDataObject = metaDataObject;
		this.document = document;
		this.delete = delete;
	}

	public void doProcess(DefaultContext context) throws Throwable {
		List<IFeedbackProxyFactory> current;
		synchronized (FeedbackHandler.class) {
			// The copy is taken under the lock, so factories added while proxies run don't affect
			// this loop, and the proxies run outside the lock.
			current = new ArrayList<IFeedbackProxyFactory>(factories);
		}
		for (IFeedbackProxyFactory factory : current) {
			// Each proxy is given this handler's object, document and delete flag before it runs.
			IFeedbackProxy proxy = factory.getProxy();
			proxy.setMetaDataObject(this.metaDataObject);
			proxy.setDocument(this.document);
			proxy.setDelete(this.delete);
			proxy.doDataFeedback(context);
		}
	}
}
