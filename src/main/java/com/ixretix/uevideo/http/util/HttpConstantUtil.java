/*
 * Holds the integer request codes the HTTP layer uses to tell server actions apart, plus two
 * WeChat OAuth URLs. The class has no methods or state, and callers read the static final fields
 * directly. Most codes are five-digit 10xxx values, an older block uses four-digit 1004–1027, and
 * declaration order does not follow numeric order. No two int constants here share a value, so
 * check a new code against the whole list, not just its neighbours, before adding it.
 */
package com.ixretix.uevideo.http.util;

/**
 * Every field is static and final, so nothing here needs an instance; the implicit public
 * constructor still allows one, but such an object adds nothing.
 */
public class HttpConstantUtil {

    /**
     * 注册
     */
    public static final int MSG_REG_ACTION = 10001;

    /**
     * Lowest code in the four-digit block. 1001–1003 are not defined in this class, and
     * registration uses 10001 above, not 1001, so the two ranges must not be confused when
     * matching codes.
     */
    public static final int MSG_UPLOADIMG_ACTION = 1004;

    /**
     * Codes 1004 to 1011 run without gaps. After 1011 the block jumps to 1014, and 1012, 1013,
     * 1015–1019 and 1022 stay unassigned.
     */
    public static final int MSG_USERINFOUPDATE_ACTION = 1005;


    /**
     * Lacks the _ACTION suffix, as does MSG_FEED_BACK, and several other names end in _ACITON or
     * _ACITION instead, so a search by suffix misses them; look constants up by value.
     */
    public static final int MSG_SET_PASSWORD = 1006;

    /**
     * 意见反馈
     */
    public static final int MSG_FEED_BACK = 1007;


    /**
     * 通用添加宝物
     */
    public static final int MSG_COMMOMGOOD_ACTION = 1008;
    /**
     * 每日祈福幸运宝物
     */
    public static final int MSG_LUCKYGOOD_ACTION = 1009;
    /**
     * 添加好友
     */
    public static final int MSG_ADDFRIEND_ACTION = 1010;
    /**
     * 取消好友
     */
    public static final int MSG_CANCELFRIEND_ACTION = 1011;
    /**
     * 上传头像
     */
    public static final int MSG_SETHEADIMAGE_ACTION = 1014;

    /**
     * 是否进入直播间
     */
    public static final int MSG_ISENTERCHATROOM_ACTION = 1024;

    /**
     * 是否踢出聊天室
     */
    public static final int MSG_ISKICKBANCHAT_ACTION = 1025;
    /**
     * 加入黑名单
     */
    public static final int MSG_ADDCHATBLACK_ACTION = 1026;
    /**
     * 获取黑名单列表
     */
    public static final int MSG_GETCHATBLACKLIST_ACTION = 1027;
    /**
     * 微信购买
     */
    public static final int MSG_ORDERPAY_ACTION = 1020;
    /**
     * 更新软件
     */
    public static final int MSG_UPDATEVERSION_ACTION = 1021;


    /**
     * 神州付支付
     */
    public static final int MSG_SHENZHOUFUPAY_ACTION = 1023;


    /**
     * Unlike the MSG_ codes, this is a full HTTPS address with no query string, so the caller must
     * append the OAuth parameters. The WeChat endpoint exchanges an authorization code for an
     * access token and openid.
     */
    public static final String WX_ACCESSTOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";//获取OPENID
    /**
     * The WeChat userinfo endpoint needs the access token and openid that WX_ACCESSTOKEN_URL
     * returns, so a request here comes after a request there.
     */
    public static final String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";//获取用户信息

    /**
     * The five-digit run starts again at 10029. Nothing from 10002 to 10028 is declared in this
     * class.
     */
    public static final int MSG_ALLROOMLIST_ACTION = 10029;

    public static final int MSG_INTEGRALDISCOUNT_ACTION = 10030;

    public static final int MSG_INTEGRALEXCHANGE_ACTION = 10031;

    /**
     * 10032 is skipped between 10031 and this value, so the run that starts at 10029 is not
     * contiguous.
     */
    public static final int MSG_UNIONPAY_ACTION = 10033;

    /**
     * From 10033 the codes run unbroken up to 10043.
     */
    public static final int MSG_CHECKPHONE_ACTION = 10034;

    /**
     * 获取短信验证码
     */
    public static final int MSG_SMSCODE_ACTION = 10035;

    /**
     * 重置密码
     */
    public static final int MSG_RESETPASSWORD_ACTION = 10036;

    /**
     * 验证登陆
     */
    public static final int MSG_VALIDATELOGIN_ACTION = 10037;

    /**
     * 金币兑换游戏币
     */
    public static final int MSG_GAMECOINCHANGE_ACTION = 10038;

    /**
     * 验证是否允许发送全服广播
     */
    public static final int MSG_VALIDATESENDBROADCAST_ACTION = 10039;


    /**
     * 获取关键字
     */
    public static final int MSG_GETKEYWORDS_ACTION = 10040;

    /**
     * 发送红包
     */
    public static final int MSG_SENDREDENVELOPE_ACTION = 10041;


    /**
     * Its value falls between the two red-envelope codes 10041 and 10043, and 10044 is then
     * unassigned before 10045.
     */
    public static final int MSG_GETNEWDEVOTELIST_ACTION = 10042;

    /**
     * 抢红包
     */
    public static final int MSG_KNOCKREDENVELOPE_ACTION = 10043;

    /**
     * 砸蛋活动
     */
    public static final int MSG_DROPEGGGAME_ACTION = 10045;


    /**
     * 创建家族
     */
    public static final int MSG_CREATEAG_ACTION = 10046;

    /**
     * 家族信息
     */
    public static final int MSG_AGINFO_ACITON = 10047;

    /**
     * 家族成员列表
     */
    public static final int MSG_AGMEMBERLIST_ACITON = 10048;

    /**
     * 解散家族
     */
    public static final int MSG_AGDESTROY_ACITON = 10049;

    /**
     * 获取家族每日奖励信息
     */
    public static final int MSG_GETAGDAILYREWARDINFO_ACITON = 10050;

    /**
     * 领取家族每日奖励
     */
    public static final int MSG_GETAGREWARD_ACITON = 10051;

    /**
     * 修改家族信息
     */
    public static final int MSG_MODIFYAGINFO_ACITON = 10052;

    /**
     * 审核家族人员申请
     */
    public static final int MSG_HUMANCHANGE_ACITON = 10053;

    /**
     *待审核家族名单
     */
    public static final int MSG_AGCHECKMEMBERLIST_ACITON = 10054;

    /**
     * 家族成员列表审核
     */
    public static final int MSG_AGCHECKING_ACITON = 10055;

    /**
     * 申请加入家族
     */
    public static final int MSG_APPLYADDAG_ACITON = 10056;
    /**
     * 未满员家族
     */
    public static final int MSG_AGUNFULLROWLIST_ACITON = 10057;

    /**
     * 上传家族logo
     */
    public static final int MSG_UPAGLOADIMG_ACTION = 10058;

    /**
     * 三方登陆
     */
    public static final int MSG_THIRDPARTYLOGIN_ACITION = 10059;

    /**
     * 移除账号绑定手机
     */
    public static final int MSG_REMOVEPHONEBINDING_ACTION = 10060;

    /**
     * 开启新的砸蛋活动
     */
    public static final int MSG_NEWDROPEGGGAME_ACTION = 10061;

    /**
     * 最新家族成员列表审核
     */
    public static final int MSG_NEWAGMEMBERLIST_ACTION = 10062;

    /**
     * 最新待审核家族名单
     */
    public static final int MSG_NEWAGCHECKMEMBERLIST_ACTION = 10063;

    /**
     * 坐骑商店列表
     */
    public static final int MSG_GIFTSTOCKLIST_ACTION = 10064;

    /**
     * By value this sits inside the 10064–10074 run of mount and guardian codes. Neither the value
     * nor its place in the file groups constants; only the comments do.
     */
    public static final int MSG_GETROOMLISTBYTYPE_ACTION = 10065;

    /**
     * 座驾守护开通状态
     */
    public static final int MSG_OPENGUARDIAN_ACTION = 10066;

    /**
     * 取消坐骑守护
     */
    public static final int MSG_CANCELGUARDIAN_ACTION = 10067;

    /**
     * 设置坐骑守护
     */
    public static final int MSG_SELECTGUARDIANLIST_ACTION = 10068;
    /**
     * 购买坐骑列表
     */
    public static final int MSG_GETBUYCARLIST_ACTION = 10069;

    /**
     * 购买坐骑
     */
    public static final int MSG_GETBUYCAR_ACTION = 10070;

    /**
     * 自己的坐骑列表
     */
    public static final int MSG_GETMYCARLIST_ACTION = 10071;

    /**
     * 房间坐骑选中列表
     */
    public static final int MSG_GETROOMCARLIST_ACTION = 10072;

    /**
     * 选中房间座驾
     */
    public static final int MSG_PARKCARINROOM_ACTION = 10073;

    /**
     * 设置当前使用坐骑id
     */
    public static final int MSG_SETCURRENTBUYCAR_ACTION = 10074;

    /**
     * 根据类型获取家族成员
     */
    public static final int MSG_GETAGLISTBYTYPE_ACTION = 10075;

    /**
     * 获取消息
     */
    public static final int MSG_GETMESSAGELIST_ACTION = 10076;

    /**
     * 最新消息提醒
     */
    public static final int MSG_GETLATESTMESSAGE_ACTION = 10077;

    /**
     * 获取默认坐骑
     */
    public static final int MSG_GETDEFAULTGUARDIAN_ACTION = 10078;

    /**
     * 微信支付初始化
     */
    public static final int MSG_WEIXINPAY_ACITON = 10079;

    /**
     * 我的家族列表
     */
    public static final int MSG_GETROOMAGLIST_ACITON = 10080;

    /**
     * 家族管理员列表
     */
    public static final int MSG_GETOCCROOMLIST_ACITON = 10081;

    /**
     * 删除消息
     */
    public static final int MSG_DELETEMESSAGE_ACTION = 10082;

    /**
     * 隐身开关
     */
    public static final int MSG_STEALTHSWITCH_ACTION = 10083;

    /**
     * 修改隐身名称
     */
    public static final int MSG_MSTEALTHNAME_ACTION = 10084;

    /**
     * 获取当前房间礼物列表
     */
    public static final int MSG_GETDGIFTLIST_ACTION = 10085;

    /**
     * 赠送飞行气球
     */
    public static final int MSG_SENDBALLOON_ACTION = 10086;

    /**
     * 获取各个排行榜
     */
    public static final int MSG_GETRANKINGLISTBYTYPE_ACTION = 10087;

    /**
     * 获取房间贡献榜
     */
    public static final int MSG_GETROOMDEVOTELIST_ACTION = 10088;

    /**
     * 发送不同类型的礼物
     */
    public static final int MSG_SENDGIFTBYTYPE_ACTION = 10089;

    /**
     * 获取房间团队信息
     */
    public static final int MSG_GETROOMTGINFO_ACTION = 10090;

    /**
     * 获取房间所有的参与幸运宝物的人
     */
    public static final int MSG_GETIDGOODSLIST_ACTION = 10091;

    /**
     * 根据时间段获得本期幸运宝物物品
     */
    public static final int MSG_GETIDGOODSINFO_ACITION = 10092;

    /**
     * 参与本期幸运宝物
     */
    public static final int MSG_JOINIDGOODS_ACTION = 10093;

    /**
     * 本期中奖记录
     */
    public static final int MSG_THISJRECORDLIST_ACTION = 10094;

    /**
     * 上期中奖名单
     */
    public static final int MSG_LASTLOTTERYLIST_ACTION = 10095;

    /**
     * 我的幸运号码列表
     */
    public static final int MSG_MYIDCODELIST_ACTION = 10096;

    /**
     * 获取用户信息
     */
    public static final int MSG_GETUSERINFO_ACTION = 10097;

    /**
     * 获取靓号列表
     */
    public static final int MSG_GETPRETTYCODELIST_ACTION = 10098;

    /**
     * 设置当前靓号
     */
    public static final int MSG_SETCURRENTPRETTYCODE_ACTION = 10099;

    /**
     * 获取最新幸运宝物记录
     */
    public static final int MSG_GETNEWLOTTERYLIST_ACTION = 10100;

    /**
     * 我的参与记录
     */
    public static final int MSG_GETMYIDRECORDLIST_ACTION = 10101;

    /**
     * 发金币红包
     */
    public static final int MSG_SENDNEWREDENVELOPE_ACTION = 10102;

    /**
     * 查询好友中奖信息
     */
    public static final int MSG_FINDFRIENDINFO_ACTION = 10103;

    /**
     * 最新抢金币
     */
    public static final int MSG_KNOCKNEWREDENVELOPE_ACTION = 10104;

    /**
     * 获取房间守护排行榜
     */
    public static final int MSG_GETROOMGUARDIANLIST_ACTION = 10105;

    /**
     * 购买座驾 主播/家族/管理员
     */
    public static final int MSG_GETCAROWNERLIST_ACTION = 10106;

    /**
     * 获取座驾分类 坐骑/坐骑/房间卡牌
     */
    public static final int MSG_GETCATEGORYCARLIST_ACTION = 10107;

    /**
     * 10108 and the next constant, 10109, are consecutive, have no Javadoc, and continue the run
     * straight after 10107.
     */
    public static final int MSG_GETGAMEROOMLIST_ACTION = 10108;

    public static final int MSG_ENTERGAMECHATROOM_ACTION = 10109;

    /**
     * 所有可兑换的道具自能未过期的
     */
    public static final int MSG_GETEXCHANGEPROPSLIST_ACTION = 10110;

    /**
     * 道具兑换接口
     */
    public static final int MSG_EXCHANGEPROPS_ACTION = 10111;

    /**
     * 勋章列表接口
     */
    public static final int MSG_GETMEDALLIST_ACTION = 10112;

    /**
     * 道具列表接口
     */
    public static final int MSG_GETMPROPSLIST_ACTION = 10113;

    /**
     * 特权列表接口
     */
    public static final int MSG_GETPRIVILEGELIST_ACTION = 10114;

    /**
     * 游戏礼物列表
     */
    public static final int MSG_GETCHATROOMGAMELIST_ACTION = 10119;

    /**
     * 微信登陆初始化 意思是查询该用户是否有创建家族
     */
    public static final int MSG_ISCREATEAG_ACTION = 10118;

    /**
     * 微信登陆初始化 获取用户微信信息接口
     */
    public static final int MSG_GETWXUSERINFO_ACTION = 10117;

    /**
     * 微信登陆初始化
     */
    public static final int MSG_GETWXACCESSTOKEN_ACTION = 10116;

    /**
     * 首页大厅活动接口
     */
    public static final int MSG_GETHALLACTIVITYLIST_ACTION = 10115;

    /**
     * Declared before 10120 although its value is higher. Codes 10115 to 10122 appear in the order
     * 10119, 10118, 10117, 10116, 10115, 10121, 10120, 10122, so the line above never gives the
     * next free number.
     */
    public static final int MSG_INITBPHONE_ACTION = 10121;

    /**
     * 手机号验证码登陆
     */
    public static final int MSG_LOGINBYPHONE_ACTION = 10120;

    /**
     * 手机验证修改新密码
     */
    public static final int MSG_MODIFYPASSBYPHONE_ACTION = 10122;

    /**
     * 获取房间助手列表接口
     */
    public static final int MSG_GETROOMAUDLIST_ACTION = 10123;

    /**
     * 家族看榜列表接口
     */
    public static final int MSG_AGROWLIST_ACTION = 10124;

    /**
     * 直播大厅
     */
    public static final int MSG_GETROOMLISTV6_ACTION = 10125;

    /**
     * 获取活动信息
     */
    public static final int MSG_UPDATEVENT_ACTION = 10126;

    public static final int MSG_GETRROOMLIST_ACTION = 10127;
    /**
     * 获取本月收益信息
     */
    public static final int MSG_GETRECHARGEDESLIST_ACTION = 10128;
    /**
     * 获取即将上播主播
     */
    public static final int MSG_GETIDSOONLIST_ACTION = 10129;

    public static final int MSG_GETRNKLISTTOPLEVEL_ACTION = 10130;

    /**
     * 充值记录 收益记录 换算金币记录
     */
    public static final int MSG_ACCOUNTINFOBYTYPE_ACTION = 10131;

    /**
     * 获取当前家族数量
     */
    public static final int MSG_GETAGCHECKCOUNT_ACTION = 10132;
    /**
     * 获取消息列表
     */
    public static final int MSG_GETNEWMESSAGELIST_ACTION = 10133;
    /**
     * 打开或关闭大气球功能
     */
    public static final int MSG_VBALLOON_ACTION = 10134;

    /**
     * 获取家族几日奖励列表
     */
    public static final int MSG_GETAGDREWARDINFO_ACTION = 10135;

    /**
     * 用户登录获得个推id
     */
    public static final int MSG_UPPINFO_ACTION = 10136;

    /**
     * 开始直播
     */
    public static final int MSG_STARTLIVE_ACTION = 10137;

    /**
     * 获取最新消息提醒
     */
    public static final int MSG_GETNEWLASTESTMESSAGE_ACTION = 10138;

    /**
     * 搜索靓号
     */
    public static final int MSG_SEARCHPRETTY_ACTION = 10139;
    /**
     * 购买靓号
     */
    public static final int MSG_BUYPRETTY_ACTION = 10140;

    /**
     * 贡献神榜
     */
    public static final int MSG_FANSDEVOTELIST_ACTION = 10141;
    /**
     * 初始化靓号信息
     */
    public static final int MSG_INITPRETTYINFO_ACTION = 10142;
    /**
     * 用户列表
     */
    public static final int MSG_USERLISTBYTYPE_ACTION = 10143;
    /**
     * 底部广播
     */
    public static final int MSG_ININROOMBCAST_ACTION = 10144;
    /**
     *房间用户信息
     */
    public static final int MSG_ROOMUSERINFO_ACTION = 10145;
    /**
     * 守护/座驾消息广播
     */
    public static final int MSG_REWARDCARLIST_ACTION = 10146;
    /**
     * im查询直播间
     */
    public static final int MSG_CROOMBYIM_ACTION = 10148;

    /**
     * 正在参与的幸运宝物V7
     */
    public static final int MSG_GETIDINGLISTV7_ACTION = 10149;

    /**
     * Its name ends in V8, while the codes 10149 and 10151 around it end in V7; the suffix is only
     * part of the name and says nothing about the numeric range.
     */
    public static final int MSG_GETCCARLISTV8_ACTION = 10150;

    /**
     * 购买坐骑V7
     */
    public static final int MSG_GETBUYCARV7_ACTION = 10151;

    /**
     * 兑换道具接口v7
     */
    public static final int MSG_EXCHANGEPROPSV7_ACTION = 10152;

    /**
     *房间内坐骑列表
     */
    public static final int MSG_GETROOMCARLISTV7_ACTION = 10153;

    /**
     *选中房间座驾
     */
    public static final int MSG_PARKCARINROOMV7_ACTION = 10154;
    /**
     * 获取用户实名信息
     */
    public static final int MSG_ISIDENTITYAUTIC_ACTION = 10177;
    /**
     * 专属模板列表
     */
    public static final int MSG_GETROOMBGLIST_ACTION = 10179;
    /**
     * 模版团房间
     */
    public static final int MSG_CHANGEROOMBG_ACTION = 10180;
    /**
     * 优益兑换团
     */
    public static final int MSG_UEORDERPAY_ACTION = 10178;
    /**
     * 删除评论
     */
    public static final int MSG_DELETECOMMENT_ACTION = 10171;
    /**
     * 欧拉支付初始化
     */
    public static final int MSG_ZLWEIXINPAY_ACITON = 100155;

    /**
     * From here to the end, the codes are declared out of numeric order (for example, 10166 comes
     * before 10158), and 10167, 10169 and 10170 are not declared at all.
     */
    public static final int MSG_GETIDJOINLIST_ACTION = 10156;

    /**
     * 签到领取报名
     */
    public static final int MSG_GETDAYREWARD_ACTION = 10157;

	/**
	 * Has its own value, separate from MSG_WEIXINPAY_ACITON (10079) and MSG_ZLWEIXINPAY_ACITON, so
	 * each payment initialisation is identified by a different code.
	 */
	public static final int MSG_WEIXINPAYH5_ACTION=10166;
    /**
     * 上传身份认证
     */
    public static final int MSG_UPLOADANCHORAUTHINFO_ACTION = 10158;

    /**
     * 10165 is declared here, ahead of 10159 to 10164 below it.
     */
    public static final int MSG_DAILYTASKLIST_ACTION = 10165;

    public static final int MSG_GETPLAYRECORDTWOLIST_ACTION = 10159;

    /**
     * MSG_ADETAILLIST_ACTION (10162), MSG_ADETAILSLEVELLIST_ACTION (10163) and
     * MSG_DELECEADSLEVEL_ACTION (10164) hold consecutive values although they are declared apart.
     */
    public static final int MSG_ADETAILLIST_ACTION = 10162;

    /**
     * 最新动态
     */
    public static final int MSG_PUBLICDYNAMIC_ACTION = 10168;
    /**
     * 动态详情
     */
    public static final int MSG_GETDYDETAILS_ACTION = 10172;
    /**
     * 评论
     */
    public static final int MSG_PUBLICCOMMENT_ACTION = 10173;
    /**
     * 点赞
     */
    public static final int MSG_UPCHATMEG_ACTION = 10174;
    /**
     * 兑换礼券
     */
    public static final int MSG_GETEXCHANGEUBEAN_ACTION = 10176;
    /**
     * 兑换优币
     */
    public static final int MSG_EXCHANGEUBEAN_ACTION = 10175;
    /**
     * 单人播放记录
     */
    public static final int MSG_PLAYRECORDONELIST_ACTION = 10160;

    /**
     * 根据主播ID获取主播的经验值和等级
     */
    public static final int MSG_GETANCHORAUTHINFO_ACTION = 10161;

    public static final int MSG_ADETAILSLEVELLIST_ACTION = 10163;

    /**
     * This is the last declaration in the class, but the highest 10xxx code is 10180, declared
     * earlier; when adding a code, pick the next number by checking values, not the end of the
     * file.
     */
    public static final int MSG_DELECEADSLEVEL_ACTION = 10164;

}
