package com.vellelia.yes.dev.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.IRightsProviderFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The rights of the designer's run mode: the server's own rights provider, read in this process
 * for the user logged in to the running solution. Each read opens a context of its own over a
 * copy of the user's VE and closes it again.
 */
public class DevRightsProviderFactory implements IRightsProviderFactory {

	/** One read of the server's rights provider. */
	private interface RightsRead<T> {
		/**
		 * Throws Throwable so any failure of the server's provider reaches the caller unchanged.
		 */
		T read(com.vellelia.yes.mid.rights.IRightsProvider rights) throws Throwable;
	}

	@Override
	public IRightsProvider newRightsProvider(VE ve) {
		return new IRightsProvider() {
			/** Nothing is kept here: the server's rights caches check their own versions. */
			@Override
			public void clearAll() {
			}

			@Override
			public CustomRights getCustomRights() throws Throwable {
				return read(ve, rights -> rights.getCustomRights());
			}

			@Override
			public DictRights getDictRights(String key) throws Throwable {
				return read(ve, rights -> rights.getDictRights(key));
			}

			@Override
			public EntryRights getEntryRights() throws Throwable {
				return read(ve, rights -> rights.getEntryRights());
			}

			/** The server's provider gives a form's rights by its key alone. */
			@Override
			public FormRights getFormRights(String formKey, Document document, long operationStateID) throws Throwable {
				// The document and operationStateID are not used.
				return read(ve, rights -> rights.getFormRights(formKey));
			}

			/** As the desktop client's provider: these rights are the server's own checks. */
			@Override
			public DataObjectRights getDataObjectRights(String objectKey) throws Throwable {
				return null;
			}

			@Override
			public ExServiceRights getExServiceRights() throws Throwable {
				return null;
			}

			@Override
			public NamedSqlRights getNamedSqlRights() throws Throwable {
				return null;
			}
		};
	}

	private static <T> T read(VE ve, RightsRead<T> read) throws Throwable {
		// Each read gets its own context over a clone of the VE, so the given VE is not handed to
		// the context.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// A new server provider is made for each read, over that read's context.
			return read.read(RightsProviderFactory.getInstance().newRightsProvider(context));
		} finally {
			// Closed in finally, so a read that throws still leaves no context open.
			context.close();
		}
	}
}
