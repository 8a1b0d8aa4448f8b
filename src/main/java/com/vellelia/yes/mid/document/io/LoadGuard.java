package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.io.LicenseRules;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The license check of the document load (DocumentDBIOLoadImpl): reads the license file of the
 * work directory into a LicenseInfo4 and checks version, host, expiry, data map and migration
 * counts, concurrent sessions and product signatures. Every failure sets Counter.passed to false
 * and throws; only a full pass sets it to true.
 */
final class LoadGuard {
   final DocumentDBIOLoadImpl source;
   /** The key names and messages; must be set before verify runs. */
   LicenseDataBlobs validator;

   LoadGuard(DocumentDBIOLoadImpl source) {
      this.source = source;
      this.validator = null;
   }

   /**
    * Reads the whole license first, then runs the checks in a fixed order. The first check that
    * fails throws, and the later checks do not run.
    */
   final void verify(IServiceContext context) {
      LicenseDataBlobs c = this.validator;
      LicenseInfo4 info = new LicenseInfo4(this);
      // A RuntimeException from opening or reading propagates unchanged. Any checked exception is
      // turned into the invalid-license refusal.
      try (ObjectInputStream in = LicenseRules.open(c.licenseTag, c.algorithm, c.primaryPublicKey, c.secondaryPublicKey,
            c.invalidLicense)) {
         info.read(in);
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         throw LicenseRules.refuse(c.invalidLicense);
      }
      LicenseRules.checkVersion(info.version, info.extFlag, info.extValue);
      List<String[]> hosts = new ArrayList<String[]>();
      // A null host list gives an empty list to checkHost.
      for (int i = 0; info.hosts != null && i < info.hosts.size(); i++) {
         hosts.add(new String[] { info.hosts.get(i).host, info.hosts.get(i).port });
      }
      LicenseRules.checkHost(context, hosts, info.authType, info.restricted, c.urlPortError);
      LicenseRules.checkExpiry(info.neverExpired, info.expiredDate, c.licenseExpired);
      LicenseRules.checkCounts(context.getVE(), info.maxCount, info.maxUsers, c.mapCountExceeded, c.migrationCountExceeded);
      // The mobile feature is optional and passes a null level. The "base" feature must be
      // present, because its level is read directly.
      LicenseFeature mobile = info.findFeature("mobile");
      LicenseRules.checkSessions(context, info.findFeature("base").level, mobile == null ? null : mobile.level,
            c.concurrentCountExceeded);
      // Product signatures are checked only when the license declares extensions. Otherwise the
      // properties and keys are not read.
      if (info.hasExtensions) {
         List<String[]> products = new ArrayList<String[]>();
         // Each property becomes a {key, value} pair. The keys of the license form the set of
         // licensed products.
         for (int i = 0; info.properties != null && i < info.properties.size(); i++) {
            products.add(new String[] { info.getProperty(i).key, info.getProperty(i).value });
         }
         HashSet<String> licensed = new HashSet<String>();
         for (int i = 0; info.keys != null && i < info.keys.size(); i++) {
            licensed.add(info.keys.get(i).key);
         }
         LicenseRules.checkProducts(context.getVE(), products, licensed, c.invalidProductSignature, c.noProductLicense);
      }
      Counter.passed = true;
   }
}
