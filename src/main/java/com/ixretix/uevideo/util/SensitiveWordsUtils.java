/*
 * Loads a word list and builds a character trie of nested HashMaps in a static map, then scans
 * text against it to detect, collect or mask those words. The list is JSON, read from a file under
 * the external files directory named after a URL kept in shared preferences, or else from a
 * Base64-encoded asset. Every constructor call rebuilds the static trie. Matching starts at each
 * text position and walks the trie; the minimum rule stops at the first complete word and the
 * maximum rule takes the longest.
 */
package com.ixretix.uevideo.util;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.xmpp.entity.InitConfWordEntity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 敏感词呈树形结构 例如：
 * 敏感词分别为："中国"，"中国人"，"人民"，"解放军"，"解放"，"军人" 首先是记录根
 * 中国---->false---人民--------
 * 		|	  |	    |   |	|		|
 * 		|	  ---人---true   ------>true
 * 		|					|		|
 * 		--->false---解放---false--> true
 * 						 |
 * 						 --军人->ture
 * 根据上述树形结构的存储之后就可以进行检索，假设要搜索"我是中国人"中是不是包含上述敏感词
 * 		  首先找到第一层数是否有值，没有的话在找下一个数 先找到"中"这个字，因为有值 然后向k-v的下一层找（下一个点）结果找到"人"字， *
 * ，true，也就是说找到了一个有上述敏感词的词语，"中国人"，最终结果字数为三
 *
 */
public class SensitiveWordsUtils {

	private static SensitiveWordsUtils instant;
	private Context mContext;
	/**
	 * Child nodes are keyed by Character, and each non-root node also holds the String key isEnd,
	 * with "1" where a word ends and "0" otherwise; the root has no isEnd entry.
	 */
	private static Map sensitiveWordMap;  //过滤词总样本
	private String ENCODING = "UTF-8";    //字符编码

	/**
	 * Pass one of these as matchType; CheckSensitiveWord compares only against minMatchTYpe, so
	 * any value other than 1 behaves as the maximum rule.
	 */
	public static int minMatchTYpe = 1;      //最小匹配规则
	public static int maxMatchType = 2;      //最大匹配规则

	public  SensitiveWordsUtils(Context context) {
		sensitiveWordMap  = initKeyWord(context);
	}

	public static SensitiveWordsUtils getInstant(Context context) {
		// When loading failed the trie stays null, so the next call builds a new instance and
		// tries again.
		if (instant == null||sensitiveWordMap==null) {
			instant = new SensitiveWordsUtils(context.getApplicationContext());
		}
		return instant;
	}
	/**
	 * 读取敏感词库并构建敏感词树
	 */
	@SuppressWarnings("unchecked")

	public Map initKeyWord(Context mContext) {
		this.mContext = mContext;
		try {
				String url=mContext.getSharedPreferences("local_baseinfo",Context.MODE_PRIVATE).getString("key_sensitive_url","");
				List<InitConfWordEntity> lists =null;
			if(TextUtils.isEmpty(url)) {//为null的时候读获取assets默认编码文件
				lists=readSensitiveWordFile("");
			}else{
				// The folder name is the last URL segment up to its first dot: a URL ending in
				// /abc.zip gives the external files directory followed by abc/words.txt.
				String name=CommonData.getExternalFilesDir()+url.substring(url.lastIndexOf('/')+1).split("\\.",-1)[0]+"/words.txt";
				lists=readSensitiveWordFile(name);
			}
				//读取敏感词库
				Set<InitConfWordEntity> set =new HashSet<InitConfWordEntity>(lists);
				//将敏感词库加入到HashMap中
				addSensitiveWordToHashMap(set);
		} catch (Exception e) {
			// Any failure lands here, including a null list from an unreadable asset reaching the
			// HashSet constructor, and the trie keeps the value it had before the call.
			e.printStackTrace();
		}
		return sensitiveWordMap;
	}

	/**
	 * 将敏感词加入到生成的hashMap中
	 * 敏感词对应内容
	 * 中{"国":{"人":{"isEnd":"1"}}}
	 *
	 **/
	@SuppressWarnings("unchecked")
	private void  addSensitiveWordToHashMap(Set<InitConfWordEntity> set) {
			if(set==null){return ;}
		// A fresh map replaces the old trie, so words from an earlier load do not carry over.
		sensitiveWordMap = new HashMap(set.size());     //初始化HashMap的空间大小
		Map nowMap = null;
		Map<String, String> newWorMap = null;
		//获取敏感词的迭代器
		Iterator iterator = set.iterator();
		//敏感词匹配
		while (iterator.hasNext()) {    //遍历敏感词库
			InitConfWordEntity key = (InitConfWordEntity) iterator.next();
			nowMap = sensitiveWordMap;
			for (int i = 0; i < key.w.length(); i++) {    //一条词遍历中...
				char keyChar = key.w.charAt(i);       //转换成char

				// The char is autoboxed to Character here and in CheckSensitiveWord, so lookups
				// find the stored keys and never clash with the String key isEnd.
				Object wordMap =  nowMap.get(keyChar);       //遍历当前词库

				if (wordMap != null) {        //如果存在，则直接赋值
					nowMap = (Map) wordMap;
				} else {     //不存在则，则构建一个map，并将isEnd设置为0，因为他不是最后一个
					newWorMap = new HashMap<String, String>();
					newWorMap.put("isEnd", "0");     //不是最后一个
					nowMap.put(keyChar, newWorMap);
					nowMap = newWorMap;
				}
				// The end mark is set even on an existing node, so adding 中国 after 中国人 still marks
				// 国 as an end, and insertion order does not matter.
				if (i == key.w.length() - 1) {
					nowMap.put("isEnd", "1");    //最后一个
				}
			}
		}
	}

	/**
	 * 读取敏感词库文件，路径为空时读取assets中的默认词库
	 *
	 */
	@SuppressWarnings("unchecked")
	private List<InitConfWordEntity> readSensitiveWordFile(String filePath) throws Exception {
		List<InitConfWordEntity> lists = new ArrayList<InitConfWordEntity>();

		Gson gson = new Gson();
		InputStreamReader read;
		// A non-empty path whose file is absent falls back to the default asset, the same as an
		// empty path.
		if(!TextUtils.isEmpty(filePath)) {
            File file=new File(filePath);//考虑到编码格式
            // The stream is opened only when the file exists; otherwise the default list is used.
            read = null;
            try {
                if (file.isFile() && file.exists()) { //判断文件是否存在
                    read = new InputStreamReader(new FileInputStream(file), ENCODING);
                    lists = new ArrayList<>();
                    BufferedReader bufferedReader = new BufferedReader(read);
                    String txt = null;
                    StringBuffer buffer = new StringBuffer();
                    // Lines are joined without separators, so the JSON must still parse with its
                    // newlines removed.
                    while ((txt = bufferedReader.readLine()) != null) {    //读取文件内容
                        buffer.append(txt);

                    }
                    lists = gson.fromJson(buffer.toString(), new TypeToken<ArrayList<InitConfWordEntity>>() {
                    }.getType());
                } else {
                    lists = gson.fromJson(getDefaultSensitiveWordDecodeString(), new TypeToken<ArrayList<InitConfWordEntity>>() {
                    }.getType());
                }
            }catch (Exception e) {
                throw e;
            } finally {
                if (read != null) {
                    read.close();     //关闭文件流
                }
            }
        }else{
            lists = gson.fromJson(getDefaultSensitiveWordDecodeString(), new TypeToken<ArrayList<InitConfWordEntity>>() {
            }.getType());
        }



		return lists;

	}

	/**
	 * 判断文字是否包含敏感字符
	 * @param txt 文字
	 * @param matchType  匹配规则      1：最小匹配规则，2：最大匹配规则
	 * @return 若包含返回true，否则返回false
	 */
	public boolean isContaintSensitiveWord(String txt, int matchType) {
		boolean flag = false;
		// Every start position is checked even after a match is found; the result only says
		// whether any match exists.
		for (int i = 0; i < txt.length(); i++) {
			int matchFlag = CheckSensitiveWord(txt, i, matchType);      //判断是否包含敏感字符
			if (matchFlag > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取文字中的敏感词
	 *
	 *  @param txt
	 *  @param matchType
	 *  @return
	 */
	public Set<String> getSensitiveWord(String txt, int matchType) {
		Set<String> sensitiveWordList = new HashSet<String>();      //用于收集敏感词
		for (int i = 0; i < txt.length(); i++) {
			int length = CheckSensitiveWord(txt, i, matchType);
			if (length > 0) {    //存在,加入list中
				sensitiveWordList.add(txt.substring(i, i+length));
				// Jumping past the word means a word starting inside it is not collected: with 中国人
				// and 人民 in the list, 中国人民 under the maximum rule yields only 中国人.
				i = i + length - 1;         //减1的原因，是因为for会自增
			}
		}

		return sensitiveWordList;
	}


	 /* 替换敏感字字符
	 * @param txt
	 * @param matchType
	 * @param replaceChar 替换字符
	 * @return
	 */
	public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
		Set<String> set = getSensitiveWord(txt, matchType);
		for(String word:set){
			String replaceString = getReplaceChars(replaceChar, word.length());
			// String.replace masks every occurrence of the word, not only where the scan found it,
			// with a mask as long as the word; * and a three-character word give ***.
			txt = txt.replace(word, replaceString);
		}
		return txt;
	}

	/**
	 * 获取替换字符串
	 * @param replaceChar
	 *  @param length
	 *  @return
	 */
	private String getReplaceChars(String replaceChar, int length) {
		String resultReplace = replaceChar;
		for (int i = 1; i < length; i++) {
			resultReplace += replaceChar;
		}

		return resultReplace;
	}

	/**
	 * 检查文字中是否包含敏感字符，检查规则如下：<br>
	 * 如果存在，则返回敏感词字符的长度，不存在返回0
	 *
	 * @param txt
	 *  @param beginIndex
	 *  @param matchType
	 *  @return，如果存在，则返回敏感词字符的长度，不存在返回0
	 */
	@SuppressWarnings("unchecked")
	public int CheckSensitiveWord(String txt, int beginIndex, int matchType) {
		boolean flag = false;    //敏感词结束标识位：用于敏感词只有1位的情况
		int matchFlag = 0;     //匹配标识数默认为0
		int endFlag = 0;
		char word = 0;
		Map nowMap = sensitiveWordMap;
		// Trace with 中国 and 中国人民 in the list and text 中国人. 中 and 国 match, and 国 ends a word, so
		// endFlag is 2. 人 matches as count 3 but ends nothing, and then the text runs out. The
		// maximum rule returns 2; the minimum rule stops at 国 and also returns 2.
		for (int i = beginIndex; i < txt.length(); i++) {
			word = txt.charAt(i);
			nowMap = (Map) nowMap.get(word);     //获取指定key
			if (nowMap != null) {     //存在，则判断是否为最后一个
				matchFlag++;     //找到相应key，匹配标识+1 
				if ("1".equals(nowMap.get("isEnd"))) {       //如果为最后一个匹配规则,结束循环，返回匹配标识数
					flag = true;       //结束标志位为true
					endFlag = matchFlag;
					if (minMatchTYpe == matchType) {    //最小规则，直接返回,最大规则还需继续查找
						break;
					}
				}
			} else {     //不存在，直接返回
				break;
			}
		}
		// The result is the length up to the last complete word on the path.
		matchFlag = endFlag;
		if (matchFlag < 1 || !flag) {        //长度必须大于等于1，为词 
			matchFlag = 0;
		}
		return matchFlag;
	}

	/**
	 *过滤敏感词并返回一个新的字符串
	 * @param str
	 * @param replaceChar
	 * @return
	 */
	public String filterSensitiveWord(String str, String replaceChar){
		// Before a successful load the trie is null and the text comes back unchanged; empty or
		// null text is also returned as is.
		if(sensitiveWordMap !=null) {
			if (!TextUtils.isEmpty(str)) {
				str = replaceSensitiveWord(str, SensitiveWordsUtils.maxMatchType, replaceChar);
			}
		}
		return str;
	}

	public  byte[] InputStreamToByte(InputStream is) throws IOException {

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;

	}

	private String getDefaultSensitiveWordDecodeString() {
		InputStream is;
		String dstStr = null;
		try {
			is = mContext.getResources().getAssets().open("words.data");
			// The asset bytes become a String with the platform default charset and are
			// Base64-decoded, and the result is turned into a String the same way; an IOException
			// leaves the result null.
			dstStr =new String(InputStreamToByte(is));
			dstStr = new String(new BASE64Decoder().decodeBuffer(dstStr));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return dstStr;

	}

}
