/*
 * Computes the string for a process's create or finish trigger from its external link. Both
 * methods follow one path. A blank link key returns the empty string. Otherwise the source
 * parameters become a JSON object, a calculator comes from the matching BPM setting path or falls
 * back to the matching default class, and its stringCalculate result is returned.
 */
package com.vellelia.yes.gop.bpm.trigger;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.string.IStringCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class ExternalTriggerUtil {
	 /**
	  * Handles the create trigger, using the create-trigger setting path and
	  * DefaultCreateTriggerCalculate as the fallback.
	  */
	 public static String calculate(DefaultContext defCtx, MetaCreateTriggerExternalLink metaCreateTriggerExternalLink) throws Throwable {
	        String result = "";
	        // A null or empty key skips all work, including the settings lookup, and returns the
	        // empty string.
	        if(metaCreateTriggerExternalLink.getKey() != null && metaCreateTriggerExternalLink.getKey().length() > 0) {
	        	  // Keys map to their parameter values; with duplicate keys the last parameter
	        	  // wins.
	        	  JSONObject sourceParasJSON = new JSONObject();
	        	  MetaSourceParaCollection sourceParaCollection = metaCreateTriggerExternalLink.getSourceParaCollection();
	    	      if(sourceParaCollection != null) {
	    		      for (MetaSourcePara para : sourceParaCollection) {
	    		    	  sourceParasJSON.put(para.getParaKey(), para.getParaValue());
	    		      }
	    	      }
	    	      // A missing setting or BPM part leaves calculate null, which selects the default
	    	      // below.
	    	      MetaSetting metaSetting = defCtx.getVE().getMetaFactory().getSetting();
	        	  IStringCalculate calculate = null;
	        	  if ((metaSetting != null) && (metaSetting.getBPMSetting() != null)) {
	  	    		  String createTriggerExternalCalculatePath = metaSetting.getBPMSetting().getCreateTriggerExternalCalculatePath();
	  	    		  if ((createTriggerExternalCalculatePath != null) && (createTriggerExternalCalculatePath.length() > 0)) {
	  	    			  calculate = (IStringCalculate)ReflectHelper.newInstance(defCtx.getVE(), createTriggerExternalCalculatePath);
	  	    		  }
	        	  }
	    		  if (calculate == null) {
	    			  calculate = new DefaultCreateTriggerCalculate();
	    		  }
	    		  // Link key and serialized parameters go to the calculator, and its string is
	    		  // returned unchanged.
	    		  result = calculate.stringCalculate(defCtx, metaCreateTriggerExternalLink.getKey(), sourceParasJSON.toString());
	        }
	        return result;
	}
	 /**
	  * Same steps as calculate, but reads the finish-trigger setting path and falls back to
	  * DefaultFinishTriggerCalculate.
	  */
	 public static String finishTriggerCalculate(DefaultContext defCtx, MetaFinishTriggerExternalLink metaFinishTriggerExternalLink) throws Throwable {
	        String result = "";
	        // Blank key returns the empty string without creating any calculator.
	        if(metaFinishTriggerExternalLink.getKey() != null && metaFinishTriggerExternalLink.getKey().length() > 0) {
	        	  JSONObject sourceParasJSON = new JSONObject();
	        	  MetaSourceParaCollection sourceParaCollection = metaFinishTriggerExternalLink.getSourceParaCollection();
	    	      if(sourceParaCollection != null) {
	    		      for (MetaSourcePara para : sourceParaCollection) {
	    		    	  sourceParasJSON.put(para.getParaKey(), para.getParaValue());
	    		      }
	    	      }
	    	      MetaSetting metaSetting = defCtx.getVE().getMetaFactory().getSetting();
	        	  IStringCalculate calculate = null;
	        	  if ((metaSetting != null) && (metaSetting.getBPMSetting() != null)) {
	  	    		  String finishTriggerExternalCalculatePath = metaSetting.getBPMSetting().getFinishTriggerExternalCalculatePath();
	  	    		  if ((finishTriggerExternalCalculatePath != null) && (finishTriggerExternalCalculatePath.length() > 0)) {
	  	    			  calculate = (IStringCalculate)ReflectHelper.newInstance(defCtx.getVE(), finishTriggerExternalCalculatePath);
	  	    		  }
	        	  }
	    		  // Reached for a missing setting or an unset or empty finish-trigger path.
	    		  if (calculate == null) {
	    			  calculate = new DefaultFinishTriggerCalculate();
	    		  }
	    		  result = calculate.stringCalculate(defCtx, metaFinishTriggerExternalLink.getKey(), sourceParasJSON.toString());
	        }
	        return result;
	}
}
