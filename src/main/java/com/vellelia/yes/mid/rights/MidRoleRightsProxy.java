/*
 * Serves rights for roles. Each load method first asks the role rights cache for the given ID; on
 * a miss it runs a load adapter with the shared context and stores the result in the cache. Each
 * save or append method writes through the IO object and then calls the cache's update method for
 * the same ID and key. Service rights join the adapter's result with the service keys of the entry
 * items that the role's entry rights reach in the metadata entry tree. Data-object, extra-service
 * and named-SQL rights skip the cache and read through a fresh RoleRightsIO.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.rights.cache.IRightsCache;
import com.vellelia.yes.mid.rights.cache.RightsCacheFactory;
import com.vellelia.yes.mid.rights.io.IRightsIO;
import com.vellelia.yes.mid.rights.io.RoleRightsIO;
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

/**
 * 角色代理类
 * 
 */
public class MidRoleRightsProxy implements IRightsProxy {
	/**
	 * Built once by the factory in the constructor; the save and append methods write through it,
	 * while the cached loads go through adapters instead.
	 */
	IRightsIO rightsIO = null; // 角色权限IO类接口
	/**
	 * Read first by every cached load; every write method calls one of its update methods with the
	 * same ID and key after the IO call.
	 */
	private IRightsCache rightsCache = null; // 权限缓存
	/**
	 * Passed to each adapter and IO call; loadServiceRights also reads the metadata entry tree
	 * from its VE.
	 */
	private DefaultContext context = null;  //传入参数

	public MidRoleRightsProxy(DefaultContext context) {
		this.context = context;
		this.rightsIO = RightsIOFactory.getInstance().crearteRoleRightsIO();
		this.rightsCache = RightsCacheFactory.getInstance().createRoleRightsCache();
	}

	@Override
	public EntryRights loadEntryRights(long operatorID) throws Throwable {
		// The parameter is named operatorID, but MidUserRights calls this proxy with role IDs. A
		// null result from the cache counts as a miss.
		EntryRights rights = this.rightsCache.getEntryRights(operatorID);
		if (rights == null) {
			RoleEntryRightsAdapter adapter = new RoleEntryRightsAdapter(this, operatorID);
			rights = (EntryRights) adapter.call(this.context);

			// Stored under the same ID the lookup used.
			rightsCache.addEntryRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveEntryRights(long operatorID, EntryRights rights) throws Throwable {
		// Null rights write nothing and leave the cache as it is.
		if (rights != null) {
			rightsIO.saveEntryRights(this.context, operatorID, rights);
			// The write comes first, then the cache update for this ID.
			rightsCache.updateEntryRights(operatorID);
		}
	}
	@Override
	public DictRights loadDictRights(long operatorID, String itemKey) throws Throwable {
		DictRights rights = rightsCache.getDictRights(operatorID, itemKey);
		if (rights == null) {
			LoadRoleDictRightsAdapter adapter = new LoadRoleDictRightsAdapter(this, operatorID, itemKey);
			rights = (DictRights) adapter.call(this.context);

			rightsCache.addDictRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveDictRights(long operatorID, DictRights rights, Collection<Long> deletedDetailOIDs) throws Throwable {
		if (rights != null) {
			String itemKey = rights.getItemKey();
			// The cache update is keyed by the item key, so a null or empty key skips both the
			// write and the cache update.
			if ((itemKey != null) && !itemKey.isEmpty()) {
				rightsIO.saveDictRights(this.context, operatorID, rights, deletedDetailOIDs);
				rightsCache.updateDictRights(operatorID, itemKey);
			}
		}
	}

	@Override
	public void appendDictRights(long operatorID, String itemKey, Collection<Long> appendAllowOIDs,
			Collection<Long> appendDeniedOIDs) throws Throwable {
		// A null or empty item key does nothing. The allow and deny collections go to the IO call
		// as given.
		if ((itemKey != null) && !itemKey.isEmpty()) {

			rightsIO.appendDictRights(this.context, itemKey, operatorID, appendAllowOIDs, appendDeniedOIDs);
			rightsCache.updateDictRights(operatorID, itemKey);
		}
	}

	@Override
	public FormRights loadFormRights(long operatorID, String formKey) throws Throwable {
		FormRights rights = rightsCache.getFormRights(operatorID, formKey);
		if (rights == null) {
			LoadRoleFormRightsAdapter adapter = new LoadRoleFormRightsAdapter(this, operatorID, formKey);
			rights = (FormRights) adapter.call(this.context);

			rightsCache.addFormRights(operatorID, rights);
		}
		return rights;
	}

	@Override
	public void saveFormRights(long operatorID, FormRights rights) throws Throwable {
		if (rights != null) {
			String formKey = rights.getFormKey();
			// As with dictionaries, a null or empty form key means nothing is written and the
			// cache is not updated.
			if ((formKey != null) && !formKey.isEmpty()) {
				rightsIO.saveFormRights(this.context, operatorID, rights);
				rightsCache.updateFormRights(operatorID, formKey);
			}
		}

	}

	@Override
	public CustomRights loadCustomRights(long operatorID) throws Throwable {
		CustomRights rights = rightsCache.getCustomRights(operatorID);
		if (rights == null) {
			LoadRoleCustomRightsAdapter adapter = new LoadRoleCustomRightsAdapter(this, operatorID);
			rights = (CustomRights) adapter.call(this.context);

			rightsCache.addCustomRights(operatorID, rights);
		}

		return rights;
	}

	@Override
	public void saveCustomRights(long operatorID, CustomRights rights) throws Throwable {
		if (rights != null) {
			rightsIO.saveCustomRights(this.context, operatorID, rights);
			rightsCache.updateCustomRights(operatorID);
		}
	}

	@Override
	public ServiceRights loadServiceRights(long operatorID) throws Throwable {
		ServiceRights rights = rightsCache.getSeviceRights(operatorID);
		if (rights == null) {
			// 加载Service权利
			LoadRoleServiceRightsAdapter adapter = new LoadRoleServiceRightsAdapter(this, operatorID);
			// Holds the service rights set directly on the role, before the entry-based ones are
			// added.
			rights = (ServiceRights) adapter.call(this.context);

			// 加载详细设置权利
			EntryRights entryRights = loadEntryRights(operatorID);
			MetaEntry rootEntry = context.getVE().getMetaFactory().getEntryList(null);
			ServiceRights ServiceRights = new ServiceRights();
			// An empty parent key marks the top level, where paths start with the project name.
			loadEntryServiceRights(rootEntry, "", ServiceRights, entryRights);

			// 合并
			rights.merge(ServiceRights);

			// The merged result is cached, so later cache hits already include the entry-based
			// services.
			rightsCache.addServiceRights(operatorID, rights);
		}

		return rights;
	}

	/**
	 * Walks the entry tree depth-first. Example: entry "A" in project "P" gets path "P/A", and
	 * item "B" under it gets "P/A/B". A sub-entry is entered only if its own path is allowed, so
	 * items under a denied entry are never read. hasAllRights skips every path check.
	 */
	private void loadEntryServiceRights(MetaEntry owner, String parentKey, ServiceRights ServiceRights,
			EntryRights entryRights) {
		if (owner == null)
			return;
		// 循环处理
		for (int i = 0; i < owner.size(); i++) {
			AbstractCompositeObject e = owner.get(i);

			if (e instanceof MetaEntry) {
				MetaEntry entry = (MetaEntry) e;
				String entryPath = null;
				if (parentKey.isEmpty()) {
					entryPath = entry.getProject() + "/" + entry.getKey();
				} else {
					entryPath = parentKey + "/" + entry.getKey();
				}

				if (entryRights.hasAllRights() || entryRights.hasEntryRights(entryPath)) {
					loadEntryServiceRights(entry, entryPath, ServiceRights, entryRights);
				}
			} else if (e instanceof MetaEntryItem) {
				MetaEntryItem item = (MetaEntryItem) e;
				String itemPath = parentKey + "/" + item.getKey();
				String entryPath = null;
				// Items at the top level get the project prefix in the same way as entries.
				if (parentKey.isEmpty()) {
					entryPath = item.getProject() + "/" + item.getKey();
				} else {
					entryPath = parentKey + "/" + item.getKey();
				}

				if (entryRights.hasAllRights() || entryRights.hasEntryRights(entryPath)) {
					// A null collection adds no services for this item.
					MetaServiceRightsCollection serviceCollection = item.getServiceRightsCollection();
					if (serviceCollection != null) {
						for (Iterator<MetaServiceRights> iterator = serviceCollection.iterator(); iterator.hasNext();) {
							MetaServiceRights service = iterator.next();
							ServiceRights.addServiceID(service.getKey());
						}
					}
				}
			}
		}
	}

	@Override
	public void saveServiceRights(long operatorID, ServiceRights rights) throws Throwable {
		if (rights != null) {
			rightsIO.saveServiceRights(this.context, operatorID, rights);
			rightsCache.updateServiceRights(operatorID);
		}
	}

	@Override
	public void saveServiceRights(long operatorID, ServiceRights rights, ServiceRights oldRights) throws Throwable {
		if (rights != null) {
			// Same as the two-argument save, except the previous rights also go to the IO call.
			rightsIO.saveServiceRights(this.context, operatorID, rights, oldRights);
			rightsCache.updateServiceRights(operatorID);
		}
	}

	@Override
	public void appendServiceRights(long operatorID, Collection<String> appendAllowServiceKeys,
			Collection<String> appendDeniedServiceKeys) throws Throwable {
		// If both collections are null or empty, nothing is written and the cache is not updated.
		if (hasElements(appendAllowServiceKeys) || hasElements(appendDeniedServiceKeys)) {
			rightsIO.appendServiceRights(this.context, operatorID, appendAllowServiceKeys, appendDeniedServiceKeys);
			rightsCache.updateServiceRights(operatorID);
		}

	}

	/**
	 * Treats null as empty.
	 */
	private boolean hasElements(Collection<?> coll) {
		if (coll != null && !coll.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void saveDictEmptRights(boolean empty, long operatorID, String itemKey, DictRights rights) throws Throwable {
		// Like the other saves, the cache entry is refreshed after the IO write returns.
		rightsIO.saveDictEmptRights(this.context, empty, operatorID, itemKey, rights);
		// Neither rights nor itemKey is checked before this call, unlike saveDictRights.
		rightsCache.updateDictRights(operatorID, itemKey);

	}

	@Override
	public DataObjectRights loadDataObjectRights(long roleID, String dataObjectKey) throws Throwable {
		// The parameter here is named roleID. Each of these three loads creates a new RoleRightsIO
		// and bypasses both the cache and the rightsIO field.
		return new RoleRightsIO().loadDataObjectRights(this.context, roleID, dataObjectKey);
	}

	@Override
	public ExServiceRights loadExServiceRights(long roleID) throws Throwable {
		return new RoleRightsIO().loadExServiceRights(this.context, roleID);
	}

	@Override
	public NamedSqlRights loadNamedSqlRights(long roleID) throws Throwable {
		return new RoleRightsIO().loadNamedSqlRights(this.context, roleID);
	}
}
