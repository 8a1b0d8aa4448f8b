/*
 * Holds one decoded license. readFrom fills it from a stream whose layout depends on the version
 * number read first. Fields that an older version does not carry keep their defaults: an empty
 * address list, session mode 0 and unlimited (-1) counts.
 */
package com.vellelia.yes.mid.cmd.date;

// 授权信息类
final class LicenseInfo2 
{
	/**
	 * Default value, replaced by readFrom.
	 */
	int version = 5;
	boolean permanent = false;
	java.util.Date expiryDate = null;
	
	//保留主机和端口---兼容version1
	String host = ""; 
	String port = "";

	/**
	 * Stays null until readFrom reads at least one item.
	 */
	private  java.util.ArrayList<LicenseItem2>      items     = null;
	java.util.ArrayList<ServerAddress> addresses = null;

	// 授权分发服务器校验
	int    sessionCheckMode = 0;
	String sessionKey = "";
	String sessionValue = "";
	
	//数据映射最大数量
	int maxDataMaps = -1;
	//数据迁移最大数量
	int maxDataMigrations = -1;
	

	LicenseInfo2(LicenseChecker parent)
	{}

	/**
	 * Linear search that returns the first item whose name equals key, or null if none does.
	 */
	public final LicenseItem2 getItem(String key)
	{
		LicenseItem2 copy = null;
		int          size = this.items.size();

		for (int i = 0; i < size; i++)
		{
			LicenseItem2 item = (LicenseItem2)this.items.get(i);

			if (key.equals(item.name))
			{
				copy = item;

				break;
			}
		}

		return copy;
	}

	 public final void readFrom(java.io.ObjectInputStream dis)
    	throws java.io.IOException
     {
		 this.version = dis.readInt();    //version
		 
		 // Values read without being stored only advance the stream; the read order must match the
		 // writer's order.
		 dis.readBoolean();
		 dis.readUTF();
		 
		 dis.readUTF();
		 
		 this.permanent = dis.readBoolean();

		 String dateStr = dis.readUTF();
		 
		 // An empty date leaves expiryDate null, and an unparsable date also leaves it null
		 // because the ParseException is swallowed.
		 if(dateStr == null || dateStr.isEmpty())
		 {
			 this.expiryDate = null;
		 }
		 else
		 {
			 java.text.SimpleDateFormat sdf  = new java.text.SimpleDateFormat("yyyy-MM-dd");
	
			 try
			 {
				 this.expiryDate =  sdf.parse(dateStr);
			 }
			 catch (java.text.ParseException ex)
			 {}
		 }

		 this.host = dis.readUTF();
		 this.port = dis.readUTF();
		
		 int size = dis.readInt();
		 LicenseItem2 item = null;
		
		 for (int i = 0; i < size; i++)
		 {
		     item = new LicenseItem2();
		
		     item.readFrom(dis,this.version);
		
		     if (this.items == null)
		     {
		     	this.items = new java.util.ArrayList<LicenseItem2>();
		     }
		
		     this.items.add(item);
		 }
		 
		 // Version 2 adds the address list, version 4 adds three skipped strings and then the
		 // session fields, and version 5 adds the two count limits.
		 if (this.version > 1)
		 {
			 size = dis.readInt();
			 ServerAddress adr = null;

			 for (int i = 0; i < size; i++)
			 {
			     adr = new ServerAddress();
			     adr.host = dis.readUTF();
			     adr.port = dis.readUTF();

			     if (this.addresses == null)
			     {
			    	 this.addresses = new java.util.ArrayList<ServerAddress>();
			     }

			     this.addresses.add(adr);
		     }
		 }
		 if (this.version > 3)
		 {
			 dis.readUTF();
			 dis.readUTF();
			 dis.readUTF();
		     this.sessionCheckMode = dis.readInt();
		     this.sessionKey       = dis.readUTF();
		     this.sessionValue     = dis.readUTF();
	     }
		 if (this.version > 4)
		 {
			 maxDataMaps = dis.readInt();
			 maxDataMigrations = dis.readInt();
		 }
     }
}
