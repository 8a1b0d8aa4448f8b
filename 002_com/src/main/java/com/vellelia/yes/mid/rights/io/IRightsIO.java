/*
 * Defines how a role's permissions are read and written: entry, dictionary, form, custom and
 * service rights, each scoped by a DefaultContext and a numeric role ID. Dictionary and service
 * rights also have append methods that take added and removed IDs or service keys rather than one
 * whole rights object. Every method declares Throwable, so callers must handle any failure an
 * implementation raises.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Collection;

public interface IRightsIO {
  public EntryRights loadEntryRights(DefaultContext context, long roleID) throws Throwable;
  
  public DictRights loadDictRights(DefaultContext context, long roleID, String itemKey) throws Throwable;
  
  public FormRights loadFormRights(DefaultContext context, long roleID, String formKey) throws Throwable;
  
  public void saveEntryRights(DefaultContext context, long roleID, EntryRights entryRights) throws Throwable;
  
  public void saveFormRights(DefaultContext context, long roleID, FormRights formRights) throws Throwable;
  
  /**
   * Unlike the other dictionary methods, itemKey comes before roleID here, so check argument order
   * at call sites.
   */
  public void appendDictRights(DefaultContext context, String itemKey, long roleID, Collection<Long> addIDs, Collection<Long> removeIDs, Collection<Long> addAllIDs, Collection<Long> removeAllIDs) throws Throwable;
  
  public void saveDictRights(DefaultContext context, long roleID, DictRights dictRights, Collection<Long> addIDs, Collection<Long> removeIDs, Collection<Long> allIDs) throws Throwable;
  
  public CustomRights loadCustomRights(DefaultContext context, long roleID) throws Throwable;
  
  public void saveCustomRights(DefaultContext context, long roleID, CustomRights customRights) throws Throwable;
  
  public void saveServiceRights(DefaultContext context, long roleID, ServiceRights serviceRights) throws Throwable;
  
  /**
   * This overload also takes the role's previous ServiceRights alongside the new ones.
   */
  public void saveServiceRights(DefaultContext context, long roleID, ServiceRights serviceRights, ServiceRights oldServiceRights) throws Throwable;
  
  public void appendServiceRights(DefaultContext context, long roleID, Collection<String> addServices, Collection<String> removeServices) throws Throwable;
  
  public ServiceRights loadServiceRights(DefaultContext context, long roleID) throws Throwable;
  
  /**
   * The allRights flag is passed separately from the DictRights object.
   */
  public void saveDictEmptRights(DefaultContext context, boolean allRights, long roleID, String itemKey, DictRights dictRights) throws Throwable;
}
