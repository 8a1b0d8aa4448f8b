/*
 * Selects, from the metadata factory's permission filter collection, the filters that apply to a
 * service call, a script or a form. Each public method builds a fresh list. The list stays empty
 * when a key argument is null or empty, or when no permission filter is configured. Otherwise the
 * method keeps the filters whose type and keys match, ignoring case, and the two form-based
 * lookups share containFormKey to test a filter's comma-separated form list.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
	
	/**
	 * Keeps only filters of type 0 whose service name equals serviceName, ignoring case.
	 */
	public static List<MetaFilter> getInvokeServiceFilter(DefaultContext context, String serviceName){
		List<MetaFilter> filterList = new ArrayList<MetaFilter>();
		if(serviceName!=null&&!serviceName.isEmpty()){
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaPermissionFilter permissionFilter = metaFactory.getPermissionFilter();
			if(permissionFilter==null){
				return filterList;
			}
			for(MetaFilter metaFilter:permissionFilter){
				if(metaFilter.getType()==0&&serviceName.equalsIgnoreCase(metaFilter.getServiceName())){
					filterList.add(metaFilter);
				}
			}
			return filterList;
		}
		return filterList;
	}
	
	/**
	 * Requires formKey and name to be non-empty, then keeps type 1 filters that list the form and
	 * whose name matches, ignoring case.
	 */
	public static List<MetaFilter> getScriptFilter(BaseContext context, String formKey, String name){
		List<MetaFilter> filterList = new ArrayList<MetaFilter>();
		if(formKey!=null&&!formKey.isEmpty()&&name!=null&&!name.isEmpty()){
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaPermissionFilter permissionFilter = metaFactory.getPermissionFilter();
			if(permissionFilter==null){
				return filterList;
			}
			for(MetaFilter metaFilter:permissionFilter){
				if(metaFilter.getType()==1&&containFormKey(metaFilter.getFormKeys(), formKey)&&name.equalsIgnoreCase(metaFilter.getName())){
					filterList.add(metaFilter);
				}
			}
			return filterList;
		}
		return filterList;
	}
	
	/**
	 * Unlike the other lookups, the filter type comes from the caller.
	 */
	public static List<MetaFilter> getDataFilter(DefaultContext context, String formKey, int type){
		List<MetaFilter> filterList = new ArrayList<MetaFilter>();
		if(formKey!=null&&!formKey.isEmpty()){
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaPermissionFilter permissionFilter = metaFactory.getPermissionFilter();
			if(permissionFilter==null){
				return filterList;
			}
			for(MetaFilter metaFilter:permissionFilter){
				if(metaFilter.getType()==type&&containFormKey(metaFilter.getFormKeys(), formKey)){
					filterList.add(metaFilter);
				}
			}
			return filterList;
		}
		return filterList;
	}
	
	private static boolean containFormKey(String formKeys, String formKey){
		if(formKeys==null||formKeys.isEmpty()){
			return false;
		}
		// A lone asterisk makes the filter apply to every form.
		if(formKeys.equalsIgnoreCase("*")){
			return true;
		}
		// Keys are split without trimming: for "SO,PO", formKey "po" matches, but "SO, PO" would
		// not match "PO" because of the space.
		String[] keys = formKeys.split(",");
		for(String key:keys){
			if(key.equalsIgnoreCase(formKey)){
				return true;
			}
		}
		return false;
	}

}
