/*
 * Ordered list of CacheDataMigration entries backed by an ArrayList, with index access plus
 * lookup, existence check and removal by key. Each keyed operation walks from the start and stops
 * at the first entry whose key equals the argument ignoring case; add accepts duplicates, so later
 * ones are reachable only by index.
 */
package com.vellelia.yes.dev.cache.datamigration;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDataMigrationList {
	private ArrayList<CacheDataMigration> dataMigrations = null;

	public CacheDataMigrationList(){
		this.dataMigrations =new ArrayList<CacheDataMigration>();
	}

	public void add(CacheDataMigration dataMigration){
		this.dataMigrations.add(dataMigration);
	}

	public int size(){
		return this.dataMigrations.size();
	}

	public CacheDataMigration get(int index){
		return this.dataMigrations.get(index);
	}

	public CacheDataMigration getBy(String key){
		CacheDataMigration result = null;
		Iterator<CacheDataMigration> it = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while(it.hasNext()){
			dataMigration = it.next();
			// Calling equalsIgnoreCase on the argument means a null key throws, and "Abc" finds an
			// entry keyed "ABC".
			if(key.equalsIgnoreCase(dataMigration.getKey())){
				result = dataMigration;
				break;
			}
		}
		return result;
	}

	public boolean contains(String key){
		boolean result = false;
		Iterator<CacheDataMigration> it = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while(it.hasNext()){
			dataMigration = it.next();
			if(key.equalsIgnoreCase(dataMigration.getKey())){
				result = true;
				break;
			}
		}
		return result;
	}

	public CacheDataMigration removeBy(String key){
		CacheDataMigration result = null;
		Iterator<CacheDataMigration> it = this.dataMigrations.iterator();
		CacheDataMigration dataMigration = null;
		while(it.hasNext()){
			dataMigration = it.next();
			if(key.equalsIgnoreCase(dataMigration.getKey())){
				result = dataMigration;
				// it.remove() deletes the element last returned by the iterator, so the list
				// shrinks by one and the removed entry is still returned.
				it.remove();
				break;
			}
		}
		return result;
	}
}
