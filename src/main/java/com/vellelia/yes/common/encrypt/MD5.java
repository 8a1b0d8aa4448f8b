/*
 * Hashes a string's bytes with the JDK MD5 digest and returns the hash as uppercase hexadecimal.
 * Each byte gives two characters, so the 16-byte digest becomes 32 characters.
 */
package com.vellelia.yes.common.encrypt;

import java.security.MessageDigest;

public class MD5 {
   
   final static char hex[] = new char[]{
      '0', '1', '2', '3', '4', '5', '6', '7', 
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
   };
   
   public String encrypt (String source) throws Throwable{ 
      String result = "";
      MessageDigest md = MessageDigest.getInstance("MD5");
      
      byte [] input = source.getBytes();
      
      md.update(input);
      
      byte [] output = md.digest();
      
      int length = output.length;
      
      char [] hexChars = new char[length + length];
      int index = 0; 
      for (int i = 0; i < length; i++) {
         // The byte sign-extends to an int, but masking with 0xF after the unsigned shift keeps
         // only the high nibble. For example, byte 0xAB gives hex[10]='A' and then hex[11]='B'.
         int digital = output[i];
         hexChars[index ++] = hex[(digital >>> 4) & 0xF];
         hexChars[index ++] = hex[digital & 0xF];
      }
      result = new String(hexChars);
      
      return result;
   }
   
   public static void main(String[] args) {
      new MD5();
   }
}
