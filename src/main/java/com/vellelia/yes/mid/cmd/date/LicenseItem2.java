/*
 * One named licensed quantity, such as the "base" and "mobile" user limits that checkLicense looks
 * up. readFrom reads the name and limit, and from version 3 also a count followed by that many
 * strings.
 */
package com.vellelia.yes.mid.cmd.date;

// 授权单一类型信息类
final class LicenseItem2 
{
	String                    name   = "";
	int                       limit = 2;
	private java.util.ArrayList<String> values = null;

	public final void readFrom(java.io.ObjectInputStream dis,int version)
    	throws java.io.IOException
     {
		this.name = dis.readUTF();
		this.limit = dis.readInt();
		
		int num =0;
		//第一版没有这些
		if(version > 2 &&  (num=dis.readInt()) > 0)
		{
			String item = null;
	        this.values = new java.util.ArrayList<String>();
	        
	        for (int i = 0; i < num; i++)
	        {
	            item = dis.readUTF();
	            this.values.add(item);
	        }
		}
     } 
}
