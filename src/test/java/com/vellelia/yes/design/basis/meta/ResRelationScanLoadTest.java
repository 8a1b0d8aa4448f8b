/*
 * Places a relation path keyed SalePath in the global Cache, then loads a resource whose XML
 * declares a Path with that same key through ResRelationScanLoad. The factory's repeat list must
 * then hold one tip. The stub resolver returns that XML for any resource and does nothing else.
 * The finally block removes the cached entry because Cache is a singleton that outlives this test.
 */
package com.vellelia.yes.design.basis.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A relation path whose key another solution already put in the cache is listed as a repeat.
 */
class ResRelationScanLoadTest {

	@Test
	void pathKeyInCacheIsRepeat() throws Exception {
		// Only read matters: it returns the same Path element for every resource, write fails,
		// listing finds nothing and getURI gives null.
		IMetaResolver resolver = new IMetaResolver() {
			public InputStream read(String resource, int type) {
				return new ByteArrayInputStream("<Path Key=\"SalePath\" Caption=\"Sale\"/>".getBytes(StandardCharsets.UTF_8));
			}
			public boolean write(String resource, byte[] content) { return false; }
			public int listResource(String path, String suffix, List<String> fullKeys, List<String> names, List<Boolean> isFolders) { return 0; }
			public boolean isListAbsolutePath() { return false; }
			public String getPath(String resource) { return resource; }
			public URI getURI(String resource, int type) { return null; }
			public char getSeparator() { return '/'; }
		};
		CacheRelationPath cached = new CacheRelationPath();
		cached.setKey("SalePath");
		Cache.getInstance().getRelationPathList().add(cached);
		try {
			ResMetaFactory factory = new ResMetaFactory();
			MetaRelationList relations = new MetaRelationList();
			// The same MetaRelationList is passed in both list positions, and loadMetaData reads
			// Relation/SalePath.xml under a Relation folder.
			new ResRelationScanLoad(factory, null, relations, resolver, null, new ResFold("Relation"), relations)
					.loadMetaData(new ResFold("Relation"), "", "Relation/SalePath.xml", "");

			// Exactly one tip, for the single key that collides with the cached path.
			assertEquals(1, factory.repeateList.getRepeateTips().size());
		} finally {
			Cache.getInstance().getRelationPathList().removeBy("SalePath");
		}
	}
}
