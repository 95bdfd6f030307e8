/*
 * Computes the MD5 of a string as 32 lowercase hex digits and compares strings against such a
 * digest.
 */
package cn.com.torlario.icsp.commons.util;

import cn.com.torlario.icsp.commons.web.rest.exception.YuspCommonException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Objects;

/*******************************************************
 *@ClassName: MD5Util
 *@Description: MD5算法工具类
 ********************************************************
 */
public final class MD5Util {
	
	private static final String MD5 = "MD5";
	
	public static final String md5(String content) throws YuspCommonException { 
		byte[] secretBytes = null;
	    // content.getBytes() uses the platform default charset, so non-ASCII text can hash
	    // differently on another platform.
	    try { 
	        // 算法对象
	        secretBytes = MessageDigest.getInstance(MD5).digest(content.getBytes());
	    } catch (Exception e) {
	    	//提示算法不存在
	        throw new YuspCommonException("This MD5 algorithm does not exist!");
	    }
 
	    // BigInteger drops leading zeros; a digest whose first byte is 0x0a yields 31 digits, and
	    // the loop pads it back to 32.
	    String md5code = new BigInteger(1, secretBytes).toString(16);
	    // 左侧补0至32位
	    while (md5code.length() < 32) {
	        md5code = "0" + md5code;
	    }
	    return md5code;
	}
	
	public static final boolean check(String content, String md5String) {
		// A null md5String gives false, and the match is case-sensitive, so an uppercase digest
		// never matches.
		return Objects.equals(md5String, md5(content));
	}
	 
}
