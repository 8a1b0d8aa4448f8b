/*
 * Serves an operator's rights through a per-operator cache in front of a rights IO layer, both
 * obtained from their factories at construction. Each load first asks the cache and, on a miss,
 * computes the rights with the matching Operator...RightsAdapter called with the stored context,
 * then adds them to the cache. Each save or append writes through rightsIO first and then calls
 * the cache's update method for that operator and key. Service rights are widened with the service
 * IDs reachable from the menu entries the operator may open. Data object, ext service and named
 * SQL rights go straight to a new OperatorRightsIO and skip the cache.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.rights.cache.IRightsCache;
import com.vellelia.yes.mid.rights.cache.RightsCacheFactory;
import com.vellelia.yes.mid.rights.io.IRightsIO;
import com.vellelia.yes.mid.rights.io.OperatorRightsIO;
import com.vellelia.yes.mid.rights.io.RightsIOFactory;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collection;
import java.util.Iterator;

public class MidOperatorRightsProxy implements IRightsProxy {

	/**
	 * Storage layer that every save and append writes through.
	 */
	IRightsIO rightsIO = null;
	private IRightsCache rightsCache = null;
	/**
	 * Context passed to every adapter and IO call; it also supplies the metadata factory used for
	 * the entry tree.
	 */
	private DefaultContext context = null;
	
	public MidOperatorRightsProxy(DefaultContext context) {
		this.context = context;
		this.rightsIO = RightsIOFactory.getInstance().crearteOperatorRightsIO();
		this.rightsCache = RightsCacheFactory.getInstance().createOperatorRightsCache();
	}

	@Override
	public EntryRights loadEntryRights(long operatorID) throws Throwable {
		EntryRights rights = this.rightsCache.getEntryRights(operatorID);
		if (rights == null) {
			// On a cache miss the adapter computes the rights and they are stored, so later loads
			// for this operator hit the cache.
			rights = (EntryRights) new OperatorEntryRightsAdapter(this, operatorID).call(context);
			this.rightsCache.addEntryRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveEntryRights(long operatorID, EntryRights rights) throws Throwable {
		// Null rights are ignored; storage is written before the cache update call for this
		// operator.
		if (rights != null) {
			this.rightsIO.saveEntryRights(this.context, operatorID, rights);
			this.rightsCache.updateEntryRights(operatorID);
		}
	}

	@Override
	public DictRights loadDictRights(long operatorID, String rightsKey) throws Throwable {
		DictRights rights = this.rightsCache.getDictRights(operatorID, rightsKey);
		if (rights == null) {
			rights = (DictRights) new OperatorDictRightsAdapter(this, operatorID, rightsKey).call(context);
			this.rightsCache.addDictRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveDictRights(long operatorID, DictRights rights, Collection<Long> idList) throws Throwable {
		if (rights != null) {
			String rightsKey = rights.getItemKey();
			// Rights without an item key are skipped entirely, because the key names what the
			// cache updates.
			if (rightsKey != null && !rightsKey.isEmpty()) {
				this.rightsIO.saveDictRights(this.context, operatorID, rights, idList);
				this.rightsCache.updateDictRights(operatorID, rightsKey);
			}
		}
	}
	
	@Override
	public void appendDictRights(long operatorID, String dictKey, Collection<Long> addIDList, Collection<Long> delIDList)
			throws Throwable {
		// A null or empty dict key makes this a no-op; empty add and delete lists still reach
		// rightsIO.
		if (dictKey != null && !dictKey.isEmpty()) {
			this.rightsIO.appendDictRights(this.context, dictKey, operatorID, addIDList, delIDList);
			this.rightsCache.updateDictRights(operatorID, dictKey);
		}
	}
	
	@Override
	public FormRights loadFormRights(long operatorID, String formKey) throws Throwable {
		FormRights rights = this.rightsCache.getFormRights(operatorID, formKey);
		if (rights == null) {
			rights = (FormRights) new OperatorFormRightsAdapter(this, operatorID, formKey).call(context);
			this.rightsCache.addFormRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveFormRights(long operatorID, FormRights rights) throws Throwable {
		if (rights != null) {
			String formKey = rights.getFormKey();
			// Rights with no form key are not saved.
			if (formKey != null && !formKey.isEmpty()) {
				this.rightsIO.saveFormRights(this.context, operatorID, rights);
				this.rightsCache.updateFormRights(operatorID, formKey);
			}
		}
	}

	@Override
	public CustomRights loadCustomRights(long operatorID) throws Throwable {
		CustomRights rights = this.rightsCache.getCustomRights(operatorID);
		if (rights == null) {
			rights = (CustomRights) new OperatorCustomRightsAdapter(this, operatorID).call(context);
			this.rightsCache.addCustomRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveCustomRights(long operatorID, CustomRights rights) throws Throwable {
		if (rights != null) {
			this.rightsIO.saveCustomRights(this.context, operatorID, rights);
			this.rightsCache.updateCustomRights(operatorID);
		}
	}

	@Override
	public ServiceRights loadServiceRights(long operatorID) throws Throwable {
		ServiceRights rights = this.rightsCache.getSeviceRights(operatorID);
		if (rights == null) {
			// The adapter's rights are merged with the service IDs collected from entries, and the
			// merged set is what gets cached.
			rights = (ServiceRights) new OperatorServiceRightsAdapter(this, operatorID).call(context);
			EntryRights entryRights = this.loadEntryRights(operatorID);
			// The entry list returned for null is walked from an empty parent path, which marks
			// the top level.
			MetaEntry rootEntry = context.getVE().getMetaFactory().getEntryList(null);
			ServiceRights rightsByEntry = new ServiceRights();
			this.loadEntryServiceRights(rootEntry, "", rightsByEntry, entryRights);
			rights.merge(rightsByEntry);
			this.rightsCache.addServiceRights(operatorID, rights);
		}
		return rights;
	}
	
	/**
	 * Walks the entry tree depth first. Each node's path is the parent path plus "/" plus its key,
	 * or its project plus "/" plus its key at the top level. E.g. a top menu with project P and
	 * key Sales gives "P/Sales", and an item Order inside it gives "P/Sales/Order". A menu is
	 * descended only when the operator has all rights or rights on its path, so items under a
	 * refused menu are never reached. An allowed item adds the key of each of its service rights.
	 */
	private void loadEntryServiceRights(MetaEntry metaEntry, String parentPath, ServiceRights rights, EntryRights eRightsObj) {
		if (metaEntry != null) {
			for (int i = 0, size = metaEntry.size(); i < size; i++) {
				AbstractCompositeObject meta = metaEntry.get(i);
				String path;
				if (meta instanceof MetaEntry) {
					MetaEntry menu = (MetaEntry) meta;
					if (!parentPath.isEmpty()) {
						path = parentPath + "/" + menu.getKey();
					}
					else {
						path = menu.getProject() + "/" + menu.getKey();
					}
					if (eRightsObj.hasAllRights() || eRightsObj.hasEntryRights(path)) {
						this.loadEntryServiceRights(menu, path, rights, eRightsObj);
					}
				}
				else if (meta instanceof MetaEntryItem) {
					MetaEntryItem menuItem = (MetaEntryItem) meta;
					if (!parentPath.isEmpty()) {
						path = parentPath + "/" + menuItem.getKey();
					}
					else {
						path = menuItem.getProject() + "/" + menuItem.getKey();
					}
					if (eRightsObj.hasAllRights() || eRightsObj.hasEntryRights(path)) {
						MetaServiceRightsCollection services = menuItem.getServiceRightsCollection();
						// Items without a service rights collection add nothing.
						if (services != null) {
							for (Iterator<MetaServiceRights> iter = services.iterator(); iter.hasNext();) {
								MetaServiceRights service = iter.next();
								rights.addServiceID(service.getKey());
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void saveServiceRights(long operatorID, ServiceRights rights) throws Throwable {
		if (rights != null) {
			this.rightsIO.saveServiceRights(this.context, operatorID, rights);
			this.rightsCache.updateServiceRights(operatorID);
		}
	}
	
	@Override
	public void saveServiceRights(long operatorID, ServiceRights rights, ServiceRights oldRights) throws Throwable {
		if (rights != null) {
			// Only the new set is checked for null; oldRights goes to rightsIO as given.
			this.rightsIO.saveServiceRights(this.context, operatorID, rights, oldRights);
			this.rightsCache.updateServiceRights(operatorID);
		}
	}
	
	@Override
	public void appendServiceRights(long operatorID, Collection<String> addServiceKeys, Collection<String> delServiceKey)
			throws Throwable {
		// Skipped when both lists are null or empty, so neither a write nor a cache update
		// happens. E.g. add ["S1"] with a null delete list still goes through.
		if (this.hasElements(addServiceKeys) || this.hasElements(delServiceKey)) {
			this.rightsIO.appendServiceRights(this.context, operatorID, addServiceKeys, delServiceKey);
			this.rightsCache.updateServiceRights(operatorID);
		}
	}
	
	private boolean hasElements(Collection<?> collection) {
		return (collection != null && !collection.isEmpty());
	}
	
	@Override
	public void saveDictEmptRights(boolean RR, long operatorID, String dictKey, DictRights rights) throws Throwable{
		// Unlike the other save methods, this one has no null or empty check; the dict key goes
		// straight to the IO and cache calls.
		this.rightsIO.saveDictEmptRights(this.context, RR, operatorID, dictKey, rights);
		this.rightsCache.updateDictRights(operatorID, dictKey);
	}

	@Override
	public DataObjectRights loadDataObjectRights(long operatorID, String dataObjectKey) throws Throwable {
		// Read fresh on every call through a new OperatorRightsIO rather than the factory-made
		// rightsIO, and never cached.
		return new OperatorRightsIO().loadDataObjectRights(this.context, operatorID, dataObjectKey);
	}

	@Override
	public ExServiceRights loadExServiceRights(long operatorID) throws Throwable {
		return new OperatorRightsIO().loadExServiceRights(this.context, operatorID);
	}

	@Override
	public NamedSqlRights loadNamedSqlRights(long operatorID) throws Throwable {
		return new OperatorRightsIO().loadNamedSqlRights(this.context, operatorID);
	}
}
