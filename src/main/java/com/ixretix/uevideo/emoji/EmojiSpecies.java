/*
 * Holds three parallel tables indexed by emoji position and, on the first getInstance call, splits
 * the images into the panel pages of mEmoPages. The two build methods turn the tables into lookups
 * keyed by the in-text character; each call returns a new map.
 */
package com.ixretix.uevideo.emoji;

import com.ixretix.uevideo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情表：第i个表情在消息中写作mEmojiCodeStr[i]（Unicode表情），在输入框和显示时用单个字符
 * mEmojiCodePansi[i]代替，图片为mEmojiResId[i]。
 */
public class EmojiSpecies {

	/** 每页表情数，每页最后再加一个删除键 */
	private static final int PAGE_SIZE = 20;

	/**
	 * The three arrays must keep the same length and order: the build methods walk mEmojiCodePansi
	 * and read the other two at the same index.
	 */
	public static final String[] mEmojiCodeStr = { "\uD83D\uDE0A", "\uD83D\uDE03", "\uD83D\uDE0D", "\uD83D\uDE0E",
			"\uD83D\uDE22", "\uD83D\uDE20", "\uD83D\uDE0C", "\uD83D\uDE09", "\uD83D\uDE2E", "\uD83D\uDE18",
			"\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE3B", "\uD83D\uDE0F", "\uD83D\uDE2D", "\uD83D\uDE21",
			"\uD83D\uDE34", "\uD83D\uDE1C", "\uD83D\uDE32", "\uD83D\uDE1A" };

	public static final String[] mEmojiCodePansi = { "\ue001", "\ue002", "\ue003", "\ue004", "\ue005", "\ue006",
			"\ue007", "\ue008", "\ue009", "\ue00a", "\ue00b", "\ue00c", "\ue00d", "\ue00e", "\ue00f", "\ue010",
			"\ue011", "\ue012", "\ue013", "\ue014" };

	public static final int[] mEmojiResId = { R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03,
			R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
			R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13,
			R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
			R.drawable.emoji_19, R.drawable.emoji_20 };

	/** 表情面板的各页：每页的表情图片id，最后一个是删除键 */
	public static ArrayList<int[]> mEmoPages = new ArrayList<int[]>();

	/**
	 * Created on the first getInstance call; mEmoPages stays empty until then.
	 */
	private static EmojiSpecies instance;

	private EmojiSpecies() {
		// Clearing keeps the pages from doubling if the constructor ever runs again.
		mEmoPages.clear();
		for (int start = 0; start < mEmojiResId.length; start += PAGE_SIZE) {
			// With 20 images and PAGE_SIZE 20: start 0 gives count 20 and a 21-slot page whose
			// last slot is the delete key; start 20 ends the loop, so there is one page. With 25
			// images a second page would hold 5 plus delete.
			int count = Math.min(PAGE_SIZE, mEmojiResId.length - start);
			int[] page = new int[count + 1];
			System.arraycopy(mEmojiResId, start, page, 0, count);
			page[count] = R.drawable.emoji_delete;
			mEmoPages.add(page);
		}
	}

	public static EmojiSpecies getInstance() {
		if (instance == null) {
			instance = new EmojiSpecies();
		}
		return instance;
	}

	/** 表情字符 -> 表情图片id */
	public HashMap<String, Integer> buildEmojiCodeResId() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < mEmojiCodePansi.length; i++) {
			map.put(mEmojiCodePansi[i], mEmojiResId[i]);
		}
		return map;
	}

	/** 表情字符 -> 消息中的表情写法 */
	public HashMap<String, String> buildEmojiCodemEmojiCodeStr() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < mEmojiCodePansi.length; i++) {
			map.put(mEmojiCodePansi[i], mEmojiCodeStr[i]);
		}
		return map;
	}
}
