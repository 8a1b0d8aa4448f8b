/*
 * Holds the fields of one deserialized license and fills them from an object stream in a fixed,
 * version-dependent order. Field defaults apply when an older version does not carry a field: -1
 * means no data-map or migration limit, and strictMode stays false.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class PreDefinedLicenseInfo {
	int version = 6;
	boolean neverExpired = false;
	Date expiredDate = null;
	String host = "";
	String port = "";
	
	/**
	 * Created only when readFrom reads at least one entry; findEntry calls size() on it directly.
	 */
	private ArrayList<PreDefinedProductLicense> entries = null;
	
	ArrayList<PreDefinedHostEntry> addresses = null;
	int authType = 0; // 认证类型，1表示远程认证
	String authHost = "";
	String authPort = "";
	
	int maxDataMaps = -1;
	int maxDataMigrations = -1;
	
	boolean strictMode = false;
	
	PreDefinedLicenseInfo(PreDefinedQueryLicenseValidator validator) {}
	
	/**
	 * Linear, case-sensitive search that returns the first entry with that exact name, or null if
	 * none has it.
	 */
	public final PreDefinedProductLicense findEntry( String name ) {
		PreDefinedProductLicense ret = null;
		PreDefinedProductLicense entry = null;
		int entryCount = this.entries.size( );
		
		for ( int i = 0; i < entryCount; ++i ) {
			entry = this.entries.get( i );
			
			if ( name.equals( entry.name ) ) {
				ret = entry;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * The read order is the file format, so any change must match what the writer emits, read for
	 * read. Fields are added by version: above 1 the address list, above 3 three skipped strings
	 * plus the remote-auth fields, above 4 both limits, and above 5 strictMode.
	 */
	public final void readFrom( ObjectInputStream is ) throws IOException {
		this.version = is.readInt( );
		
		// 跳过未使用的字段
		is.readBoolean( );
		
		is.readUTF( );
		is.readUTF( );
		
		this.neverExpired = is.readBoolean( );
		
		// An empty string sets expiredDate to null; an unparsable one is ignored and leaves the
		// previous value.
		String s = is.readUTF( );
		if ( ( s != null ) && ( !s.isEmpty( ) ) ) {
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
			
			try {
				this.expiredDate = sdf.parse( s );
			} catch ( ParseException e ) {
			}
		} else {
			this.expiredDate = null;
		}
		
		this.host = is.readUTF( );
		this.port = is.readUTF( );
		
		PreDefinedProductLicense entry = null;
		int entryCount = is.readInt( );
		
		for ( int i = 0; i < entryCount; ++i ) {
			entry = new PreDefinedProductLicense( );
			// Each entry is given the license version, so its own layout can vary with it.
			entry.readFrom( is, this.version );
			
			if ( this.entries == null ) {
				this.entries = new ArrayList< PreDefinedProductLicense >( );
			}
			
			this.entries.add( entry );
		}
		
		if ( this.version > 1 ) {
			// ip白名单
			PreDefinedHostEntry address = null;
			
			int addressCount = is.readInt( );
			
			for ( int i = 0; i < addressCount; ++i ) {
				address = new PreDefinedHostEntry( );
				address.host = is.readUTF( );
				address.port = is.readUTF( );
				
				if ( this.addresses == null ) {
					this.addresses = new ArrayList< PreDefinedHostEntry >( );
				}
				
				this.addresses.add( address );
			}
		}
		
		if ( this.version > 3 ) {
			is.readUTF( );
			is.readUTF( );
			is.readUTF( );
			
			this.authType = is.readInt( );
			this.authHost = is.readUTF( );
			this.authPort = is.readUTF( );
		}
		
		if ( this.version > 4 ) {
			this.maxDataMaps = is.readInt( );
			this.maxDataMigrations = is.readInt( );
		}
		
		if ( this.version > 5 ) { // 严格模式
			this.strictMode = is.readBoolean( );
		}
	}
}
