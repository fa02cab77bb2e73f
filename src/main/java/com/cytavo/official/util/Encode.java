/*
 * Loads the native Encode library when the class initializes and exposes a native string encoder,
 * plus helpers that read this app's package signature. One hashes the first signature with MD5
 * into lowercase hex, others return the signatures raw or as text, and one parses the certificate
 * as X.509 and prints its fields to standard output.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.cytavo.official.CytavoApp;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class Encode {
	
	static {
		// Runs once at class load; if the library cannot be loaded, first use of the class fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("Encode");
	}
	
	public native static String GetEncodeStr(String encode, Context context);
	
	/**
	 * 对字符串进行编码：key为空时使用本地方法，否则使用MD5
	 * 
	 * @param input
	 *            需要编码的字符串
	 * @return 编码后的字符串
	 */
	public static synchronized String encodeMD5(String input, Context context) {
		// Synchronized on the class, so one caller at a time enters either branch. Which branch
		// runs depends on TextUtil's emptiness check of key: one passes the raw input to the
		// native encoder, the other returns the 32-character hex MD5 of key followed by input.
		String key = "";
		if(com.cytavo.official.util.TextUtil.isEmpty(key)){
			return GetEncodeStr(input, context);
		} else {
			return new String(Hex.encodeHex(DigestUtils.md5(key + input)));
		}
	}
	
	
    public static String getSignMD5(){  
        try {  
            
        		String PACKAGE_NAME = CytavoApp.getInstance().getPackageName();
            Signature[] sigs = getRawSignature(CytavoApp.getInstance(), PACKAGE_NAME);  
            // Null when the package info or its signature list is unavailable; only the first
            // signature is hashed.
            if (sigs == null || sigs.length == 0) {  
                return null;  
            }  
            Signature sig = sigs[0];  
            MessageDigest digest = MessageDigest.getInstance("md5");  
            digest.update(sig.toByteArray(), 0, sig.toByteArray().length);  
            byte[] digestBytes = digest.digest();  
            StringBuffer hexString = new StringBuffer();  
            // Each byte is masked to 0..255 and padded to two digits, e.g. 0x0a gives "0a" rather
            // than "a", so an MD5 digest always yields 32 characters.
            for (byte b : digestBytes) {  
                String plainText = Integer.toHexString(0xff & b);  
                if (plainText.length() == 1) {  
                    hexString.append("0");  
                }  
                hexString.append(plainText);  
            }             
            return hexString.toString();  
        } catch (NoSuchAlgorithmException e) {  
            return null;  
        } catch (Exception e){  
            e.printStackTrace();  
            return null;  
        }  
    }  
      
    /** 
     * get the sign 
     */  
    public static Signature[] getRawSignature(Context context, String packageName){  
        if ((packageName == null) || (packageName.length() == 0)) {  
            return null;  
        }  
        PackageManager pm = context.getPackageManager();  
        PackageInfo packageInfo;  
        try {  
            // GET_SIGNATURES asks the package manager to fill the signatures field; an unknown
            // package yields null.
            packageInfo = pm.getPackageInfo(packageName,  
                    PackageManager.GET_SIGNATURES);  
        } catch (PackageManager.NameNotFoundException e) {  
            return null;  
        }  
        if (packageInfo == null){  
            return null;  
        }  
        return packageInfo.signatures;  
    }  

    
    /** 
     * get the signAture value of the signAture. 
     * @param context 
     * @return 
     */  
    public static  String getSign(Context context){  
        PackageManager pm = context.getPackageManager();  
        // Scans every installed package for this app's own name and returns its first signature as
        // text from toCharsString, or null if none matches.
        for (PackageInfo packageInfo : pm  
                .getInstalledPackages(PackageManager.GET_SIGNATURES)) {  
            if (packageInfo.packageName.equals(context.getPackageName())){  
                return packageInfo.signatures[0].toCharsString();  
            }  
        }  
        return null;  
    }  
    
    public static void getSingInfo(Context context) {  
        try {  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pis = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);  
            Signature signs[] = pis.signatures;  
            // Only the first signature's certificate bytes are parsed; any failure is just
            // printed.
            byte[] certBody = signs[0].toByteArray();  
            parseSignature(certBody);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
      
    public static void parseSignature(byte[] signature){  
        try {  
            String pubKey = "";  
            String signNumber = "";  
            // The bytes are read as an X.509 certificate; its signature algorithm, public key,
            // serial number and subject DN go to standard output, and a parse failure is only
            // printed.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");  
            X509Certificate cert = (X509Certificate) certFactory  
                    .generateCertificate(new ByteArrayInputStream(signature));  
            String signName = cert.getSigAlgName();  
            pubKey =cert.getPublicKey().toString();  
            signNumber = cert.getSerialNumber().toString();  
            System.out.println("signName:" + signName);  
            System.out.println("pubKey:" + pubKey);  
            System.out.println("signNumber:" + signNumber);  
            System.out.println("subjectDN:" + cert.getSubjectDN().toString());
        } catch (CertificateException e) {  
            e.printStackTrace();  
        }  
      
    }  

}
