/*
 * Maps the app's level numbers to drawable and resource ids kept in static arrays, and draws a
 * user's level badge into an item view. setRichLevelBgResource gives the badge ImageView and its
 * overlay ImageView the same dp-sized box. It then fills the badge with a default level drawable,
 * an image loaded with Glide, or custom text over a special background, chosen by an optional
 * RichKeyEntity. getUserLevelEntity and getShineLevel read the same "@@"-separated level string:
 * the first segment gives the per-user entity and the eighth gives the shine level. showShineLevel
 * turns a shine level from 1 to 10 into a looping frame animation on the overlay, and the only
 * instance state is the Activity used for dp-to-pixel conversion.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;

/**
 * 关于用户各个相关等级管理的逻辑类
 */

public class LevelManageLogic 
{
	/**
	 * Indexed directly by level with 56 entries: indices 0 to 49 each have their own drawable and
	 * indices 50 to 55 all repeat userlevel50, so every level from 50 to 55 shows the same picture
	 * and stays in bounds.
	 */
	public static final int[] mUserLevelsDrawable = { R.drawable.userlevel00, R.drawable.userlevel01, R.drawable.userlevel02,
			R.drawable.userlevel03, R.drawable.userlevel04, R.drawable.userlevel05, R.drawable.userlevel06, R.drawable.userlevel07,
			R.drawable.userlevel08, R.drawable.userlevel09, R.drawable.userlevel10, R.drawable.userlevel11, R.drawable.userlevel12,
			R.drawable.userlevel13, R.drawable.userlevel14, R.drawable.userlevel15, R.drawable.userlevel16, R.drawable.userlevel17,
			R.drawable.userlevel18, R.drawable.userlevel19, R.drawable.userlevel20, R.drawable.userlevel21, R.drawable.userlevel22,
			R.drawable.userlevel23, R.drawable.userlevel24, R.drawable.userlevel25, R.drawable.userlevel26, R.drawable.userlevel27,
			R.drawable.userlevel28, R.drawable.userlevel29, R.drawable.userlevel30, R.drawable.userlevel31, R.drawable.userlevel32,
			R.drawable.userlevel33, R.drawable.userlevel34, R.drawable.userlevel35, R.drawable.userlevel36, R.drawable.userlevel37,
			R.drawable.userlevel38,R.drawable.userlevel39,R.drawable.userlevel40,R.drawable.userlevel41, R.drawable.userlevel42, 
			R.drawable.userlevel43,R.drawable.userlevel44,R.drawable.userlevel45,R.drawable.userlevel46,R.drawable.userlevel47, 
			R.drawable.userlevel48,R.drawable.userlevel49,R.drawable.userlevel50,R.drawable.userlevel50,R.drawable.userlevel50, 
			R.drawable.userlevel50,R.drawable.userlevel50,R.drawable.userlevel50
	};

	

	// 自定义文字等级使用的用户等级图片（46到50级）
	public static final int[] mUserCustomLevelsDrawable = { 
		       R.drawable.userlevel45_nc, R.drawable.userlevel46_nc, R.drawable.userlevel47_nc,
			R.drawable.userlevel48_nc, R.drawable.userlevel49_nc
			};

	/**
	 * Holds ids of string-array resources, not drawables: 41 entries, a single first entry
	 * followed by four groups of ten. mTalentLevelsDrawable below has 81 entries, so an index
	 * above 40 is in range only for the drawable array.
	 */
	public static final int[] mTalentLevels = { R.array.internshipartists_talent,
		R.array.hearts1_talent, R.array.hearts2_talent, R.array.hearts3_talent, R.array.hearts4_talent, R.array.hearts5_talent, R.array.hearts6_talent, R.array.hearts7_talent, R.array.hearts8_talent,
		R.array.hearts9_talent, R.array.hearts10_talent,
		R.array.bluediamond1_talent, R.array.bluediamond2_talent, R.array.bluediamond3_talent, R.array.bluediamond4_talent, R.array.bluediamond5_talent, R.array.bluediamond6_talent,
		R.array.bluediamond7_talent, R.array.bluediamond8_talent, R.array.bluediamond9_talent, R.array.bluediamond10_talent,
		R.array.purplecrown1_talent, R.array.purplecrown2_talent, R.array.purplecrown3_talent,
		R.array.purplecrown4_talent, R.array.purplecrown5_talent, R.array.purplecrown6_talent,
		R.array.purplecrown7_talent, R.array.purplecrown8_talent, R.array.purplecrown9_talent,
		R.array.purplecrown10_talent,   
		R.array.goldcrown1_talent, R.array.goldcrown2_talent, R.array.goldcrown3_talent,
		R.array.goldcrown4_talent, R.array.goldcrown5_talent, R.array.goldcrown6_talent,
		R.array.goldcrown7_talent, R.array.goldcrown8_talent,  R.array.goldcrown9_talent,
		R.array.goldcrown10_talent
		};
	
	/**
	 * 81 drawables: one first entry, ten each for the hearts, blue diamond and purple crown
	 * groups, then fifty gold crown entries. Only the first 41 positions have a counterpart in
	 * mTalentLevels.
	 */
	public static final int[] mTalentLevelsDrawable = { 
			R.drawable.talent_practice,
			R.drawable.talent_hearts01, R.drawable.talent_hearts02, R.drawable.talent_hearts03,
			R.drawable.talent_hearts04, R.drawable.talent_hearts05, R.drawable.talent_hearts06,
			R.drawable.talent_hearts07,R.drawable.talent_hearts08, R.drawable.talent_hearts09,
			R.drawable.talent_hearts10,
			R.drawable.talent_bluediamond01, R.drawable.talent_bluediamond02, R.drawable.talent_bluediamond03,
			R.drawable.talent_bluediamond04, R.drawable.talent_bluediamond05, R.drawable.talent_bluediamond06,
			R.drawable.talent_bluediamond07,R.drawable.talent_bluediamond08, R.drawable.talent_bluediamond09,
			R.drawable.talent_bluediamond10,
			R.drawable.talent_purplecrown01, R.drawable.talent_purplecrown02, R.drawable.talent_purplecrown03,
			R.drawable.talent_purplecrown04, R.drawable.talent_purplecrown05, R.drawable.talent_purplecrown06,
			R.drawable.talent_purplecrown07,R.drawable.talent_purplecrown08, R.drawable.talent_purplecrown09,
			R.drawable.talent_purplecrown10,
			R.drawable.talent_goldcrown01, R.drawable.talent_goldcrown02, R.drawable.talent_goldcrown03,
			R.drawable.talent_goldcrown04, R.drawable.talent_goldcrown05, R.drawable.talent_goldcrown06,
			R.drawable.talent_goldcrown07,R.drawable.talent_goldcrown08, R.drawable.talent_goldcrown09,
			R.drawable.talent_goldcrown10, R.drawable.talent_goldcrown11, R.drawable.talent_goldcrown12,
			R.drawable.talent_goldcrown13, R.drawable.talent_goldcrown14, R.drawable.talent_goldcrown15,
			R.drawable.talent_goldcrown16, R.drawable.talent_goldcrown17, R.drawable.talent_goldcrown18,
			R.drawable.talent_goldcrown19, R.drawable.talent_goldcrown20, R.drawable.talent_goldcrown21,
			R.drawable.talent_goldcrown22, R.drawable.talent_goldcrown23, R.drawable.talent_goldcrown24,
			R.drawable.talent_goldcrown25, R.drawable.talent_goldcrown26, R.drawable.talent_goldcrown27,
			R.drawable.talent_goldcrown28,  R.drawable.talent_goldcrown29,
			R.drawable.talent_goldcrown30, R.drawable.talent_goldcrown31, R.drawable.talent_goldcrown32,
			R.drawable.talent_goldcrown33, R.drawable.talent_goldcrown34, R.drawable.talent_goldcrown35,
			R.drawable.talent_goldcrown36, R.drawable.talent_goldcrown37, R.drawable.talent_goldcrown38,
			R.drawable.talent_goldcrown39, R.drawable.talent_goldcrown40, R.drawable.talent_goldcrown41,
			R.drawable.talent_goldcrown42, R.drawable.talent_goldcrown43, R.drawable.talent_goldcrown44,
			R.drawable.talent_goldcrown45, R.drawable.talent_goldcrown46, R.drawable.talent_goldcrown47,
			R.drawable.talent_goldcrown48,  R.drawable.talent_goldcrown49,
			R.drawable.talent_goldcrown50
		};
	
	/**
	 * 主播中心贡献等级图片
	 */
	public static final int[] EXPERIENCELEVELIMAGE = {
		R.drawable.experiencelevel01,R.drawable.experiencelevel02,R.drawable.experiencelevel03,
		R.drawable.experiencelevel04,R.drawable.experiencelevel05,R.drawable.experiencelevel06,
		R.drawable.experiencelevel07,R.drawable.experiencelevel08,R.drawable.experiencelevel09,
		R.drawable.experiencelevel10,R.drawable.experiencelevel11,R.drawable.experiencelevel12,
		R.drawable.experiencelevel13,R.drawable.experiencelevel14,R.drawable.experiencelevel15,
		R.drawable.experiencelevel16,R.drawable.experiencelevel17,R.drawable.experiencelevel18,
		R.drawable.experiencelevel19,R.drawable.experiencelevel20,R.drawable.experiencelevel21,
		R.drawable.experiencelevel22,R.drawable.experiencelevel23,R.drawable.experiencelevel24,
		R.drawable.experiencelevel25,R.drawable.experiencelevel26,R.drawable.experiencelevel27,
		R.drawable.experiencelevel28,R.drawable.experiencelevel29,R.drawable.experiencelevel30,
		R.drawable.experiencelevel31,R.drawable.experiencelevel32,R.drawable.experiencelevel33,
		R.drawable.experiencelevel34,R.drawable.experiencelevel35,R.drawable.experiencelevel36,
		R.drawable.experiencelevel37,R.drawable.experiencelevel38,R.drawable.experiencelevel39,
		R.drawable.experiencelevel40,R.drawable.experiencelevel41,R.drawable.experiencelevel42,
		R.drawable.experiencelevel43,R.drawable.experiencelevel44,R.drawable.experiencelevel45,
		R.drawable.experiencelevel46,R.drawable.experiencelevel47,R.drawable.experiencelevel48,
		R.drawable.experiencelevel49,R.drawable.experiencelevel50,R.drawable.experiencelevel51,
		R.drawable.experiencelevel52,R.drawable.experiencelevel53,R.drawable.experiencelevel54,
		R.drawable.experiencelevel55,R.drawable.experiencelevel56,R.drawable.experiencelevel57,
		R.drawable.experiencelevel58,R.drawable.experiencelevel59,R.drawable.experiencelevel60,
		R.drawable.experiencelevel61,R.drawable.experiencelevel62,R.drawable.experiencelevel63,
		R.drawable.experiencelevel64,R.drawable.experiencelevel65,R.drawable.experiencelevel66,
		R.drawable.experiencelevel67,R.drawable.experiencelevel68,R.drawable.experiencelevel69,
		R.drawable.experiencelevel70,R.drawable.experiencelevel71,R.drawable.experiencelevel72,
		R.drawable.experiencelevel73,R.drawable.experiencelevel74,R.drawable.experiencelevel75,
		R.drawable.experiencelevel76,R.drawable.experiencelevel77,R.drawable.experiencelevel78,
		R.drawable.experiencelevel79,R.drawable.experiencelevel80,R.drawable.experiencelevel81,
		R.drawable.experiencelevel82,R.drawable.experiencelevel83,R.drawable.experiencelevel84,
		R.drawable.experiencelevel85,R.drawable.experiencelevel86,R.drawable.experiencelevel87,
		R.drawable.experiencelevel88,R.drawable.experiencelevel89,R.drawable.experiencelevel90,
		R.drawable.experiencelevel91,R.drawable.experiencelevel92,R.drawable.experiencelevel93,
		R.drawable.experiencelevel94,R.drawable.experiencelevel95,R.drawable.experiencelevel96,
		R.drawable.experiencelevel97,R.drawable.experiencelevel98,R.drawable.experiencelevel99,
		R.drawable.experiencelevel99,
	};
	
	/**
	 * 以下是和AG有关的一些变量
	 */
	
	// AG等级图片
	public static final int[] mAGLevelsDrawable = { 
			R.drawable.ag_ag_level01, R.drawable.ag_ag_level02,R.drawable.ag_ag_level03, R.drawable.ag_ag_level04,
			R.drawable.ag_ag_level05, R.drawable.ag_ag_level06,R.drawable.ag_ag_level07, R.drawable.ag_ag_level08,
			};
	
	// AG个人等级图片
	public static final int[] mAGVALUELEVELDrawable = { 
			R.drawable.ag_person_level01, R.drawable.ag_person_level02,R.drawable.ag_person_level03, R.drawable.ag_person_level04,
			R.drawable.ag_person_level05, R.drawable.ag_person_level06,R.drawable.ag_person_level07, R.drawable.ag_person_level08,
			R.drawable.ag_person_level09,R.drawable.ag_person_level10
			};
	
	// AG等级对应的颜色，每两级共用一种
	public static final int[] mAGLevelsColorsDrawable =
		{
			R.color.ag_level_1_to_2, R.color.ag_level_1_to_2, R.color.ag_level_3_to_4, R.color.ag_level_3_to_4,
			R.color.ag_level_5_to_6, R.color.ag_level_5_to_6, R.color.ag_level_7_to_8, R.color.ag_level_7_to_8,
		};

	/**
	 * 以下是和公会有关的一些变量
	 * 公会用的用户等级图片是和ag一模一样，只是更改下命名
	 */
	// 公会等级图片，最高为8级
	public static final int[] mSociatyLevelsDrawable = { 
		R.drawable.sociaty_level01,R.drawable.sociaty_level02, R.drawable.sociaty_level03,R.drawable.sociaty_level04,
		R.drawable.sociaty_level05,R.drawable.sociaty_level06, R.drawable.sociaty_level07,R.drawable.sociaty_level08,
		};
	
	// 公会个人等级图片
	public static final int[] mSociatyValueLevelDrawable = { 
		R.drawable.ag_person_level01, R.drawable.ag_person_level02,R.drawable.ag_person_level03, R.drawable.ag_person_level04,
		R.drawable.ag_person_level05, R.drawable.ag_person_level06,R.drawable.ag_person_level07, R.drawable.ag_person_level08,
		R.drawable.ag_person_level09,R.drawable.ag_person_level10
		};

	
	/**
	 * 下面是德州公会相关的等级图片
	 */
	public static final int[] D_ClevelDrawable = {
			R.drawable.dclevel_1, R.drawable.dclevel_2, R.drawable.dclevel_3, R.drawable.dclevel_4,
			R.drawable.dclevel_5, R.drawable.dclevel_6, R.drawable.dclevel_7, R.drawable.dclevel_8,
			R.drawable.dclevel_9, R.drawable.dclevel_10, R.drawable.dclevel_11, R.drawable.dclevel_12,
			R.drawable.dclevel_13, R.drawable.dclevel_14, R.drawable.dclevel_15, R.drawable.dclevel_16,
			R.drawable.dclevel_17, R.drawable.dclevel_18, R.drawable.dclevel_19, R.drawable.dclevel_20,
			R.drawable.dclevel_21, R.drawable.dclevel_22, R.drawable.dclevel_23, R.drawable.dclevel_24,
			R.drawable.dclevel_25, R.drawable.dclevel_26, R.drawable.dclevel_27, R.drawable.dclevel_28,
			R.drawable.dclevel_29, R.drawable.dclevel_30, R.drawable.dclevel_31, R.drawable.dclevel_32,
			R.drawable.dclevel_33, R.drawable.dclevel_34, R.drawable.dclevel_35, R.drawable.dclevel_36,
			R.drawable.dclevel_37, R.drawable.dclevel_38, R.drawable.dclevel_39, R.drawable.dclevel_40,
			R.drawable.dclevel_41, R.drawable.dclevel_42, R.drawable.dclevel_43, R.drawable.dclevel_44,
			R.drawable.dclevel_45, R.drawable.dclevel_46, R.drawable.dclevel_47, R.drawable.dclevel_48,
			R.drawable.dclevel_49, R.drawable.dclevel_50, R.drawable.dclevel_51, R.drawable.dclevel_52,
			R.drawable.dclevel_53, R.drawable.dclevel_54, R.drawable.dclevel_55, R.drawable.dclevel_56,
			R.drawable.dclevel_57, R.drawable.dclevel_58, R.drawable.dclevel_59, R.drawable.dclevel_60,
			R.drawable.dclevel_61, R.drawable.dclevel_62, R.drawable.dclevel_63, R.drawable.dclevel_64,
			R.drawable.dclevel_65, R.drawable.dclevel_66, R.drawable.dclevel_67, R.drawable.dclevel_68,
			R.drawable.dclevel_69, R.drawable.dclevel_70, R.drawable.dclevel_71, R.drawable.dclevel_72,
			R.drawable.dclevel_73, R.drawable.dclevel_74, R.drawable.dclevel_75, R.drawable.dclevel_76,
			R.drawable.dclevel_77, R.drawable.dclevel_78, R.drawable.dclevel_79, R.drawable.dclevel_80,
			R.drawable.dclevel_81, R.drawable.dclevel_82, R.drawable.dclevel_83, R.drawable.dclevel_84,
			R.drawable.dclevel_85, R.drawable.dclevel_86, R.drawable.dclevel_87, R.drawable.dclevel_88,
			R.drawable.dclevel_89, R.drawable.dclevel_90, R.drawable.dclevel_91, R.drawable.dclevel_92,
			R.drawable.dclevel_93, R.drawable.dclevel_94, R.drawable.dclevel_95, R.drawable.dclevel_96,
			R.drawable.dclevel_97, R.drawable.dclevel_98, R.drawable.dclevel_99
	};
	/**
	 * 99 entries, the same length as D_ClevelDrawable above, so valid indices run from 0 to 98,
	 * holding dblevel_1 to dblevel_99 in order.
	 */
	public static final int[] D_BlevelDrawable = {
			R.drawable.dblevel_1, R.drawable.dblevel_2, R.drawable.dblevel_3, R.drawable.dblevel_4,
			R.drawable.dblevel_5, R.drawable.dblevel_6, R.drawable.dblevel_7, R.drawable.dblevel_8,
			R.drawable.dblevel_9, R.drawable.dblevel_10, R.drawable.dblevel_11, R.drawable.dblevel_12,
			R.drawable.dblevel_13, R.drawable.dblevel_14, R.drawable.dblevel_15, R.drawable.dblevel_16,
			R.drawable.dblevel_17, R.drawable.dblevel_18, R.drawable.dblevel_19, R.drawable.dblevel_20,
			R.drawable.dblevel_21, R.drawable.dblevel_22, R.drawable.dblevel_23, R.drawable.dblevel_24,
			R.drawable.dblevel_25, R.drawable.dblevel_26, R.drawable.dblevel_27, R.drawable.dblevel_28,
			R.drawable.dblevel_29, R.drawable.dblevel_30, R.drawable.dblevel_31, R.drawable.dblevel_32,
			R.drawable.dblevel_33, R.drawable.dblevel_34, R.drawable.dblevel_35, R.drawable.dblevel_36,
			R.drawable.dblevel_37, R.drawable.dblevel_38, R.drawable.dblevel_39, R.drawable.dblevel_40,
			R.drawable.dblevel_41, R.drawable.dblevel_42, R.drawable.dblevel_43, R.drawable.dblevel_44,
			R.drawable.dblevel_45, R.drawable.dblevel_46, R.drawable.dblevel_47, R.drawable.dblevel_48,
			R.drawable.dblevel_49, R.drawable.dblevel_50, R.drawable.dblevel_51, R.drawable.dblevel_52,
			R.drawable.dblevel_53, R.drawable.dblevel_54, R.drawable.dblevel_55, R.drawable.dblevel_56,
			R.drawable.dblevel_57, R.drawable.dblevel_58, R.drawable.dblevel_59, R.drawable.dblevel_60,
			R.drawable.dblevel_61, R.drawable.dblevel_62, R.drawable.dblevel_63, R.drawable.dblevel_64,
			R.drawable.dblevel_65, R.drawable.dblevel_66, R.drawable.dblevel_67, R.drawable.dblevel_68,
			R.drawable.dblevel_69, R.drawable.dblevel_70, R.drawable.dblevel_71, R.drawable.dblevel_72,
			R.drawable.dblevel_73, R.drawable.dblevel_74, R.drawable.dblevel_75, R.drawable.dblevel_76,
			R.drawable.dblevel_77, R.drawable.dblevel_78, R.drawable.dblevel_79, R.drawable.dblevel_80,
			R.drawable.dblevel_81, R.drawable.dblevel_82, R.drawable.dblevel_83, R.drawable.dblevel_84,
			R.drawable.dblevel_85, R.drawable.dblevel_86, R.drawable.dblevel_87, R.drawable.dblevel_88,
			R.drawable.dblevel_89, R.drawable.dblevel_90, R.drawable.dblevel_91, R.drawable.dblevel_92,
			R.drawable.dblevel_93, R.drawable.dblevel_94, R.drawable.dblevel_95, R.drawable.dblevel_96,
			R.drawable.dblevel_97, R.drawable.dblevel_98, R.drawable.dblevel_99
	};

	/**
	 * 礼物图片ID
	 */
	public static final int[] mGiftsDrawable = {
			R.drawable.android_news10007v84_24x24,
			R.drawable.android_news1v84_24x24,
			R.drawable.android_news2v84_24x24,
			R.drawable.android_news3v84_24x24,
			R.drawable.android_news4v84_24x24,
			R.drawable.android_news10001v84v1_24x24,
			R.drawable.android_n10008pt70_16x16,
			R.drawable.android_news6v84_24x24,
			R.drawable.android_news10002v84_24x24,
			R.drawable.android_n10006pt70_16x16,
			R.drawable.android_news7v84_24x24,
			R.drawable.android_news8v84v1_24x24,
			R.drawable.android_n10009pt70_16x16,
			R.drawable.android_news10010v84v1_24x24,
			R.drawable.android_n9pt70_16x16,
			R.drawable.android_news10v84v1_24x24,
			R.drawable.android_news10003v84v1_24x24,
			R.drawable.android_news10004v84v1_24x24,
			R.drawable.android_news10005v84v1_24x24,
			R.drawable.android_news10006v84v1_24x24,
			R.drawable.android_news11v84_24x24,
			R.drawable.android_news12v84_24x24,
			R.drawable.android_news13v84_24x24,
			R.drawable.android_news16v84_24x24,
			R.drawable.android_news50001v84_24x24,
			R.drawable.android_news50002v84_24x24,
			R.drawable.android_news15v84_24x24,
			R.drawable.android_news20001v84_24x24,
			R.drawable.android_news60001v84v1_24x24,
			R.drawable.android_news60002v84v2_24x24,
			R.drawable.android_news60003v84_24x24,
			R.drawable.android_news60004v84_24x24,
			R.drawable.android_news60005v84_24x24,
			R.drawable.android_news60006v84v1_24x24,
			R.drawable.android_news60007v84v1_24x24,
			R.drawable.android_n80004pt70_16x16,
			R.drawable.android_n30017pt70_16x16,
			R.drawable.android_news30001v84_24x24,
			R.drawable.android_news30002v84_24x24,
			R.drawable.android_news30004v84_24x24,
			R.drawable.android_n40002pt70_16x16,
			R.drawable.android_n40003pt70_16x16,
			R.drawable.android_n40004pt70_16x16,
			R.drawable.android_news30022v84_24x24,
			R.drawable.android_news10051v84_24x24,
			R.drawable.android_n40005pt70_16x16,
			R.drawable.android_news10052v84_24x24,
			R.drawable.android_news40006v84_24x24,
			R.drawable.android_news40020v84_24x24,
			R.drawable.android_news40024v84_24x24
	};

	/**
	 * Used only as the context for DipUtils.dip2px in setRichLevelBgResource; the static arrays
	 * and parsers need no instance.
	 */
	private Activity mActivity;

	
	/**
	 * An instance is needed only to call setRichLevelBgResource, which converts dp sizes through
	 * this Activity.
	 */
	public LevelManageLogic(Activity activity) 
	{
		mActivity = activity;
	}

	
	/**
	 * mItem must contain level01_textview, userinfo_level01_imageview and shinelevel01_imageview,
	 * because findViewById returns null for a missing view and the text view is used at once. w
	 * and h are dp strings for the badge box, userlevel picks the default drawable, shinelevel
	 * picks the overlay animation, and a non-null entity can override the size and the content.
	 */
	public void setRichLevelBgResource(View mItem,RichKeyEntity entity, String userlevel, String w, String h, String shinelevel) 
	{
		// A null item is ignored before any view lookup or sizing work.
		if (mItem == null)
		{
			return;
		}
		
		
		
		// An empty or non-float width leaves 0 dp, which gives a zero-width badge unless the level
		// rule or the entity below sets it.
		float dw = 0;
		if (!TextUtils.isEmpty(w))
		{
			if(CommonData.isFloatNumeric(w))
			{
				dw = Float.parseFloat(w);
			}
		}
		
		// Height follows the same parsing rule, but only the entity branch can replace it; the
		// userlevel rule below changes width only.
		float dh = 0;
		if (!TextUtils.isEmpty(h))
		{
			if(CommonData.isFloatNumeric(h))
			{
				dh = Float.parseFloat(h);
			}
		}
		
		// The width is forced by level range whatever w says: levels 41 to 45 get 50 dp and levels
		// 46 to 51 get 60 dp. For example, userlevel "47" with w "40" ends at 60 dp, while level
		// 30 keeps the parsed w.
		if(!TextUtils.isEmpty(userlevel)&& CommonData.isNumeric(userlevel))
		{
			int ulevel = Integer.valueOf(userlevel);
			if(ulevel>=41&&ulevel<=45)
			{
				dw = 50;
			}
			else if(ulevel>=46&&ulevel<=51)
			{
				dw = 60;
			}
		}
		
		
		
		RelativeLayout level01_layout = (RelativeLayout)mItem.findViewById(R.id.level01_layout);
		
		final ImageView level_iv = (ImageView) mItem.findViewById(R.id.userinfo_level01_imageview);
		final TextView level01_textview = (TextView)mItem.findViewById(R.id.level01_textview);
		ImageView shine_level_iv = (ImageView) mItem.findViewById(R.id.shinelevel01_imageview);
		
		// The text is cleared on every call so a reused item drops custom text from an earlier
		// type "3" entity; only the type "3" branch writes it again.
		level01_textview.setText("");
		
		// Without an entity, the badge uses the caller's sizes and the default drawable looked up
		// from userlevel.
		if(entity==null)
		{
			// 等级图标与眩光层使用相同的尺寸
			final RelativeLayout.LayoutParams l_lp = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, dw),DipUtils.dip2px(mActivity, dh));
			level_iv.setLayoutParams(l_lp);
			shine_level_iv.setLayoutParams(l_lp);
			
			// The level picture goes into the background rather than the image source, the same
			// layer every other branch writes, so a reused view never keeps a stale picture in
			// another layer.
			level_iv.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(userlevel));
			showShineLevel(shinelevel, shine_level_iv);
		}
		else
		{
			// The entity's sizes count only when both strings parse as floats, and then each one
			// applies separately only if it is positive. For example, entity w "30" with h "0"
			// gives a 30 dp width while the height stays the caller's dh. This check runs after
			// the userlevel rule, so a positive entity width overrides the forced 50 or 60 dp.
			if(!TextUtils.isEmpty(entity.w)
					&&!TextUtils.isEmpty(entity.h))
			{
				if( CommonData.isFloatNumeric(entity.w)&& CommonData.isFloatNumeric(entity.h) )
				{
					final float wi= Float.parseFloat(entity.w);
					final float he = Float.parseFloat(entity.h);
				if(wi>0)
				{
					dw = wi;
				}
				
				if(he>0)
				{
					dh = he;
				}
				}
			}
				// 等级图标与眩光层使用相同的尺寸
				final RelativeLayout.LayoutParams l_lp = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, dw),DipUtils.dip2px(mActivity, dh));
				level_iv.setLayoutParams(l_lp);
				shine_level_iv.setLayoutParams(l_lp);
				//自定义头像
				if("2".equals(entity.type))
				{
					// The default level drawable serves as the placeholder while loading and is
					// set again on failure, so a failed load still shows the normal badge.
					final int placeholderID = ChatroomUtil.getUserLevelDrawableID(userlevel);
					// Glide is given the application context, so the request follows the
					// application lifecycle rather than mActivity's; entity.content is passed
					// straight to load as its source.
					Glide.with(MyApplicationProxy.getInstance().getApplication())
					.load(entity.content)
					.placeholder(placeholderID)
					.into(new ViewTarget<ImageView, GlideDrawable>(level_iv) {
						// Overriding the start, failure and ready callbacks sends the placeholder,
						// the fallback and the result into the view's background instead of its
						// image source, matching the layer the other branches use.
						@Override
						public void onLoadStarted(Drawable placeholder) {
							level_iv.setBackground(placeholder);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							// The placeholder id is applied directly instead of errorDrawable,
							// because the request sets no error drawable.
							level_iv.setBackgroundResource(placeholderID);
						}

						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							level_iv.setBackground(resource);
						}
					});
				}//自定义文字
				else if("3".equals(entity.type))
				{
					// The custom text comes from entity.content, and the background behind it is
					// chosen by entity.richlevel, not by the userlevel argument.
					level01_textview.setText( entity.content);
					// A missing or non-numeric richlevel leaves 0, which falls through to the
					// default lookup below.
					int rlevel = 0;
					if (!TextUtils.isEmpty(entity.richlevel)&& CommonData.isNumeric(entity.richlevel))
					{
						rlevel = Integer.parseInt(entity.richlevel);
					}
					
					//判断等级是否在数组内
					if(rlevel>=46&&rlevel<=50)
					{
						// The five-entry custom array is offset by 46: richlevel 46 picks index 0
						// and 50 picks index 4, the last entry, so the range check keeps the index
						// in bounds.
						level_iv.setBackgroundResource(LevelManageLogic.mUserCustomLevelsDrawable[rlevel-46]);
					}
					else
					{
						//默认头像
						level_iv.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlevel));
					}

				}
				else
				{
					//默认头像
					level_iv.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(userlevel));
				}
				
				// Runs for every entity type after the badge background is set, so the overlay of
				// a reused item is refreshed to the current shinelevel.
				showShineLevel(shinelevel, shine_level_iv);
		}	
	}

	/**
	 * 显示眩光特效
	 */
	private void showShineLevel(String shineLevel,ImageView shineImageView)
	{
		// Null or empty input, and any value outside 1 to 10, end in a transparent background,
		// which replaces any animation left on the view by an earlier call.
		if(shineLevel!=null && shineLevel.length()>0)
		{
			int backID =-1;
			try
			{
				// Non-numeric text throws NumberFormatException, which is caught below, so "abc"
				// behaves like "11" or "0". For example, "3" selects shine_level_list_3.
				switch(Integer.parseInt(shineLevel))
				{
					case 1:
					{
						backID =R.drawable.shine_level_list_1;
						break;
					}
					case 2:
					{
						backID =R.drawable.shine_level_list_2;
						break;
					}
					case 3:
					{
						backID =R.drawable.shine_level_list_3;
						break;
					}
					case 4:
					{
						backID =R.drawable.shine_level_list_4;
						break;
					}
					case 5:
					{
						backID =R.drawable.shine_level_list_5;
						break;
					}
					case 6:
					{
						backID =R.drawable.shine_level_list_6;
						break;
					}
					case 7:
					{
						backID =R.drawable.shine_level_list_7;
						break;
					}
					case 8:
					{
						backID =R.drawable.shine_level_list_8;
						break;
					}
					case 9:
					{
						backID =R.drawable.shine_level_list_9;
						break;
					}
					case 10:
					{
						backID =R.drawable.shine_level_list_10;
						break;
					}
				}
			}
			catch (Exception e)
			{
				backID =-1;
			}
			
			// Each shine_level_list resource must inflate to an AnimationDrawable, because the
			// cast below sits outside the try and getBackground returns the drawable just set.
			if(backID !=-1)
			{
				shineImageView.setBackgroundResource(backID);
				AnimationDrawable ad=(AnimationDrawable)shineImageView.getBackground();
				// Looping is forced here whatever oneshot value the resource declares, and start
				// runs right after the background is attached.
				ad.setOneShot(false);   
				ad.start();
			}
			else
			{
				shineImageView.setBackgroundResource(android.R.color.transparent);
			}
		}
		else
		{
			shineImageView.setBackgroundResource(android.R.color.transparent);
		}
	}
	
	/**
	 * 截取UserLevel获得福利用户RichKeyEntity个人贵族信息
	 */
	public static RichKeyEntity getUserLevelEntity(String userLevel,String uid) 
	{
		// Stays null unless a record matches, so the caller gets null for empty input, an empty
		// uid, no matching record or any exception during parsing.
		RichKeyEntity entity = null;
		try 
		{
			if(!TextUtils.isEmpty(userLevel))
			{
				// Only the text before the first "@@" is searched for records; later "@@" segments
				// hold other fields, such as the eighth one read by getShineLevel.
				String s[]=  userLevel.split("@@");
				userLevel=s[0];
			}
			
			if(!TextUtils.isEmpty(userLevel)
					&&!TextUtils.isEmpty(uid))
			{
			
				// Records are separated by "@yy" and the fields inside a record by "@xx". None of
				// these separators contain regex metacharacters, so String.split treats them
				// literally.
				String ls[]= userLevel.split("@yy");
				if(ls!=null&&ls.length>0)
				{
					for(int i=0;i<ls.length;i++)
					{
						if(!TextUtils.isEmpty(ls[i]))
						{
							String ts[]= ls[i].split("@xx");
							// A record needs at least seven fields, and shorter ones are skipped.
							// Field 0 must be "4" and field 1 must equal uid exactly, so case or
							// whitespace differences do not match.
							if(ts!=null&&ts.length>6)
							{
								if("4".equals(ts[0])&&uid.equals(ts[1]))
								{
									// The loop does not stop at a match, so when several records
									// match, the last one wins. Example:
									// "4@xx7@xx48@xx60@xx20@xxabc@xx3" with uid "7" yields
									// richlevel "48", w "60", h "20", content "abc" and type "3".
									// setRichLevelBgResource then draws "abc" over the custom
									// background at index 2 with a 60 dp width.
									entity = new RichKeyEntity();
									entity.richlevel = ts[2];
									entity.w = ts[3];
									entity.h = ts[4];
									entity.content = ts[5];
									entity.type=ts[6];

								}
							}
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
		}
		return entity;
	}
	
    /**
     * Returns the eighth "@@" segment (index 7) of the whole string. Null or empty input, or fewer
     * than eight segments, returns "0", which showShineLevel draws as a transparent overlay.
     */
    public static String getShineLevel(String userLevel)
    {
        String shineLevel = "0";
        
        try
        {
            if(!TextUtils.isEmpty(userLevel))
            {
                String s[]=  userLevel.split("@@");
                // Too few segments throw ArrayIndexOutOfBoundsException, which is caught below.
                // Because split drops trailing empty strings, an empty eighth segment at the very
                // end of the string also falls back to "0".
                shineLevel=s[7];
            }
         }
        catch (Exception e)
        {
        }
        return shineLevel;
    }
}
