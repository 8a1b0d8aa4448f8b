/*
 * Reads and writes process definitions as JSON through their resource files rather than through
 * the factory's loaded definition. Both directions look up a ProcessDefinitionProfile under a key
 * built from process key and version. Reading parses the profile's resource with MetaProcessLoad
 * and serializes the result. Saving unserializes the JSON and writes it back to the same resource
 * through the owning project's resolver. Graph parameters use the shared GraphParasCache exactly
 * as DefaultProcessGraphIO does.
 */
package com.vellelia.yes.graph.io;

import com.vellelia.yes.graph.io.cache.GraphParasCache;
import com.vellelia.yes.graph.io.cache.ParasCache;
import com.vellelia.yes.meta.json.MetaProcessJsonSerializer;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yigo.graph.io.IProcessGraphIO;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ProcessGraphIO implements IProcessGraphIO
{
	@Override
	public JSONObject getProcessData(DefaultContext context, String processKey, int processVer) throws Throwable
	{
		System.out.println("直接读取对应的配置");
		// Profiles are keyed as process key plus "_V" plus version, so process "Leave" version 2
		// gives "Leave_V2"; an unknown pair makes the method return null.
		String key = processKey + "_V" + processVer;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		ProcessDefinitionProfile profile = metaFactory.getMetaBPM().getProfileMap().get(key);
		
		if(profile == null)
		{
			return null;
		}
		String resource = profile.getResource();
		
		MetaProcessLoad load = new MetaProcessLoad(1);
		load.load(metaFactory.loadResource(resource));
		
		MetaProcess process = (MetaProcess)load.getRootMetaObject();
		if(process != null)
		{
			// The serializer gets a MidVEHost wrapping the request context; a load that produces
			// no root object falls through to the null return below.
			MetaProcessJsonSerializer jserializer = new MetaProcessJsonSerializer(process,new MidVEHost(context));
			return jserializer.serialize();
		}
		
		return null;
	}

	@Override
	public JSONObject getGraphData(DefaultContext context, String processKey, int processVer) throws Throwable
	{
		ParasCache paras = GraphParasCache.getInstance().getBy(processKey, processVer);
		if(paras == null)
		{
			paras = new ParasCache(processKey,processVer);
			GraphParasCache.getInstance().add(paras);
		}
		
		return paras.toJSON();
	}

	@Override
	public void saveGraphData(DefaultContext context, String processKey, int processVer, JSONObject jsonData)
			throws Throwable
	{
		ParasCache paras = GraphParasCache.getInstance().getBy(processKey, processVer);
		if(paras == null)
		{
			paras = new ParasCache(processKey,processVer);
			GraphParasCache.getInstance().add(paras);
		}
		
		paras.fromJSON(jsonData);
	}

	@Override
	public void saveProcessData(DefaultContext context, String processKey, int processVer, JSONObject jsonData)
			throws Throwable
	{
		System.out.println("--------直接保存到文件中--------"+jsonData);
		String key = processKey + "_V" + processVer;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		ProcessDefinitionProfile profile = metaFactory.getMetaBPM().getProfileMap().get(key);
		
		if(profile == null)
		{
			return;
		}
		
		MetaProject p = (MetaProject)(Object)profile.getProject();
		// The resolver is looked up by the key of the project the profile belongs to, so the file
		// is written inside the project that declared the process.
		IMetaResolver resolver = metaFactory.getProjectResolver(p.getKey());
		MetaProcessJsonUnserializer unserializer = new MetaProcessJsonUnserializer();
		MetaProcess process = unserializer.unserialize(jsonData);
		
		// Pattern.quote below makes the project key match literally, so a '.' in it is not a regex
		// wildcard; with key "Proj", the resource "Proj/bpm/Leave.xml" becomes "/bpm/Leave.xml".
		String resource = profile.getResource();
		// The resolver is already rooted at the project, so the project key is stripped from the
		// resource path to make it relative. Only the first occurrence of the key is removed.
		resource = resource.replaceFirst(Pattern.quote(p.getKey()), "");
		MetaProcessSave save = new MetaProcessSave(process);
		save.save(resolver,resource);
	}

}
