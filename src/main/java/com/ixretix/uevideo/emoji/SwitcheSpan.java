/*
 * Converts chat text between emoji chars, drawable resource ids, image spans and inline markup,
 * using tables from EmojiSpecies. The span builders walk the text one char at a time, look each
 * char up in the buildEmojiCodeResId map and attach an ImageSpan over that position, leaving the
 * chars themselves unchanged. The string converters either rebuild the text char by char from a
 * map or run String.replace once per index of the parallel arrays mEmojiCodeStr, mEmojiCodePansi
 * and mEmojiResId, which must line up entry for entry.
 */
package com.ixretix.uevideo.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.DipUtils;

import java.util.HashMap;
import java.util.Vector;

public class SwitcheSpan {

	private static final String TAG = "SwitcheSpan";

	/**
	 * 用相应的表情图片，替换表情文字
	 * @param context
	 * @param text
	 * @param emotionSize
     * @return
     */
	public static SpannableStringBuilder setChangeEmoji(Context context,CharSequence text,int emotionSize){

		// Map keys are one-char strings, so only emoji that fit in a single UTF-16 char can match,
		// and each match gets its own square span of emotionSize pixels. Example: for "ab" where
		// only 'b' is in the map, one span covers index 1 to 2.
		HashMap<String , Integer> map = EmojiSpecies.getInstance().buildEmojiCodeResId();

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

		 Drawable drawable = null;
		 int emojiResId;

		 for (int j = 0; j < text.length(); j++) {

			 if (map.containsKey(text.charAt(j) + "")) {
				 emojiResId = map.get(text.charAt(j) + "");
				 drawable = context.getApplicationContext().getResources().getDrawable(emojiResId);
				 // A drawable from resources starts with empty bounds and ImageSpan draws it at
				 // its bounds, so without this the emoji would not show.
				 drawable.setBounds(0, 0, emotionSize, emotionSize);
				 ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				 spannableStringBuilder.setSpan(imageSpan, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 }

		 }

		return spannableStringBuilder;
	}

	/**
	 * 根据表情文字得到相应的表情id
	 * @param text
	 * @return
     */
	public static int getEmojiDrawable(CharSequence text){

		// Each matching char overwrites emojiResId, so the id of the last emoji in text wins; with
		// no match, or empty text, the result is R.drawable.smiley_2.
		HashMap<String , Integer> map = EmojiSpecies.getInstance().buildEmojiCodeResId();

		int emojiResId = R.drawable.smiley_2;

		for (int j = 0; j < text.length(); j++) {
			if (map.containsKey(text.charAt(j) + "")) {
				emojiResId = map.get(text.charAt(j) + "");
			}
		}

		return emojiResId;
	}

	/**
	 * 根据图片获取到表情转换的字符串
	 * @param emotionId
	 * @return
     */
	public static String getEmojiResIdTo16(String emotionId) {

		// Returned when no id matches. Ids are compared as decimal strings, the first match picks
		// the code at the same index of mEmojiCodePansi, and emotionId must be non-null since
		// equals is called on it.
		String emotionStr = "\ue001";//做一个默认的

		for (int i = 0; i < EmojiSpecies.mEmojiResId.length; i++) {

			if (emotionId.equals(EmojiSpecies.mEmojiResId[i]+"")) {
				emotionStr = EmojiSpecies.mEmojiCodePansi[i];
				break;//终止整个循环
			}

		}

		return emotionStr;
	}

	/**
	 * 返回被spanned替换后的字符串
	 *
	 * @param context
	 * @param text
     * @return
     */
	public static String getTextStr(Context context,CharSequence text){

        HashMap<String , Integer> map = EmojiSpecies.getInstance().buildEmojiCodeResId();

		String ss = "";

		 // Each mapped char becomes markup carrying its resource id, other chars are copied.
		 // Example: "a" followed by a mapped char whose id is 5 gives "a1<chatcommon_img size='0'
		 // src='5'/>".
		 for (int j = 0; j < text.length(); j++) {
			 if(map.containsKey(text.charAt(j)+"")) {
				 int emotionId = map.get(text.charAt(j)+"");
				 String spanned2 = "1<chatcommon_img size='0' "+ "src='"+emotionId+"'/>";
				 ss = ss + spanned2;
			 }
			 else {
				 ss = ss + text.charAt(j);
			 }
		 }

        return ss;

	}
	/**
	 * 用相应的表情图片，替换表情文字
	 * @param context
	 * @param text
     * @return
     */
	public static SpannableStringBuilder setChangeEmoji(Context context,CharSequence text){

		HashMap<String , Integer> map = EmojiSpecies.getInstance().buildEmojiCodeResId();

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

		 Drawable drawable = null;
		 int emojiResId;

		 for (int j = 0; j < text.length(); j++) {

			 if (map.containsKey(text.charAt(j) + "")) {
				 emojiResId = map.get(text.charAt(j) + "");
				 drawable = context.getApplicationContext().getResources().getDrawable(emojiResId);
				 // Same as the first setChangeEmoji, but each side is DipUtils.dip2px(context, 20)
				 // rather than a caller-given size.
				 drawable.setBounds(0, 0, DipUtils.dip2px(context,20), DipUtils.dip2px(context,20));
				 ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				 spannableStringBuilder.setSpan(imageSpan, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 }

		 }

		return spannableStringBuilder;
	}
	/**
	 * 用相应的表情图片，替换表情文字
	 * @param smileStr
	 * @return
     */
	public static String getSmileStr(String smileStr){

		HashMap<String , String> map = EmojiSpecies.getInstance().buildEmojiCodemEmojiCodeStr();

		String smileStr1 = "";
		for (int j = 0; j < smileStr.length(); j++) {
			 if(map.containsKey(smileStr.charAt(j)+"")) {
				 smileStr1 = smileStr1 + map.get(smileStr.charAt(j) + "");
			 }
			 else {
				 smileStr1 = smileStr1 + smileStr.charAt(j);
			 }
		}

		 return smileStr1;

	}
	
	/**
	 * 得到16进制的值
	 * @Explain description：用相应的Unicode替换等效的表情符号
	 * @param strMessage
	 * @return
	 */
    public static String getSmileUniCode(String strMessage) {  
        if (!KOStringUtil.getInstance().isNull(strMessage)) {  
            // Replacements run in array order on the already changed string, so a later
            // mEmojiCodeStr entry can match text an earlier replacement produced; input that
            // KOStringUtil.isNull accepts is returned as is.
            for (int i = 0; i < EmojiSpecies.mEmojiCodeStr.length; i++) {  
                strMessage = strMessage.replace(EmojiSpecies.mEmojiCodeStr[i], EmojiSpecies.mEmojiCodePansi[i]);  
            }  
        }  
        return strMessage;  
    } 
    
	/**
	 * 类似String.split(String); 
	 * @param original 需要分割的字符串
	 * @param regex 分割的子字符串
	 * @return
	 */
	public static String[] Split(String original, String regex) { 	
		String[] result;
		Vector<String> list = new Vector<String>(); 
		int offset = 0;
		// regex is matched literally with indexOf, not as a regular expression, and empty pieces
		// are kept, trailing ones too, unlike String.split. Example: Split("a,,b,", ",") gives
		// "a", "", "b", "". Text with no match yields a one-element array holding original.
		int currIndex = original.indexOf(regex); 		
		int i = 0; 		
		while (currIndex < original.length() && currIndex != -1) { 			
			list.addElement(original.substring(offset, currIndex));
			offset = currIndex + regex.length();
			currIndex = original.indexOf(regex, currIndex + regex.length());
		} 		
		list.addElement(original.substring(offset));
		int size = list.size();
		result = new String[size]; 		
		while (i < result.length) {
			result[i] = list.elementAt(i); 			
			i++; 		
		} 		
		return result; 
	}
	
	/**
	 * 替换字符串中的所有String
	 * @param strOriginal 源字符串
	 * @param regex 被替换的子字符串
	 * @param strnew 新的字符串
	 * @return
	 */
	public static String replaceAll(String strOriginal, String regex,
			String strnew) {
		String strfinal = "";
		try {
			// Joining the pieces with strnew replaces every literal match; any exception, such as
			// from a null strOriginal, is printed and leaves an empty result.
			String[] strs = Split(strOriginal, regex);
			strfinal = strs[0];
			for (int i = 1, len = strs.length; i < len; i++) {
				strfinal = strfinal + strnew + strs[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The whole result is trimmed even when nothing was replaced. Example: replaceAll(" a-b ",
		// "-", "+") returns "a+b".
		return strfinal.trim();
	}
	
	/**
	 * 用相应的表情图片，替换表情文字的皮肤
	 * @param A_Context
	 * @param Resid	表情的id
	 * @param text	表情描述先定义为"000"
	 * @return
     */
	public static SpannableStringBuilder setChangeEmoji(Context A_Context,int Resid,String text){
		// Three placeholder chars give the image text to cover; a null text becomes "null000".
		text = text+"000";

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

		Drawable drawable = null;

			drawable = A_Context.getApplicationContext().getResources().getDrawable(Resid);
			drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			// Only the last three chars, the placeholder, are spanned, and the drawable keeps its
			// intrinsic size. Example: text "Lv" puts the image over index 2 to 5.
			spannableStringBuilder.setSpan(imageSpan, text.length()-3, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


		return spannableStringBuilder;
	}
	
	/**
	 * 把字符串中的表情符号转换成相应的图片id
	 * @param strChat 聊天的消息
	 * @param A_imgSize 图片的宽高
	 * @return 以textview可识别的html代码
	 */
	public static String textToImageId(String strChat,int A_imgSize){
		
		//表情文字进行处理
		if (!TextUtils.isEmpty(strChat)) {
			for (int i = 0; i < EmojiSpecies.mEmojiCodeStr.length; i++) {
				// Each mEmojiCodeStr entry becomes an img tag whose src is the resource id at the
				// same index, sized A_imgSize on both sides; null or empty input is returned
				// unchanged.
				strChat=strChat.replace(EmojiSpecies.mEmojiCodeStr[i],"<img src='"+EmojiSpecies.mEmojiResId[i]+"' width='"+A_imgSize+"' height='"+A_imgSize+"'/>");
			}
		}

		return strChat;
	}
}
