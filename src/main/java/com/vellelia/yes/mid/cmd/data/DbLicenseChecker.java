/*
 * Loads a license file from the server work directory, unwraps it and deserializes it into a
 * DbLicenseInfo; checkLicense then tests that license against the running server. Unwrapping
 * strips an optional four-byte "yigo" prefix, Base64-decodes the rest and decrypts it block by
 * block with a public key. The checks cover host and port, expiry date, data-map and
 * data-migration counts, session quotas and, for auth type 1, a remote check. Each failure sets
 * the shared static Counter.passed to false and throws a RuntimeException whose message text comes
 * from keyConfig through StringTable. Only a run that clears every check sets Counter.passed to
 * true.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class DbLicenseChecker {
	/**
	 * Supplies the file name, both public keys, the key algorithm name and every failure message.
	 * It starts null and both methods dereference it, so it has to be assigned before checkLicense
	 * runs.
	 */
	DbKeyConfig keyConfig = null;
	
	/**
	 * The runner argument is not kept; keyConfig is the only state this checker has.
	 */
	DbLicenseChecker(DBNamedQueryCmd runner) {}
	
	/**
	 * Returns the decoded license or throws. A missing file, a read error, a bad key, a decryption
	 * error and a malformed object stream all produce the same invalid-license exception, so the
	 * message does not say which stage failed.
	 */
	private DbLicenseInfo loadLicense( ) {
		FileInputStream in = null;
		try {
			String path = new String( this.keyConfig.licenseFile );
			// Plain string concatenation: no path separator is inserted between the work directory
			// and the configured name.
			path = SvrInfo.getWorkDir() + path;
			File file;
			
			// This throw happens inside the try, so the catch below intercepts it and throws an
			// identical exception in its place.
			if ( !(file = new File( path )).exists( ) ) {
				Counter.passed = false;
				
				String msg = new String( this.keyConfig.invalidLicenseMessage );
				RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg) );
				// The empty stack trace means a printed exception shows only the localized
				// message.
				re.setStackTrace( new StackTraceElement[ 0 ] );
				throw re;
			}
			
			in = new FileInputStream( file );
		} catch( Exception e ) {
			Counter.passed = false;
			
			String msg = new String( this.keyConfig.invalidLicenseMessage );
			RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg) );
			re.setStackTrace( new StackTraceElement[ 0 ] );
			throw re;
		}
		
		byte[] licenseBytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[ 1024 ];
			// Copies the whole file into memory in 1024-byte chunks, stopping as soon as read
			// returns -1 or 0.
			int n = in.read( b );
			
			while ( n > 0 ) {
				baos.write( b, 0, n ); // 向ByteArrayOutputStream写入
				n = in.read( b );
			}
			licenseBytes = baos.toByteArray( );
			
			in.close( );
			baos.close( );
		} catch( Exception e ) {
			Counter.passed = false;

			String msg = new String( this.keyConfig.invalidLicenseMessage );
			RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
			re.setStackTrace( new StackTraceElement[ 0 ] );
			throw re;
		} finally {
			// Closes the stream again even on success; a second close of a FileInputStream has no
			// effect.
			try {
				in.close( );
			} catch( IOException e ) {
				e.printStackTrace( );
			}
		}
		
		// 以"yigo"开头的文件使用另一个公钥
		boolean gha = false;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file just fails the prefix test.
		String p4 = new String( Arrays.copyOf( licenseBytes, 4 ) );
		
		if ( "yigo".equals( p4 ) ) {
			gha = true;
		}
		
		// With the prefix, decoding starts after it and prefixedPublicKey is used instead of
		// publicKey; for example, a 300-byte file beginning with "yigo" continues with bytes 4 to
		// 299.
		if ( gha ) {
			licenseBytes = Arrays.copyOfRange( licenseBytes, 4, licenseBytes.length );
		}
		
		licenseBytes = Base64.decode( licenseBytes );
		
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream( );
			int start = 0;
			int length = licenseBytes.length;
	    	
			String pubKey = ( gha == false ) ? new String( this.keyConfig.publicKey ) : new String( this.keyConfig.prefixedPublicKey );
		    
			// Decrypts chunks of at most 128 bytes and appends each plaintext in order; for
			// example, 300 decoded bytes give the chunks [0,128), [128,256) and [256,300).
			while ( start < length ) {
				byte[] inputArray = null;
				
				if ( ( start + 128 ) < length ) {
				    inputArray = Arrays.copyOfRange( licenseBytes, start, ( start + 128 ) );
				} else {
				    inputArray = Arrays.copyOfRange( licenseBytes, start, length );
				}
				
				start += 128; // 用于分块解密，每块最大为128
				
			    // The key, factory and cipher are rebuilt for every chunk, but none of them
			    // depends on the chunk.
			    byte[] pub = Base64.decode( pubKey.getBytes( ) ); // 默认采用BASE64
			    
				X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec( pub ); // 密钥材料转换
			    
				KeyFactory keyFactory = KeyFactory.getInstance( new String( this.keyConfig.keyAlgorithm ) );
				PublicKey publicKey = keyFactory.generatePublic( x509EncodedKeySpec ); // 密钥材料转换
				// The transformation is only the algorithm name, so the provider's default mode
				// and padding apply.
				Cipher cipher = Cipher.getInstance( keyFactory.getAlgorithm( ) );
			    
				cipher.init( Cipher.DECRYPT_MODE, publicKey );
				byte[] cache = cipher.doFinal( inputArray );

				byteArrayOutputStream.write( cache );
			}
			
			licenseBytes = byteArrayOutputStream.toByteArray( );
			byteArrayOutputStream.close( );
			
			// ObjectInputStream's constructor reads a stream header first, so decrypted bytes
			// without that header end in the invalid-license exception.
			DbLicenseInfo al = new DbLicenseInfo( this );
			
			ByteArrayInputStream is = new ByteArrayInputStream( licenseBytes );
			ObjectInputStream ois = new ObjectInputStream( is );
			al.readFrom( ois );
			
			is.close( );
			ois.close( );
			
			return al;
		} catch( Exception e ) {
			Counter.passed = false;
			
			String msg = new String( this.keyConfig.invalidLicenseMessage );
			RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg) );
			re.setStackTrace( new StackTraceElement[ 0 ] );
			throw re;
		}
	}
	
	/**
	 * Runs its checks in a fixed order (host, expiry, metadata limits, user quota, remote auth)
	 * and stops at the first failure with an exception.
	 */
	final void checkLicense( IServiceContext context ) {
		VE ve = context.getVE( );
		Env env = context.getVE( ).getEnv( );
		
		MidVE mv = ( MidVE ) context.getVE( );
		
		// Counts live sessions per provider; an authenticated request also counts itself under its
		// mode, e.g. 4 mobile sessions in mode 2 give mobileCount 5.
		ISessionInfoMap sessionMap0 = SessionInfoProviderHolder.getSimpleProvider( ).getSessionInfoMap( );
		ISessionInfoMap sessionMap1 = SessionInfoProviderHolder.getMobileProvider( ).getSessionInfoMap( );
		
		int baseCount = sessionMap0.size( );
		int mobileCount = sessionMap1.size( );
		int mode = mv.getEnv( ).getMode( );
		
		if ( mv.isAuthenticate( ) ) {
			if ( mode == 2 ) {
				mobileCount += 1;
			} else {
				baseCount += 1;
			}
		}

		String currentHost, currentPort;
		DbLicenseInfo al;
		// The file is read and decrypted again on every call; nothing is cached between calls.
		al = this.loadLicense( );
		
		currentHost = env.getHost( );
		currentPort = env.getPort( );
		
		boolean result = false;
		
		// Versions above 1 use the addresses whitelist; from version 6 on, strictMode lets a
		// mode-2 request skip the whitelist.
		if ( al.version > 1 ) {
			if ( ( mode == 2 ) && ( al.version > 5 ) && ( al.strictMode == true ) ) {
				result = true;
			}
			
			if ( result == false ) { // 开启严格模式直接走顶层
				// If both host and port are null, the host check passes. With authType 1 only the
				// host has to match; otherwise host and port must both match the same entry,
				// ignoring case.
				if ( ( currentHost != null ) || ( currentPort != null ) ) {
					int validNum = 0;
					
					if ( al.addresses != null ) {
						validNum = al.addresses.size( );
					}
					
					for ( int i = 0; i < validNum; ++i ) {
						DbLicenseAddress address = al.addresses.get( i );
						boolean match = false;
						
						if ( al.authType == 1 ) {
							match = currentHost.equalsIgnoreCase( address.host );
						} else {
							match = currentHost.equalsIgnoreCase( address.host ) && currentPort.equalsIgnoreCase( address.port );
						}
						
						if ( match ) {
							result = true;
							break;
						}
					}
				} else {
					result = true;
				}
			}
		} else if ( al.version == 1 ) {
			boolean t0, t1;
			t0 = t1 = false;
			
			if ( ( currentHost != null ) || ( currentPort != null ) ) {
				String[] hosts = al.host.split( ";" );
				int validNum0 = hosts.length;
				for ( int i = 0; i < validNum0; ++i ) {
					String realHost = hosts[ i ];
					
					if ( currentHost.equalsIgnoreCase( realHost ) ) {
						t0 =  true;
						break;
					}
				}
				
				String[] ports = al.port.split( ";" );
				int validNum1 = ports.length;
				for ( int i = 0; i < validNum1; ++i ) {
					String realPort = ports[ i ];
					
					if ( currentPort.equalsIgnoreCase( realPort ) ) {
						t1 =  true;
						break;
					}
				}
			}
			
			if ( t0 && t1 ) {
				result = true;
			}
		}
		
		if ( result == false ) { // 过滤host错误
			Counter.passed = false;
			// Writes the rejected host and port to standard output before throwing.
			System.out.println( String.format( "in host:%s port:%s", currentHost, currentPort ) );
			
			String msg = new String( this.keyConfig.hostMismatchMessage );
			RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
			re.setStackTrace( new StackTraceElement[ 0 ] );
			throw re;
		}
		
		// Unless neverExpired is set, the check fails once expiredDate is earlier than now. A date
		// parsed from yyyy-MM-dd is midnight, so the license stops passing at the start of that
		// day.
		if ( ( al.neverExpired == false ) && ( al.expiredDate.before( new Date( ) ) ) ) { // 查看license是否过期
			Counter.passed = false;
			
			String msg = new String( this.keyConfig.expiredMessage );
			RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
			re.setStackTrace( new StackTraceElement[ 0 ] );
			throw re;
		}

		// A limit of -1 turns the check off; a Throwable while listing data maps is swallowed and
		// counts as zero maps.
		int maxDataMaps = al.maxDataMaps;
		if ( maxDataMaps != -1 ) {
			IMetaFactory metaFactory = ve.getMetaFactory( );
			
			int dataMapSize = 0;
			try {
				dataMapSize = metaFactory.getDataMapList( ).size( );
			} catch ( Throwable e ) {
			}
			
			if ( dataMapSize > maxDataMaps ) {
				Counter.passed = false;
				
				String msg = new String( this.keyConfig.dataMapLimitMessage );
				RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
				re.setStackTrace( new StackTraceElement[ 0 ] );
				throw re;
			}
		}
		
		// Same pattern as the data-map limit, applied to the number of data migrations.
		int maxDataMigrations = al.maxDataMigrations;
		if ( maxDataMigrations != -1 ) {
			IMetaFactory metaFactory = ve.getMetaFactory( );
			
			int migrationSize = 0;
			try {
				migrationSize = metaFactory.getDataMigrationList( ).size( );
			} catch ( Throwable e ) {
			}
			
			if ( migrationSize > maxDataMigrations ) {
				Counter.passed = false;
				
				String msg = new String( this.keyConfig.dataMigrationLimitMessage );
				RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
				re.setStackTrace( new StackTraceElement[ 0 ] );
				throw re;
			}
		}

		// Without a mobile entry, the base quota covers both kinds of session: quota 10 with 7
		// base and 4 mobile sessions fails because 10 < 11. With a mobile entry, only the counter
		// for the current mode is compared with that mode's quota. A count equal to the quota
		// passes.
		DbLicenseQuota baseQuota = al.findEntry( "base" );
		DbLicenseQuota mobileQuota = al.findEntry( "mobile" );
		
		if ( mobileQuota == null ) {
			if ( baseQuota.count < ( baseCount + mobileCount ) ) {
				Counter.passed = false;
				
				String msg = new String( this.keyConfig.userLimitMessage );
				RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
				re.setStackTrace( new StackTraceElement[ 0 ] );
				throw re;
			}
		} else {
			if ( mode == 2 ) {
				if ( mobileQuota.count < mobileCount ) {
					Counter.passed = false;
					
					String msg = new String( this.keyConfig.userLimitMessage );
					RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
					re.setStackTrace( new StackTraceElement[ 0 ] );
					throw re;
				}
			} else {
				if ( baseQuota.count < baseCount ) {
					Counter.passed = false;
					
					String msg = new String( this.keyConfig.userLimitMessage );
					RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
					re.setStackTrace( new StackTraceElement[ 0 ] );
					throw re;
				}
			}
		}

		// authType 1 adds a check against the auth server at authHost:authPort. A non-numeric
		// authPort throws NumberFormatException rather than the license message.
		if ( al.authType == 1 ) { // 去远程认证服务器校验
			String host = al.authHost;
			int port = Integer.parseInt( al.authPort );
			
			SessionCacheFactory factory = SessionCacheFactory.getInstance( );
			
			if ( !factory.check( host, port ) ) {
				Counter.passed = false;
				
				String msg = new String( this.keyConfig.invalidLicenseMessage );
				RuntimeException re = new RuntimeException( StringTable.getString( null, "", msg ) );
				re.setStackTrace( new StackTraceElement[ 0 ] );
				throw re;
			}
		}
		
		// This is the only place that sets the shared flag to true, and it runs only after every
		// check above has passed.
		Counter.passed = true;
	}
	
}
