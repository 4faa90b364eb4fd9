/*
 * String helpers built around Split, which cuts on a literal delimiter rather than a regular
 * expression; getSubString, getFrontSub, replace and replaceAll go through it, and getClientString
 * and getJADInfo chain those. getInstance returns a new object each call, and no state is kept.
 * Most methods print caught exceptions and return a partial or fallback value.
 */
package com.ixretix.uevideo.xmpp.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class KOStringUtil {
	public static KOStringUtil getInstance() {
		return new KOStringUtil();
	}
	
	/***
	 * 获取字节数组的字符串
	 * @param b
	 * @return
	 */
	public String getClientString(byte[] b){
		String result="";
		String[] charlist={"utf-8","ISO-8859-1","gbk","gb2312"};
		boolean succ=false;
		try {
			// A default-charset decode does not throw for a real array, so the charset list only
			// runs if it fails; a null array makes every attempt fail and yields "".
			result=new String(b,0,b.length);
			succ=true;
		} catch (Error e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (succ==false) {
			for (int i = 0; i < charlist.length; i++) {
				try {
					result=new String(b,0,b.length,charlist[i].toLowerCase());
						succ=true;
					} catch (Error | Exception e) {
					}
				if (succ==false) {
					try {
						result=new String(b,0,b.length,charlist[i].toUpperCase());
						succ=true;
					} catch (Error e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (succ==true) {
					break;
				}
			}
			
		}
		
		// Runs on every result, so "a b&amp;c" becomes "a%20b&c"; replaceAll also trims the end
		// result.
		try {
			String[] oldStr={
				" ",
				"amp;"
			};
			
			String[] newStr={
				"%20",
				""
			};
			for (int i = 0; i < oldStr.length; i++) {
				result=replaceAll(result, oldStr[i], newStr[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 格式化数字
	 * @param num 数值
	 * @param s 格式
	 * @return
	 */
	public String KONumFormat(int num, int s) {
		// The s zeros set a minimum digit count: 7 with s 3 gives "007", while 1234 with s 2 stays
		// "1234".
		String strNm = "";
		for (int i = 0; i < s; i++) {
			strNm += "0";
		}
		try {
			DecimalFormat tDF = new DecimalFormat(strNm);
			strNm = tDF.format(num);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return strNm;
	}
	
	/**
	 * 使用一个字符串从当前字符串中分割多个字符串
	 * @param originalString
	 * @param spString
	 * @return
	 */
	public String[] Split(String originalString, String spString) {
		Vector<String> listSp = new Vector<String>();
		int startPos = 0;
		// Each hit adds the text since the last one, and the tail is always added, so "a,,b" on
		// "," gives ["a","","b"] and text without the delimiter gives one element.
		int endPos = originalString.indexOf(spString);
		while (endPos < originalString.length() && endPos != -1) {
			listSp.addElement(originalString.substring(startPos, endPos));
			startPos = endPos + spString.length();
			endPos = originalString.indexOf(spString, endPos + spString.length());
		}
		listSp.addElement(originalString.substring(startPos));
		String[] parts = new String[listSp.size()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = listSp.elementAt(i);
		}
		return parts;
	}
	
	/**
	 * 获取两个字符之间的字符串(包括分隔字符 ,如果要获取一串链接中所有页面的文本用"<A>","</A>"
	 * 如果要获取第N个页面文本，只需要调整split数组中索引值即可 也就是split[索引]
	 * @param srcText
	 * @param begin   开始字符
	 * @param end     结束字符
	 * @return
	 */
	public String getSubString(String srcText, String begin, String end) {
		// Keeps the text after the first begin up to any second begin, then cuts it at the first
		// end: ("x<A>hi</A>y", "<A>", "</A>") gives "hi"; a missing begin makes index 1 fail and
		// returns "".
		String returnText = srcText;
		try {
			if (!begin.equals(""))
				returnText = this.Split(returnText, begin)[1];
		} catch (Exception e) {
			e.printStackTrace();
			// 开始字符查找失败时返回空串
			return "";
		}
		try {
			if (!end.equals(""))
				returnText = this.Split(returnText, end)[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnText.trim();
	}
	
	/**
	 * 获取两个字符串之间的最前面的字符串+字符串之间的第一个字符串
	 * @param splitString
	 * @param begin   开始字符
	 * @param end     结束字符
	 * @return
	 */
	public String getFrontSub(String splitString, String begin, String end) {
		// If begin is absent, Split returns the whole string as element 0, so no exception occurs
		// here.
		String returnText = splitString;
		try {
			if (!begin.equals(""))
				returnText = this.Split(returnText, begin)[0];
		} catch (Exception e) {
			e.printStackTrace();
			// 开始字符处理失败时返回空串
			return "";
		}
		// Keeps the text after the last end, skipping one character: "a/b/c" with "/" gives "c";
		// with no end, lastIndexOf gives -1 and the whole text stays.
		try {
			if (!end.equals(""))
				returnText = returnText.substring(returnText.lastIndexOf(end) + 1, returnText.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnText.trim();
	}

	/**
	 * 替换掉指定的字符串
	 * @param strSource
	 * @param strFrom
	 * @return  新的字符串
	 */
	public String replace(String strSource, String strFrom) {
		String strDest = "";
		try {
			String[] litStr = this.Split(strSource, strFrom);
			for (int i = 0; i < litStr.length; i++) {
				strDest += litStr[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDest.trim();
	}

	/**
	 * 将匹配到的所有字符替换成新的字符。
	 * @param strSource
	 * @param strFrom
	 * @param strTo
	 * @return String
	 */
	public String replaceAll(String strSource, String strFrom, String strTo) {
		// Puts strTo between the pieces: (" a b ", " ", "%20") splits to ["","a","b",""] and
		// becomes "%20a%20b%20".
		String strDest = "";
		try {
			String[] strArray = this.Split(strSource, strFrom);
			strDest = strArray[0];
			for (int i = 1; i < strArray.length; i++) {
				strDest += strTo + strArray[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDest.trim();
	}
	
	/**
	 * 解析JAD文件，获取应用的包地址，安装结果提示地址，安装包大小
	 * @param message
	 * @return 解析失败时返回null
	 */
	public String[] getJADInfo(String message) {
		String t="";
		String[] jadinfo=null;
		try {
			String[] info=new String[3];
			// Spaces are removed first, so each value runs from its key to the next newline, with
			// a trailing carriage return trimmed; a missing key leaves that slot as "".
			t=KOStringUtil.getInstance().replaceAll(message," ","");
			info[0]=KOStringUtil.getInstance().getSubString(t.trim(),"MIDlet-Jar-URL:","\n");
			info[0]=KOStringUtil.getInstance().replaceAll(info[0],"%20","");//将URL的空格删掉
			info[1]=KOStringUtil.getInstance().getSubString(t.trim(),"MIDlet-Install-Notify:","\n");
			info[1]=KOStringUtil.getInstance().replaceAll(info[1],"%20","");
			info[2]=KOStringUtil.getInstance().getSubString(t.trim(),"MIDlet-Jar-Size:","\n");
			info[2]=KOStringUtil.getInstance().replaceAll(info[2],"%20","");
			jadinfo=info;
		} catch (Error e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jadinfo;
	}

    public String Utf8URLencode(String text) {  
        StringBuffer result = new StringBuffer();  
        for (int i = 0; i < text.length(); i++) {  
            char c = text.charAt(i);  
            // Characters up to 255 are copied as they are; others become %XX per UTF-8 byte, so
            // U+4E2D becomes "%E4%B8%AD".
            if (c >= 0 && c <= 255) {  
                result.append(c);  
            } else {  
            	byte[] b=new byte[0];  
                try {  
                    b = Character.toString(c).getBytes("UTF-8");  
                } catch (Exception ex) {  
                }  
                for (int j = 0; j < b.length; j++) {  
                    int k = b[j];  
                    // Bytes are signed, so -28 becomes 228, written as E4.
                    if (k < 0)  
                    	k += 256;  
                    result.append("%" + Integer.toHexString(k).toUpperCase());  
                }  
            }  
        }  
        return result.toString();  
    }
    
    public String fotmatDate(Date date){
    	SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return format.format(date);
    }
    
    public boolean isNull(String msg){
    	// The text "null" counts as empty, as produced by SharePreferenceSave string reads for a
    	// missing key.
    	return msg==null||"".equals(msg)||"null".equals(msg);
    }
}
