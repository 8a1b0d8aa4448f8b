/*
 * Turns the decrypted license payload into plain fields by reading primitives from an
 * ObjectInputStream in a fixed order. The version number read first decides which later sections
 * exist, and each "version > n" gate adds the fields that format carries. Fields the version lacks
 * keep the defaults set by the constructor. The module, host-rule, signed and exempt lists stay
 * null until a first entry is read. LicenseVerifier builds one instance per check, calls read
 * once, and then looks up modules and signed items through the two getters.
 */
package com.vellelia.yes.mid.io.migration.period;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData
{
   /**
    * Format number of the license. read overwrites the constructor default of 7 with the stored
    * value before any other field is read.
    */
   int version;
   boolean hasVersionLimit;
   String productVersion;
   private boolean trialFlag;
   private String customer;
   private String licensee;
   boolean expireEnabled;
   Date expireDate;
   String host;
   String ports;
   private ArrayList<PeriodMigrationRecord> modules;

   ArrayList<HostRule> hostRules;

   private String company;
   private String contactInfo;
   private String desc;
   /**
    * 1 makes checkLicense compare only the host, ignoring case and port; any other value allows
    * "$"-prefixed regular expressions or an exact host-and-port match.
    */
   int hostMatchMode; 
   private String vendor;
   private String serial;
   /**
    * -1 means no limit, and checkLicense skips the count in that case; it stays -1 for formats 4
    * and below because read never sets it.
    */
   int maxDataMaps;
   int maxDataMigrations;

   boolean mobileEnabled;
   
   /**
    * Gates both the signed and exempt lists in read and the call to verifySignatures at the end of
    * checkLicense.
    */
   boolean needSignature;
   ArrayList<PeriodKeyPair> signedItems;
   ArrayList<PeriodKeyHolder> exemptItems;
   
   private boolean extended;
   private String extra;
   
   private LicenseVerifier owner;

   LicenseData(LicenseVerifier owner)
   {
      super();
      this.owner = owner;

      this.version = 7;
      this.hasVersionLimit = false;
      this.productVersion = "";
      this.trialFlag = false;
      this.customer = "";
      this.licensee = "";
      this.expireEnabled = false;
      this.expireDate = null;
      this.host = "";
      this.ports = "";
      this.modules = null;
      this.hostRules = null;
      this.company = "";
      this.contactInfo = "";
      this.desc = "";
      this.hostMatchMode = 0;
      this.vendor = "";
      this.serial = "";
      this.maxDataMaps = -1;
      this.maxDataMigrations = -1;
      this.mobileEnabled = false;
      this.needSignature = false;
      this.signedItems = null;
      this.exemptItems = null;
      this.extended = false;
      this.extra = "";      
   }

   /**
    * Scans the modules in read order and returns the first whose name equals key exactly, or null
    * if none does. It dereferences modules, which read leaves null when the license lists no
    * modules.
    */
   public final PeriodMigrationRecord getModule(String key)
   {
      PeriodMigrationRecord result = null;
      int size = this.modules.size();
      for (int i = 0; i < size; i++)
      {
         PeriodMigrationRecord data = this.modules.get(i);
         if (key.equals(data.name))
         {
            result = data;
            break;
         }
      }
      return result;
   }
   
   /**
    * Plain index access; i must lie in 0 to signedItems.size() - 1, and verifySignatures bounds
    * its loop by that size.
    */
   public final PeriodKeyPair getSignedItem(int i) {
   	return this.signedItems.get(i);
   }

   /**
    * Every read must follow the writer's order exactly, because the stream has no field markers.
    * For example, version 9 reads hasVersionLimit and productVersion before trialFlag and reads a
    * note for each host rule, while version 8 skips all three.
    */
   public final void read(ObjectInputStream is) throws IOException
   {
      this.version = is.readInt();
      
      if (this.version > 8) {
      	this.hasVersionLimit = is.readBoolean();
      	this.productVersion = is.readUTF();
      }
      this.trialFlag = is.readBoolean();
      this.customer = is.readUTF();
      this.licensee = is.readUTF();

      this.expireEnabled = is.readBoolean();
      String expireDateStr = is.readUTF();
      // An empty string leaves expireDate null. A string that fails to parse as yyyy-MM-dd is
      // swallowed and leaves the previous value, which is null from the constructor.
      if (expireDateStr != null && !expireDateStr.isEmpty())
         try
         {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            this.expireDate = sdf.parse(expireDateStr);
         }
         catch (ParseException e)
         {
         }
      else
         this.expireDate = null;

      this.host = is.readUTF();
      this.ports = is.readUTF();

      // Each record receives the format version so that it can apply its own gates while consuming
      // its part of the stream.
      int moduleCount = is.readInt();
      for (int i = 0; i < moduleCount; i++)
      {
         PeriodMigrationRecord view = new PeriodMigrationRecord(this.owner);
         view.read(is, version);
         // Lists are created lazily, so a count of zero leaves the field null; checkLicense and
         // verifySignatures null-check these lists before sizing them.
         if (this.modules == null)
         {
            this.modules = new ArrayList<>();
         }
         this.modules.add(view);
      }

      if (this.version > 1)
      {
         // Host rules exist only from format 2 on. Older licenses rely on the single host and
         // ports strings read above.
         int hostRuleCount = is.readInt();
         for (int i = 0; i < hostRuleCount; i++)
         {
            HostRule hostRule = new HostRule(this.owner);
            hostRule.host = is.readUTF();
            hostRule.port = is.readUTF();
            if (version > 8) {
            	// the rule's note is read but not kept
            	is.readUTF();
            }
            
            if (this.hostRules == null)
            {
               this.hostRules = new ArrayList<>();
            }
            this.hostRules.add(hostRule);
         }
      }

      if (this.version > 3)
      {
         this.company = is.readUTF();
         this.contactInfo = is.readUTF();
         this.desc = is.readUTF();
         this.hostMatchMode = is.readInt();
         this.vendor = is.readUTF();
         this.serial = is.readUTF();
      }

      if (this.version > 4)
      {
         this.maxDataMaps = is.readInt();
         this.maxDataMigrations = is.readInt();
      }

      if (this.version > 5)
      {
         this.mobileEnabled = is.readBoolean();
      }
      
      if (this.version > 6) {
      	this.needSignature = is.readBoolean();
      	// The two counts are present in the stream only when needSignature is true, so they must
      	// be read inside this branch.
      	if (this.needSignature) {
      		int si = is.readInt();
      		for (int i = 0; i < si; ++i) {
      			PeriodKeyPair kp = new PeriodKeyPair(this.owner);
      			kp.key = is.readUTF();
      			kp.secondaryKey = is.readUTF();
      			
      			if (this.signedItems == null) {
      				this.signedItems = new ArrayList<PeriodKeyPair>();
      			}
      			this.signedItems.add(kp);
      		}
      		
      		int ei = is.readInt();
      		for (int i = 0; i < ei; ++i) {
      			PeriodKeyHolder kh = new PeriodKeyHolder(this.owner);
      			kh.key = is.readUTF();
      			
      			if (this.exemptItems == null) {
      				this.exemptItems = new ArrayList<PeriodKeyHolder>();
      			}
      			this.exemptItems.add(kh);
      		}
      	}
      }
      
      if (this.version > 7) {
      	this.extended = is.readBoolean(); // reserved;
      	this.extra = is.readUTF(); // reserved;
      }
   }
}
