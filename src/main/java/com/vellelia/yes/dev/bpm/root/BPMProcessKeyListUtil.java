/*
 * Builds combo-box item lists of BPM process keys from the shared Cache singleton, passing each
 * key as both arguments of ComboItem.
 */
package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheBPM;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class BPMProcessKeyListUtil {
	
	/**
	 * Keeps cached processes of the given project whose key also appears among metaBpm's deploy
	 * infos. The break stops at the first match, so each process is added once: if processes P1
	 * and P2 belong to the project and only P2 is deployed, the result is [P2].
	 */
	public static ObservableList<ComboItem> getProcessKeyByProject(String projectKey, MetaBPM metaBpm){
		ObservableList<ComboItem> result = FXCollections.observableArrayList();
		CacheProcessList cacheProcessList = Cache.getInstance().getProcessList();
		int count = cacheProcessList.size();
		for (int i = 0; i < count; i++) {
			CacheProcess process = cacheProcessList.get(i);
			if(projectKey.equals(process.getProject().getKey())){
				for (MetaProcessDeployInfo info : metaBpm.getMetaBPMDeployInfoCollection()) {
					if(info.getKey().equals(process.getKey())){
						result.add(new ComboItem(process.getKey(), process.getKey()));
						break;
					}
				}
			}
		}
		
		return result;
	}
	/**
	 * Collects the deploy-info key of every BPM in every cached solution. Entries without a BPM
	 * are skipped, and repeated keys are not removed.
	 */
	public static ObservableList<ComboItem> getProcessKey(){

		ObservableList<ComboItem> result = FXCollections.observableArrayList();

		Cache cache = Cache.getInstance();
		int count = cache.getSolutionList().size();

		for (int i = 0; i < count; i++) {
			CacheSolution solution = cache.getSolutionList().get(i);
			CacheBPM bpm;

			for (int j = 0; j < solution.size(); j++) {
				bpm = solution.get(j).getBpm();
				if (bpm != null) {
					int cnt = bpm.getDeployInfoList().size();
					for (int k = 0; k < cnt; k++) {
						String formKey = bpm.getDeployInfo(k).getKey();
						result.add(new ComboItem(formKey, formKey));
					}
				}
			}
		}

		return result;
	}

}
