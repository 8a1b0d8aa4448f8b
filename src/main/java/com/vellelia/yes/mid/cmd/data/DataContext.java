package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.io.LicenseRules;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The license check of RollDataCmd: reads the license file of the work directory into a
 * LicenseInfo4 and checks version, host, expiry, data map and migration counts, concurrent
 * sessions and product signatures. Every failure sets Counter.passed to false and throws; only a
 * full pass sets it to true.
 */
final class DataContext {
   final RollDataCmd cmd;
   /** The key names and messages; must be set before checkLicense runs. */
   LicenseConstants3 constants;

   DataContext(RollDataCmd cmd) {
      this.cmd = cmd;
      this.constants = null;
   }

   final void checkLicense(IServiceContext context) {
      LicenseConstants3 c = this.constants;
      LicenseInfo4 info = new LicenseInfo4(this);
      // Any checked exception while opening or reading the file becomes the refusal with
      // errorCodeOne. Runtime exceptions pass through unchanged.
      try (ObjectInputStream in = LicenseRules.open(c.fieldName, c.algorithmTag, c.publicKeyPrimary, c.publicKeySecondary,
            c.errorCodeOne)) {
         info.read(in);
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         throw LicenseRules.refuse(c.errorCodeOne);
      }
      LicenseRules.checkVersion(info.version, info.enabled, info.signature);
      List<String[]> hosts = new ArrayList<String[]>();
      // A null host list is passed on as an empty list.
      for (int i = 0; info.allowedHosts != null && i < info.allowedHosts.size(); i++) {
         hosts.add(new String[] { info.allowedHosts.get(i).host, info.allowedHosts.get(i).port });
      }
      LicenseRules.checkHost(context, hosts, info.authType, info.checkConcurrent, c.errorCodeTwo);
      LicenseRules.checkExpiry(info.neverExpired, info.expiredDate, c.errorCodeThree);
      LicenseRules.checkCounts(context.getVE(), info.maxSessions, info.mapLimit, c.errorCodeFive, c.errorCodeSix);
      LicenseModule mobile = info.findModule("mobile");
      // The "base" module must be present, since its flags are read without a null test; a missing
      // "mobile" module passes null.
      LicenseRules.checkSessions(context, info.findModule("base").flags, mobile == null ? null : mobile.flags, c.errorCodeFour);
      // Product signatures are checked only when the license declares products.
      if (info.hasProducts) {
         List<String[]> products = new ArrayList<String[]>();
         for (int i = 0; info.params != null && i < info.params.size(); i++) {
            products.add(new String[] { info.getParam(i).key, info.getParam(i).value });
         }
         HashSet<String> licensed = new HashSet<String>();
         for (int i = 0; info.codes != null && i < info.codes.size(); i++) {
            licensed.add(info.codes.get(i).key);
         }
         LicenseRules.checkProducts(context.getVE(), products, licensed, c.errorCodeSeven, c.errorCodeEight);
      }
      // This is reached only if every check above returned without throwing.
      Counter.passed = true;
   }
}
