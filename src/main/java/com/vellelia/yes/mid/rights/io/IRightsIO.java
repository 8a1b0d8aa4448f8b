/*
 * Declares load, save and append operations for five kinds of rights object, each scoped to a long
 * oid and run with a DefaultContext. Load methods return the object, save methods write a whole
 * object, and the append methods apply separate added and removed collections as an incremental
 * change. Every method declares Throwable, so callers must handle any failure.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;

public abstract interface IRightsIO {
	public abstract EntryRights loadEntryRights(final DefaultContext context, final long oid) throws Throwable;

	/**
	 * Dictionary and form rights also need a String key alongside the oid.
	 */
	public abstract DictRights loadDictRights(final DefaultContext context, final long oid, final String key)
			throws Throwable;

	public abstract FormRights loadFormRights(final DefaultContext context, final long oid, final String key)
			throws Throwable;

	public abstract void saveEntryRights(final DefaultContext context, final long oid, final EntryRights rights)
			throws Throwable;

	public abstract void saveFormRights(final DefaultContext context, final long oid, final FormRights rights)
			throws Throwable;

	/**
	 * Here the key comes before the oid, unlike loadDictRights, and the options are Long values.
	 */
	public abstract void appendDictRights(final DefaultContext context, final String key, final long oid,
			final Collection<Long> addedOptions, final Collection<Long> removedOptions) throws Throwable;

	public abstract void saveDictRights(final DefaultContext context, final long oid, final DictRights rights,
			final Collection<Long> options) throws Throwable;

	public abstract CustomRights loadCustomRights(final DefaultContext context, final long oid) throws Throwable;

	public abstract void saveCustomRights(final DefaultContext context, final long oid, final CustomRights rights)
			throws Throwable;

	public abstract void saveServiceRights(final DefaultContext context, final long oid, final ServiceRights right)
			throws Throwable;

	/**
	 * Takes both new and original rights rather than a single object.
	 */
	public abstract void saveServiceRights(final DefaultContext context, final long oid, ServiceRights newRights,
			ServiceRights oriRights) throws Throwable;

	/**
	 * Service changes are String keys, whereas dictionary options are Long values.
	 */
	public abstract void appendServiceRights(final DefaultContext context, final long oid, Collection<String> addedKeys,
			Collection<String> removedKeys) throws Throwable;

	public abstract ServiceRights loadServiceRights(final DefaultContext context, final long oid) throws Throwable;

	/**
	 * Argument order differs again: the boolean comes before the oid and key.
	 */
	public abstract void saveDictEmptRights(DefaultContext context, boolean empty,
			long oid, String key, DictRights rights) throws Throwable;
}
