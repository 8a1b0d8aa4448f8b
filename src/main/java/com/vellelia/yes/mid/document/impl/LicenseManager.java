package com.vellelia.yes.mid.document.impl;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.io.LicenseRules;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The license check of the document save (SaveDataImpl): reads the license file of the work
 * directory into a LicenseData and checks version, host, expiry, data map and migration counts,
 * concurrent sessions and product signatures. Every failure sets Counter.passed to false and
 * throws; only a full pass sets it to true.
 */
final class LicenseManager {
   final SaveDataImpl owner;
   /** The key names and messages; must be set before check runs. */
   LicenseConstants2 guard;

   LicenseManager(SaveDataImpl owner) {
      this.owner = owner;
      this.guard = null;
   }

   final void check(IServiceContext context) {
      // guard is null until set, so running check first throws NullPointerException on the next
      // line.
      LicenseConstants2 c = this.guard;
      LicenseData info = new LicenseData(this);
      try (ObjectInputStream in = LicenseRules.open(c.blobL, c.blobA, c.blobB, c.blobC, c.blobD)) {
         info.read(in);
      } catch (RuntimeException e) {
         // Runtime exceptions pass through unchanged. Any other open or read failure becomes the
         // refusal built from blobD.
         throw e;
      } catch (Exception e) {
         throw LicenseRules.refuse(c.blobD);
      }
      LicenseRules.checkVersion(info.version, info.extended, info.extendedText);
      List<String[]> hosts = new ArrayList<String[]>();
      // A license without a server list gives an empty host list, not an error.
      for (int i = 0; info.servers != null && i < info.servers.size(); i++) {
         hosts.add(new String[] { info.servers.get(i).host, info.servers.get(i).port });
      }
      LicenseRules.checkHost(context, hosts, info.authType, info.unlimited, c.blobE);
      LicenseRules.checkExpiry(info.neverExpired, info.expiredDate, c.blobF);
      LicenseRules.checkCounts(context.getVE(), info.concurrentLimit, info.mapLimit, c.blobH, c.blobI);
      LicenseModule2 mobile = info.findModule("mobile");
      // The base module must be present, because its level is read without a null check; the
      // mobile module is optional and passes null when absent.
      LicenseRules.checkSessions(context, info.findModule("base").level, mobile == null ? null : mobile.level, c.blobG);
      // Product signatures are checked only when the license has attributes.
      if (info.hasAttributes) {
         List<String[]> products = new ArrayList<String[]>();
         for (int i = 0; info.attributes != null && i < info.attributes.size(); i++) {
            products.add(new String[] { info.getAttribute(i).key, info.getAttribute(i).value });
         }
         HashSet<String> licensed = new HashSet<String>();
         for (int i = 0; info.entries != null && i < info.entries.size(); i++) {
            licensed.add(info.entries.get(i).key);
         }
         LicenseRules.checkProducts(context.getVE(), products, licensed, c.blobJ, c.blobK);
      }
      // Reached only when every check above returned without throwing.
      Counter.passed = true;
   }
}
