/*
 * Runs app server requests off the calling thread and hands each parsed reply to an Android
 * Handler. Creating an HttpMessage with a handler, a request code and a request object queues one
 * task on a static fixed pool of 15 threads. That task calls sendQueryResult, which asks result to
 * map the code to its endpoint, cast the request to the matching class, make the blocking call and
 * turn the reply into a Parcelable. The reply goes back as a Message whose what is the request
 * code and whose Bundle carries "result" and "isNetWork". An Exception anywhere on that path
 * produces a message with isNetWork false instead, and code -1 produces no message at all.
 */
package com.ixretix.uevideo.http.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ixretix.uevideo.http.core.HttpConnectionUtil;
import com.ixretix.uevideo.http.entity.AGCheckCountRq;
import com.ixretix.uevideo.http.entity.AGCheckCountRsEntity;
import com.ixretix.uevideo.http.entity.AGCheckMemberListRq;
import com.ixretix.uevideo.http.entity.AGCheckMemberListRs;
import com.ixretix.uevideo.http.entity.AGCheckingRq;
import com.ixretix.uevideo.http.entity.AGCheckingRs;
import com.ixretix.uevideo.http.entity.AGDestroyRq;
import com.ixretix.uevideo.http.entity.AGDestroyRs;
import com.ixretix.uevideo.http.entity.AGHumanChangeRq;
import com.ixretix.uevideo.http.entity.AGHumanChangeRs;
import com.ixretix.uevideo.http.entity.AGInfoRq;
import com.ixretix.uevideo.http.entity.AGInfoRs;
import com.ixretix.uevideo.http.entity.AGMemberListRq;
import com.ixretix.uevideo.http.entity.AGMemberListRs;
import com.ixretix.uevideo.http.entity.AGUnfullRowListRq;
import com.ixretix.uevideo.http.entity.AGUnfullRowListRs;
import com.ixretix.uevideo.http.entity.AddChatBlackRq;
import com.ixretix.uevideo.http.entity.AddChatBlackRs;
import com.ixretix.uevideo.http.entity.AddFriendRq;
import com.ixretix.uevideo.http.entity.AddFriendRs;
import com.ixretix.uevideo.http.entity.AgRowLisRs;
import com.ixretix.uevideo.http.entity.AgRowListRq;
import com.ixretix.uevideo.http.entity.AnchorAuthInfoRq;
import com.ixretix.uevideo.http.entity.AnchorAuthInfoRs;
import com.ixretix.uevideo.http.entity.AnchorAuthenticateRq;
import com.ixretix.uevideo.http.entity.AnchorAuthenticateRs;
import com.ixretix.uevideo.http.entity.ApplyAddAGRq;
import com.ixretix.uevideo.http.entity.ApplyAddAGRs;
import com.ixretix.uevideo.http.entity.BaseRequest;
import com.ixretix.uevideo.http.entity.BaseRespone;
import com.ixretix.uevideo.http.entity.BuyBeautifulNumResult;
import com.ixretix.uevideo.http.entity.BuyBeautifulNumRq;
import com.ixretix.uevideo.http.entity.CancelFriendRq;
import com.ixretix.uevideo.http.entity.CancelFriendRs;
import com.ixretix.uevideo.http.entity.CancelGuardianRq;
import com.ixretix.uevideo.http.entity.CancelGuardianRs;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.ChatroomListRq;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.CheckPhoneRq;
import com.ixretix.uevideo.http.entity.CreateAGRq;
import com.ixretix.uevideo.http.entity.CreateAGRs;
import com.ixretix.uevideo.http.entity.CroombyImRq;
import com.ixretix.uevideo.http.entity.CroombyImRs;
import com.ixretix.uevideo.http.entity.DailyTaskListRq;
import com.ixretix.uevideo.http.entity.DailyTaskListRs;
import com.ixretix.uevideo.http.entity.DeleteADSLevelRq;
import com.ixretix.uevideo.http.entity.DeleteCommentRq;
import com.ixretix.uevideo.http.entity.DeleteMessageRq;
import com.ixretix.uevideo.http.entity.DeleteMessageRs;
import com.ixretix.uevideo.http.entity.DetailListRq;
import com.ixretix.uevideo.http.entity.DetailListRs;
import com.ixretix.uevideo.http.entity.DetailSLevelListRq;
import com.ixretix.uevideo.http.entity.DetailSLevelListRs;
import com.ixretix.uevideo.http.entity.DropEggGameRq;
import com.ixretix.uevideo.http.entity.DropEggGameRs;
import com.ixretix.uevideo.http.entity.EnterGameChatroomRq;
import com.ixretix.uevideo.http.entity.EnterGameChatroomRs;
import com.ixretix.uevideo.http.entity.ExchangeBeanV9;
import com.ixretix.uevideo.http.entity.ExchangeBeanV9Rq;
import com.ixretix.uevideo.http.entity.ExchangePropsRq;
import com.ixretix.uevideo.http.entity.ExchangePropsRs;
import com.ixretix.uevideo.http.entity.ExchangePropsV7Rq;
import com.ixretix.uevideo.http.entity.ExchangePropsV7Rs;
import com.ixretix.uevideo.http.entity.FansDevoteListResult;
import com.ixretix.uevideo.http.entity.FansDevoteListRq;
import com.ixretix.uevideo.http.entity.FeedbackRq;
import com.ixretix.uevideo.http.entity.FeedbackRs;
import com.ixretix.uevideo.http.entity.FindFriendInfoRq;
import com.ixretix.uevideo.http.entity.FindFriendInfoRs;
import com.ixretix.uevideo.http.entity.FindFriendInfoRsEntity;
import com.ixretix.uevideo.http.entity.GameCoinChangeRq;
import com.ixretix.uevideo.http.entity.GameCoinChangeRs;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRq;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRs;
import com.ixretix.uevideo.http.entity.GetAgDRewardInfoRq;
import com.ixretix.uevideo.http.entity.GetAgDRewardInfoRs;
import com.ixretix.uevideo.http.entity.GetAgDailyRewardInfoRq;
import com.ixretix.uevideo.http.entity.GetAgDailyRewardInfoRs;
import com.ixretix.uevideo.http.entity.GetAgRewardRq;
import com.ixretix.uevideo.http.entity.GetAgRewardRs;
import com.ixretix.uevideo.http.entity.GetBeautifulNumResult;
import com.ixretix.uevideo.http.entity.GetBeautifulNumRq;
import com.ixretix.uevideo.http.entity.GetBuyCarListRq;
import com.ixretix.uevideo.http.entity.GetBuyCarListRs;
import com.ixretix.uevideo.http.entity.GetBuyCarRq;
import com.ixretix.uevideo.http.entity.GetBuyCarRs;
import com.ixretix.uevideo.http.entity.GetBuyCarV7Rq;
import com.ixretix.uevideo.http.entity.GetBuyCarV7Rs;
import com.ixretix.uevideo.http.entity.GetCCarListV8Rq;
import com.ixretix.uevideo.http.entity.GetCCarListV8Rs;
import com.ixretix.uevideo.http.entity.GetCarOwnerListRq;
import com.ixretix.uevideo.http.entity.GetCarOwnerListRs;
import com.ixretix.uevideo.http.entity.GetCategoryCarListRq;
import com.ixretix.uevideo.http.entity.GetCategoryCarListRs;
import com.ixretix.uevideo.http.entity.GetChatBlackListRq;
import com.ixretix.uevideo.http.entity.GetChatBlackListRs;
import com.ixretix.uevideo.http.entity.GetChatroomGameListRq;
import com.ixretix.uevideo.http.entity.GetChatroomGameListRs;
import com.ixretix.uevideo.http.entity.GetDGiftListRq;
import com.ixretix.uevideo.http.entity.GetDGiftListRs;
import com.ixretix.uevideo.http.entity.GetDayRewardRq;
import com.ixretix.uevideo.http.entity.GetDayRewardRs;
import com.ixretix.uevideo.http.entity.GetDefaultGuardianRq;
import com.ixretix.uevideo.http.entity.GetDefaultGuardianRs;
import com.ixretix.uevideo.http.entity.GetExchangePropsListRq;
import com.ixretix.uevideo.http.entity.GetExchangePropsListRs;
import com.ixretix.uevideo.http.entity.GetGameRoomListRq;
import com.ixretix.uevideo.http.entity.GetGameRoomListRs;
import com.ixretix.uevideo.http.entity.GetHallActivityListRq;
import com.ixretix.uevideo.http.entity.GetHallActivityListRs;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoRq;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoRs;
import com.ixretix.uevideo.http.entity.GetIDGoodsListRq;
import com.ixretix.uevideo.http.entity.GetIDGoodsListRs;
import com.ixretix.uevideo.http.entity.GetIDSoonListRq;
import com.ixretix.uevideo.http.entity.GetIDSoonListRs;
import com.ixretix.uevideo.http.entity.GetIDingListV7Rq;
import com.ixretix.uevideo.http.entity.GetIDingListV7Rs;
import com.ixretix.uevideo.http.entity.GetIdJoinListRq;
import com.ixretix.uevideo.http.entity.GetKeyWordsRq;
import com.ixretix.uevideo.http.entity.GetKeyWordsRs;
import com.ixretix.uevideo.http.entity.GetLatestMessageRq;
import com.ixretix.uevideo.http.entity.GetLatestMessageRs;
import com.ixretix.uevideo.http.entity.GetMPropsListRq;
import com.ixretix.uevideo.http.entity.GetMPropsListRs;
import com.ixretix.uevideo.http.entity.GetMedalListRq;
import com.ixretix.uevideo.http.entity.GetMedalListRs;
import com.ixretix.uevideo.http.entity.GetMessageListRq;
import com.ixretix.uevideo.http.entity.GetMessageListRs;
import com.ixretix.uevideo.http.entity.GetMyCarListRq;
import com.ixretix.uevideo.http.entity.GetMyCarListRs;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRq;
import com.ixretix.uevideo.http.entity.GetMyIDRecordListRs;
import com.ixretix.uevideo.http.entity.GetNewDevoteListRq;
import com.ixretix.uevideo.http.entity.GetNewDevoteListRs;
import com.ixretix.uevideo.http.entity.GetNewLatestMessageRq;
import com.ixretix.uevideo.http.entity.GetNewLatestMessageRs;
import com.ixretix.uevideo.http.entity.GetNewLotteryListRq;
import com.ixretix.uevideo.http.entity.GetNewLotteryListRs;
import com.ixretix.uevideo.http.entity.GetNewMessageListRq;
import com.ixretix.uevideo.http.entity.GetNewMessageListRs;
import com.ixretix.uevideo.http.entity.GetOccRoomListRq;
import com.ixretix.uevideo.http.entity.GetOccRoomListRs;
import com.ixretix.uevideo.http.entity.GetPlayRecordRq;
import com.ixretix.uevideo.http.entity.GetPlayRecordRs;
import com.ixretix.uevideo.http.entity.GetPlayRecordTwoRq;
import com.ixretix.uevideo.http.entity.GetPlayRecordTwoRs;
import com.ixretix.uevideo.http.entity.GetPrettyCodeListRq;
import com.ixretix.uevideo.http.entity.GetPrettyCodeListRs;
import com.ixretix.uevideo.http.entity.GetPrivilegeListRq;
import com.ixretix.uevideo.http.entity.GetPrivilegeListRs;
import com.ixretix.uevideo.http.entity.GetRRoomListRq;
import com.ixretix.uevideo.http.entity.GetRRoomListRs;
import com.ixretix.uevideo.http.entity.GetRankListTopLevelRq;
import com.ixretix.uevideo.http.entity.GetRankListTopLevelRsEntity;
import com.ixretix.uevideo.http.entity.GetRankingListByTypeRq;
import com.ixretix.uevideo.http.entity.GetRankingListByTypeRs;
import com.ixretix.uevideo.http.entity.GetRechargeDesListRq;
import com.ixretix.uevideo.http.entity.GetRechargeDesListRs;
import com.ixretix.uevideo.http.entity.GetRoomAGListRq;
import com.ixretix.uevideo.http.entity.GetRoomAGListRs;
import com.ixretix.uevideo.http.entity.GetRoomAudListRq;
import com.ixretix.uevideo.http.entity.GetRoomAudListRs;
import com.ixretix.uevideo.http.entity.GetRoomCarListRq;
import com.ixretix.uevideo.http.entity.GetRoomCarListRs;
import com.ixretix.uevideo.http.entity.GetRoomCarListV7Rq;
import com.ixretix.uevideo.http.entity.GetRoomCarListV7Rs;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRq;
import com.ixretix.uevideo.http.entity.GetRoomDevoteListRs;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRq;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRs;
import com.ixretix.uevideo.http.entity.GetRoomTGInfoRq;
import com.ixretix.uevideo.http.entity.GetRoomTGInfoRs;
import com.ixretix.uevideo.http.entity.GetRoomlListByTypeRq;
import com.ixretix.uevideo.http.entity.GetSinglePrivilegeListRq;
import com.ixretix.uevideo.http.entity.GetSinglePrivilegeRsEntity;
import com.ixretix.uevideo.http.entity.GetUBeanListRq;
import com.ixretix.uevideo.http.entity.GetUBeanListRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.GetWXAccessTokenRq;
import com.ixretix.uevideo.http.entity.GetWXAccessTokenRs;
import com.ixretix.uevideo.http.entity.GetWXUserInfoRq;
import com.ixretix.uevideo.http.entity.GetWXUserInfoRs;
import com.ixretix.uevideo.http.entity.GetdydetailsRq;
import com.ixretix.uevideo.http.entity.GetdydetailsRs;
import com.ixretix.uevideo.http.entity.GiftStockListRq;
import com.ixretix.uevideo.http.entity.GiftStockListRs;
import com.ixretix.uevideo.http.entity.IdentityRq;
import com.ixretix.uevideo.http.entity.IdentityRs;
import com.ixretix.uevideo.http.entity.InitBPhoneRq;
import com.ixretix.uevideo.http.entity.InitBPhoneRs;
import com.ixretix.uevideo.http.entity.InitRoomBcastRq;
import com.ixretix.uevideo.http.entity.InitRoomBcastRs;
import com.ixretix.uevideo.http.entity.IntegralDiscountRq;
import com.ixretix.uevideo.http.entity.IntegralDiscountRs;
import com.ixretix.uevideo.http.entity.IntegralExchangeRq;
import com.ixretix.uevideo.http.entity.IntegralExchangeRs;
import com.ixretix.uevideo.http.entity.IsCreateAGRq;
import com.ixretix.uevideo.http.entity.IsCreateAGRs;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRq;
import com.ixretix.uevideo.http.entity.IsEnterChatroomRs;
import com.ixretix.uevideo.http.entity.IsKickBanChatRq;
import com.ixretix.uevideo.http.entity.IsKickBanChatRs;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRq;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRs;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.KnockRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.KnockRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.LastlotteryListRq;
import com.ixretix.uevideo.http.entity.LastlotteryListRs;
import com.ixretix.uevideo.http.entity.LoginByPhoneRq;
import com.ixretix.uevideo.http.entity.LoginByPhoneRs;
import com.ixretix.uevideo.http.entity.MStealthNameRq;
import com.ixretix.uevideo.http.entity.MStealthNameRs;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRq;
import com.ixretix.uevideo.http.entity.ModifyAgInfoRs;
import com.ixretix.uevideo.http.entity.ModifyPassByPhoneRq;
import com.ixretix.uevideo.http.entity.ModifyPassByPhoneRs;
import com.ixretix.uevideo.http.entity.MyIDCodeListRq;
import com.ixretix.uevideo.http.entity.MyIDCodeListRs;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRs;
import com.ixretix.uevideo.http.entity.NewAGMemberListRq;
import com.ixretix.uevideo.http.entity.NewAGMemberListRs;
import com.ixretix.uevideo.http.entity.NewDropEggGameRq;
import com.ixretix.uevideo.http.entity.NewDropEggGameRs;
import com.ixretix.uevideo.http.entity.OpenGuardianRq;
import com.ixretix.uevideo.http.entity.OpenGuardianRs;
import com.ixretix.uevideo.http.entity.OrderPayRq;
import com.ixretix.uevideo.http.entity.OrderPayRs;
import com.ixretix.uevideo.http.entity.ParkCarInRoomRq;
import com.ixretix.uevideo.http.entity.ParkCarInRoomRs;
import com.ixretix.uevideo.http.entity.ParkCarInRoomV7Rq;
import com.ixretix.uevideo.http.entity.ParkCarInRoomV7Rs;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRq;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRs;
import com.ixretix.uevideo.http.entity.PublicCommentRq;
import com.ixretix.uevideo.http.entity.PublicCommentRs;
import com.ixretix.uevideo.http.entity.PushInfoResult;
import com.ixretix.uevideo.http.entity.PushInfoRq;
import com.ixretix.uevideo.http.entity.RegRq;
import com.ixretix.uevideo.http.entity.RemovePhoneBindingRq;
import com.ixretix.uevideo.http.entity.RemovePhoneBindingRs;
import com.ixretix.uevideo.http.entity.ResetPassWordRq;
import com.ixretix.uevideo.http.entity.RewardCarListRq;
import com.ixretix.uevideo.http.entity.RoomUserInfoRq;
import com.ixretix.uevideo.http.entity.RoomUserInfoRs;
import com.ixretix.uevideo.http.entity.SelectGuardianListRq;
import com.ixretix.uevideo.http.entity.SelectGuardianListRs;
import com.ixretix.uevideo.http.entity.SendBalloonRq;
import com.ixretix.uevideo.http.entity.SendBalloonRs;
import com.ixretix.uevideo.http.entity.SendCommonGoodRq;
import com.ixretix.uevideo.http.entity.SendCommonGoodRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRq;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SendLuckyGoogsRq;
import com.ixretix.uevideo.http.entity.SendLuckyGoogsRs;
import com.ixretix.uevideo.http.entity.SendNewRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.SendNewRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.SendRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.SendRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.SetCurrentBuyCarRq;
import com.ixretix.uevideo.http.entity.SetCurrentBuyCarRs;
import com.ixretix.uevideo.http.entity.SetCurrentPrettyCodeRq;
import com.ixretix.uevideo.http.entity.SetCurrentPrettyCodeRs;
import com.ixretix.uevideo.http.entity.SetHeadImgRq;
import com.ixretix.uevideo.http.entity.SetHeadImgRs;
import com.ixretix.uevideo.http.entity.SetPassRq;
import com.ixretix.uevideo.http.entity.SetPassRs;
import com.ixretix.uevideo.http.entity.ShenZhouFuOrderPayRq;
import com.ixretix.uevideo.http.entity.SmsCodeRq;
import com.ixretix.uevideo.http.entity.StealthSwitchRq;
import com.ixretix.uevideo.http.entity.StealthSwitchRs;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRq;
import com.ixretix.uevideo.http.entity.ThirdPartyLoginRs;
import com.ixretix.uevideo.http.entity.ThisJRecordListRq;
import com.ixretix.uevideo.http.entity.ThisJRecordListRs;
import com.ixretix.uevideo.http.entity.UnionPayRq;
import com.ixretix.uevideo.http.entity.UpPinfoRq;
import com.ixretix.uevideo.http.entity.UpPinfoRsEntity;
import com.ixretix.uevideo.http.entity.UpdateVersionRq;
import com.ixretix.uevideo.http.entity.UpdateVersionRs;
import com.ixretix.uevideo.http.entity.UpdateventRq;
import com.ixretix.uevideo.http.entity.UpdateventRs;
import com.ixretix.uevideo.http.entity.UploadImgRq;
import com.ixretix.uevideo.http.entity.UploadImgRs;
import com.ixretix.uevideo.http.entity.UserInfoUpdateRq;
import com.ixretix.uevideo.http.entity.UserInfoUpdateRs;
import com.ixretix.uevideo.http.entity.UserListByTypeRq;
import com.ixretix.uevideo.http.entity.UserListByTypeRs;
import com.ixretix.uevideo.http.entity.VBalloonRq;
import com.ixretix.uevideo.http.entity.VBalloonRs;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.entity.ValidateSendBroadcastRq;
import com.ixretix.uevideo.http.entity.ValidateSendBroadcastRs;
import com.ixretix.uevideo.http.entity.WeixinPayH5Rq;
import com.ixretix.uevideo.http.entity.WeixinPayRq;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.http.util.HttpMultiPartService;
import com.ixretix.uevideo.http.util.HttpPostContentUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.http.util.UploadImage;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求中间层：在线程池中按请求码发起请求，并把结果Bundle通过Handler发回
 */
public class HttpMessage {
    /**
     * Pool shared by every HttpMessage instance, because the field is static. It stays null until
     * the first constructor call and is reused after that, so requests from every caller compete
     * for the same threads, whichever screen or component issued them.
     */
    private static ExecutorService mExecutorService;

    /**
     * Fire-and-forget entry point: the new object keeps no per-request state, and the caller
     * learns the outcome only through handler. The handler is used on both the success and the
     * failure path, so it must be non-null. The code in what is echoed back in Message.what, which
     * lets one handler serve many request codes. baseRequest must be the subclass that result
     * casts to for that code; a mismatch only shows up later as isNetWork false.
     */
    public HttpMessage(final Handler handler, final int what, final BaseRequest baseRequest) {
        // Lazy creation on first use. Later constructions find the pool already built and go
        // straight to submitting work, so the thread count chosen here holds for the life of the
        // process.
        if (null == mExecutorService) {
            // A fixed pool runs at most 15 tasks at once and holds the rest in an unbounded queue.
            // For example, 20 constructions in a burst start 15 calls at once and hold 5 until a
            // thread frees up, so one slow endpoint can delay unrelated requests queued behind it.
            mExecutorService = Executors.newFixedThreadPool(15);
        }
        // execute returns at once, so the constructor never blocks on the network. Because up to
        // 15 tasks run side by side, two requests queued back to back can finish in either order.
        // A handler that issues the same code twice must not assume the replies arrive in
        // submission order.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The try wraps the whole request: the cast of baseRequest, the network call, the
                // JSON parse and posting the reply. A failure at any of these steps skips the
                // success message and falls through to the failure message below.
                try {
                    sendQueryResult(handler, what, baseRequest);
                } catch (Exception e) {
                    // The failure message keeps the request code in what, so the handler routes it
                    // to the same branch as a success for that code and must tell the two apart by
                    // the Bundle alone.
                    Message message = new Message();
                    message.what = what;
                    // This Bundle carries only isNetWork and no "result" key, so
                    // getParcelable("result") on it returns null. The handler must check isNetWork
                    // before it trusts or reads the result.
                    Bundle data = new Bundle();
                    data.putBoolean("isNetWork", false);
                    message.setData(data);
                    // Posted from the pool thread. The handler runs handleMessage later on the
                    // thread of its own Looper, not on this worker, so UI code in the handler runs
                    // where the handler was bound.
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Builds and posts the success message for one request. It runs on a pool thread, so the
     * blocking work inside result ties up only that worker. If result throws, nothing is posted
     * here, and the constructor's catch posts the failure message instead.
     */
    private void sendQueryResult(Handler handler, int what, BaseRequest baseRequest) throws Exception {
        // Code -1 ends the task without any message, not even a failure one, so a handler waiting
        // on -1 will never hear back. The check runs inside the pooled task, so such a request
        // still passes through the queue and uses a thread briefly.
        if (what == -1) {
            return;
        }
        // what is set to the caller's code so the handler can tell replies apart. The class of the
        // response object is not enough for that, since several codes parse into the same class.
        Message msg = new Message();
        msg.what = what;
        // result runs to completion before sendMessage. The Bundle therefore has both keys in
        // place before the handler can see it, and no partly filled Bundle is ever posted.
        msg.setData(result(what, baseRequest));
        handler.sendMessage(msg);
    }

    /**
     * Maps a request code to one server call and returns its outcome as a Bundle. Most cases
     * follow one pattern: cast baseRequest, append an endpoint name to VideoJNIUtil.httpAddress,
     * send the request's getMap() with POST through HttpConnectionUtil.syncConnect, and parse the
     * string reply with Gson into the response class for that case. A code with no case falls out
     * of the switch and returns an empty Bundle; Bundle.getBoolean("isNetWork") then reads false,
     * so the handler sees it like a network failure even though it came through sendQueryResult.
     */
    private Bundle result(int what, BaseRequest baseRequest) throws Exception {
        // Left unassigned here, and each case assigns it before use. The compiler checks definite
        // assignment, so a new case that reads result without first making a call will not build.
        String result;
        // One fresh Bundle per call. Each case puts "result" and sets "isNetWork" to true, so the
        // keys a handler reads are the same for every code and only the type stored under "result"
        // changes.
        Bundle bundle = new Bundle();
        // Case labels must be distinct constant values, so two HttpConstantUtil codes sharing a
        // value would stop this from compiling. Locals declared in one case are in scope for the
        // whole switch block, which is why each case needs its own variable name. Adding a request
        // means a new constant, a new case, and a response class that implements Parcelable,
        // because putParcelable accepts only that type.
        switch (what) {
            // This is the only endpoint with the .do suffix; the others end in .action. Each
            // endpoint string is sent exactly as written, so its suffix, spelling and casing must
            // stay as the server expects.
            case HttpConstantUtil.MSG_SETHEADIMAGE_ACTION:
                // A cast, not a check. If the caller paired this code with another request class,
                // this line throws ClassCastException, and the handler gets a message with
                // isNetWork false and no result.
                SetHeadImgRq setHeadImgRq = (SetHeadImgRq) baseRequest;
                // The request map becomes the POST fields. syncConnect blocks this worker until it
                // returns a reply string or throws, and a throw skips the rest of the case.
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setheadicon.do", setHeadImgRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // When KOStringUtil.isNull reports the reply as null, "result" is stored as null
                // and Gson is never called. Otherwise a malformed body makes Gson throw, which
                // ends up as the failure message from the constructor's catch. A new Gson is built
                // for each reply, so no parser instance is shared between pool threads.
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SetHeadImgRs.class));
                // Set to true once syncConnect has returned, even if the stored result is null. A
                // handler thus sees three states: isNetWork false after an exception or an unknown
                // code, isNetWork true with a null result for a reply that isNull rejects, and
                // isNetWork true with a parsed object.
                bundle.putBoolean("isNetWork", true);
                break;
            // Registration is one of four codes, with MSG_CHECKPHONE_ACTION, MSG_SMSCODE_ACTION
            // and MSG_RESETPASSWORD_ACTION, that skip Gson and hand the raw reply to
            // HttpPostContentUtil.
            case HttpConstantUtil.MSG_REG_ACTION:
                RegRq regRq = (RegRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "register.action", regRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // Only a null reply is screened out here, not the isNull test used by the Gson
                // cases, so any non-null string reaches HttpPostContentUtil.getJSONData. Its
                // return value is stored with putParcelable, so that helper's return type must be
                // Parcelable as well.
                bundle.putParcelable("result", null != result ? HttpPostContentUtil.getInstance().getJSONData(result) : null);
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_ZLWEIXINPAY_ACITON:
                // WeixinPayRq is also the request class of MSG_WEIXINPAY_ACITON. The two codes
                // differ only in endpoint, so one request object built for either will cast
                // cleanly in both cases.
                WeixinPayRq weixinPayRq = (WeixinPayRq) baseRequest;
                // Shares OrderPayRs with MSG_ORDERPAY_ACTION, MSG_SHENZHOUFUPAY_ACTION,
                // MSG_UNIONPAY_ACTION, MSG_WEIXINPAY_ACITON and MSG_WEIXINPAYH5_ACTION. Handlers
                // tell these pay replies apart only by msg.what.
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "ZLWeiXinPay.action", weixinPayRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Order payment posts OrderPayRq's map to orderPay.action and parses into OrderPayRs,
            // the payment reply type that five other payment codes also use.
            case HttpConstantUtil.MSG_ORDERPAY_ACTION:
                OrderPayRq orderPayRq = (OrderPayRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "orderPay.action", orderPayRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Version check on getVersionUpdate.action. The reply parses into UpdateVersionRs; a
            // null result with isNetWork true means the call returned a reply that isNull
            // rejected, not that the network failed.
            case HttpConstantUtil.MSG_UPDATEVERSION_ACTION:
                UpdateVersionRq updateVersionRq = (UpdateVersionRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getVersionUpdate.action", updateVersionRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UpdateVersionRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Image upload goes through UploadImage rather than syncConnect, so getMap() is not
            // sent here. The request supplies only its userid and bitmap fields, read directly.
            case HttpConstantUtil.MSG_UPLOADIMG_ACTION:
                UploadImgRq uploadImgRq = (UploadImgRq) baseRequest;
                // The user id goes into the query string by plain concatenation. With userid 123
                // the URL becomes httpAddress + "uploadPicture.action?userid=123".
                String uploadhttp = VideoJNIUtil.httpAddress +
                        "uploadPicture.action?userid=" + uploadImgRq.userid;
                // A new UploadImage for each request, so concurrent uploads on different pool
                // threads never share one uploader object.
                UploadImage uploadImage = new UploadImage();
                // userid is used twice, once in the URL and once as an argument to uploadFile. The
                // reply string is then handled like every other case and parsed into UploadImgRs.
                result = uploadImage.uploadFile(uploadhttp, uploadImgRq.userid, uploadImgRq.bitmap);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UploadImgRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Profile edit posts UserInfoUpdateRq's map to modifyUserinfo.action and parses into
            // UserInfoUpdateRs; a wrong request class fails the cast before any network call.
            case HttpConstantUtil.MSG_USERINFOUPDATE_ACTION:
                UserInfoUpdateRq userInfoUpdateRq = (UserInfoUpdateRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyUserinfo.action", userInfoUpdateRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UserInfoUpdateRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Password change through modifyPass.action. The phone-based variant is the separate
            // MSG_MODIFYPASSBYPHONE_ACTION case, which has its own endpoint, request class and
            // reply class.
            case HttpConstantUtil.MSG_SET_PASSWORD:
                SetPassRq setPassRq = (SetPassRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyPass.action", setPassRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SetPassRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Feedback posts FeedbackRq's map to feedback.action and parses into FeedbackRs.
            case HttpConstantUtil.MSG_FEED_BACK:
                FeedbackRq feedbackRq = (FeedbackRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "feedback.action", feedbackRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, FeedbackRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The endpoint is spelled sendCommomGood.action. The string must match the server path
            // character for character, so it cannot be respelled on this side alone.
            case HttpConstantUtil.MSG_COMMOMGOOD_ACTION:
                SendCommonGoodRq sendCommonGoodRq = (SendCommonGoodRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendCommomGood.action", sendCommonGoodRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendCommonGoodRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The request class is SendLuckyGoogsRq and the endpoint is sendLuckyGood.action. The
            // class and endpoint names are spelled differently, and each is used as it stands.
            case HttpConstantUtil.MSG_LUCKYGOOD_ACTION:
                SendLuckyGoogsRq sendLuckyGoogsRq = (SendLuckyGoogsRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendLuckyGood.action", sendLuckyGoogsRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendLuckyGoogsRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Adds a friend through addFriend.action with AddFriendRs as the reply; the reverse
            // call is MSG_CANCELFRIEND_ACTION just below.
            case HttpConstantUtil.MSG_ADDFRIEND_ACTION:
                AddFriendRq addFriendRq = (AddFriendRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "addFriend.action", addFriendRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AddFriendRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The endpoint is spelled cancleFriend.action. It must stay as written, because the
            // server path has to match exactly.
            case HttpConstantUtil.MSG_CANCELFRIEND_ACTION:
                CancelFriendRq cancelFriendRq = (CancelFriendRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "cancleFriend.action", cancelFriendRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, CancelFriendRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // ShenZhouFuOrderPayRq goes to shenzhoufuOrderPay.action and, like the other payment
            // codes, its reply is read as OrderPayRs.
            case HttpConstantUtil.MSG_SHENZHOUFUPAY_ACTION:
                ShenZhouFuOrderPayRq shenZhouFuOrderPayRq = (ShenZhouFuOrderPayRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "shenzhoufuOrderPay.action", shenZhouFuOrderPayRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts to isEnterChatroom.action and parses IsEnterChatroomRs.
            // MSG_ENTERGAMECHATROOM_ACTION further down is a separate endpoint with its own
            // request and reply classes.
            case HttpConstantUtil.MSG_ISENTERCHATROOM_ACTION:
                IsEnterChatroomRq isEnterChatroomRq = (IsEnterChatroomRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isEnterChatroom.action", isEnterChatroomRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IsEnterChatroomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts IsKickBanChatRq's map to isKickBanChat.action; the reply class IsKickBanChatRs
            // is read only by this code.
            case HttpConstantUtil.MSG_ISKICKBANCHAT_ACTION:
                IsKickBanChatRq isKickBanChatRq = (IsKickBanChatRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isKickBanChat.action", isKickBanChatRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IsKickBanChatRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Adds an entry through addChatBlack.action. MSG_GETCHATBLACKLIST_ACTION right below
            // reads the list back through getChatBlackList.action with a different reply class.
            case HttpConstantUtil.MSG_ADDCHATBLACK_ACTION:
                AddChatBlackRq addChatBlackRq = (AddChatBlackRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "addChatBlack.action", addChatBlackRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AddChatBlackRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_GETCHATBLACKLIST_ACTION:
                GetChatBlackListRq getChatBlackListRq = (GetChatBlackListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getChatBlackList.action", getChatBlackListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetChatBlackListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // allRoomList.action replies parse into ChatroomRs. MSG_GETROOMLISTBYTYPE_ACTION and
            // MSG_GETROOMLISTV6_ACTION parse into the same type, so all three codes can feed the
            // same list-handling code.
            case HttpConstantUtil.MSG_ALLROOMLIST_ACTION:
                ChatroomListRq chatroomListRq = (ChatroomListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "allRoomList.action", chatroomListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ChatroomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Integral discount and integral exchange are two codes on two endpoints,
            // getIntegralDiscount.action and getIntegralExchange.action, each with its own request
            // and reply class.
            case HttpConstantUtil.MSG_INTEGRALDISCOUNT_ACTION:
                IntegralDiscountRq integralDiscountRq = (IntegralDiscountRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIntegralDiscount.action", integralDiscountRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IntegralDiscountRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_INTEGRALEXCHANGE_ACTION:
                IntegralExchangeRq integralExchangeRq = (IntegralExchangeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIntegralExchange.action", integralExchangeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IntegralExchangeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // UnionPayRq posts to getUnionPay.action. The reply is again OrderPayRs, so the
            // handler relies on the request code to know which payment flow answered.
            case HttpConstantUtil.MSG_UNIONPAY_ACTION:
                UnionPayRq unionPayRq = (UnionPayRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUnionPay.action", unionPayRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Phone check, SMS code and password reset share the getJSONData path used for
            // registration: a plain null test, no Gson, and the helper's return value stored as
            // the result.
            case HttpConstantUtil.MSG_CHECKPHONE_ACTION:
                CheckPhoneRq checkPhoneRq = (CheckPhoneRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCheckPhone.action", checkPhoneRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", null != result ? HttpPostContentUtil.getInstance().getJSONData(result) : null);
                bundle.putBoolean("isNetWork", true);
                break;
            // SmsCodeRq's map posts to getSmsCode.action, and the reply goes to getJSONData like
            // the case above.
            case HttpConstantUtil.MSG_SMSCODE_ACTION:
                SmsCodeRq smsCodeRq = (SmsCodeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getSmsCode.action", smsCodeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", null != result ? HttpPostContentUtil.getInstance().getJSONData(result) : null);
                bundle.putBoolean("isNetWork", true);
                break;
            // Same shape as the two cases above, for resetPassWord.action with ResetPassWordRq.
            case HttpConstantUtil.MSG_RESETPASSWORD_ACTION:
                ResetPassWordRq resetPassWordRq = (ResetPassWordRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "resetPassWord.action", resetPassWordRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", null != result ? HttpPostContentUtil.getInstance().getJSONData(result) : null);
                bundle.putBoolean("isNetWork", true);
                break;
            // validateLogin.action with ValidateLoginRs. A Gson failure here reaches the handler
            // as isNetWork false, not as a null result.
            case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
                ValidateLoginRq validateLoginRq = (ValidateLoginRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "validateLogin.action", validateLoginRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ValidateLoginRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts GameCoinChangeRq to gameCoinChange.action, with the reply in GameCoinChangeRs.
            case HttpConstantUtil.MSG_GAMECOINCHANGE_ACTION:
                GameCoinChangeRq gameCoinChangeRq = (GameCoinChangeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "gameCoinChange.action", gameCoinChangeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GameCoinChangeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // validateSendBroadcast.action; the reply class ValidateSendBroadcastRs is used only
            // by this code.
            case HttpConstantUtil.MSG_VALIDATESENDBROADCAST_ACTION:
                ValidateSendBroadcastRq validateSendBroadcastRq = (ValidateSendBroadcastRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "validateSendBroadcast.action", validateSendBroadcastRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ValidateSendBroadcastRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getKeyWords.action fills GetKeyWordsRs from the reply.
            case HttpConstantUtil.MSG_GETKEYWORDS_ACTION:
                GetKeyWordsRq getKeyWordsRq = (GetKeyWordsRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getKeyWords.action", getKeyWordsRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetKeyWordsRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // sendRedEnvelope.action and the later sendNewRedEnvelope.action are separate codes
            // with separate request and reply classes, so changing one leaves the other as it is.
            case HttpConstantUtil.MSG_SENDREDENVELOPE_ACTION:
                SendRedEnvelopeRq sendRedEnvelopeRq = (SendRedEnvelopeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendRedEnvelope.action", sendRedEnvelopeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendRedEnvelopeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getNewDevoteList.action. The room variant MSG_GETROOMDEVOTELIST_ACTION and
            // MSG_FANSDEVOTELIST_ACTION use other endpoints and other reply classes.
            case HttpConstantUtil.MSG_GETNEWDEVOTELIST_ACTION:
                GetNewDevoteListRq getNewDevoteListRq = (GetNewDevoteListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewDevoteList.action", getNewDevoteListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetNewDevoteListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // knockRedEnvelope.action pairs with sendRedEnvelope.action above; the
            // knockNewRedEnvelope.action case further down pairs with the newer send endpoint.
            case HttpConstantUtil.MSG_KNOCKREDENVELOPE_ACTION:
                KnockRedEnvelopeRq knockRedEnvelopeRq = (KnockRedEnvelopeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "knockRedEnvelope.action", knockRedEnvelopeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, KnockRedEnvelopeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // dropEggGame.action with DropEggGameRs. MSG_NEWDROPEGGGAME_ACTION further down posts
            // to newDropEggGame.action with different classes.
            case HttpConstantUtil.MSG_DROPEGGGAME_ACTION:
                DropEggGameRq dropEggGameRq = (DropEggGameRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "dropEggGame.action", dropEggGameRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, DropEggGameRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The endpoint is spelled creatAG.action and must stay as the server names it; the
            // reply parses into CreateAGRs.
            case HttpConstantUtil.MSG_CREATEAG_ACTION:
                CreateAGRq createAGRq = (CreateAGRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "creatAG.action", createAGRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, CreateAGRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The codes from here to MSG_AGUNFULLROWLIST_ACTION each post their own AG request
            // class to one endpoint and parse into the matching AG reply class. The constants
            // ending in ACITON keep that spelling.
            case HttpConstantUtil.MSG_AGINFO_ACITON:
                AGInfoRq agInfoRq = (AGInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agInfo.action", agInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agMemberList.action. MSG_NEWAGMEMBERLIST_ACTION posts to newAgMemberList.action with
            // NewAGMemberListRq and NewAGMemberListRs instead.
            case HttpConstantUtil.MSG_AGMEMBERLIST_ACITON:
                AGMemberListRq agMemberLisRq = (AGMemberListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agMemberList.action", agMemberLisRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGMemberListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agDestroy.action with AGDestroyRs as the reply.
            case HttpConstantUtil.MSG_AGDESTROY_ACITON:
                AGDestroyRq agDestroyRq = (AGDestroyRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agDestroy.action", agDestroyRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGDestroyRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The constant names daily reward info but the call posts to
            // getNewAgDailyRewardInfo.action. MSG_GETAGDREWARDINFO_ACTION is a separate code on
            // getAgDRewardInfo.action.
            case HttpConstantUtil.MSG_GETAGDAILYREWARDINFO_ACITON:
                GetAgDailyRewardInfoRq getAgDailyRewardInfoRq = (GetAgDailyRewardInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewAgDailyRewardInfo.action", getAgDailyRewardInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetAgDailyRewardInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Likewise this posts to getNewAgReward.action, not an endpoint named after the
            // constant, and parses GetAgRewardRs.
            case HttpConstantUtil.MSG_GETAGREWARD_ACITON:
                GetAgRewardRq getAgRewardRq = (GetAgRewardRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewAgReward.action", getAgRewardRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetAgRewardRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // modifyAgInfo.action with ModifyAgInfoRs.
            case HttpConstantUtil.MSG_MODIFYAGINFO_ACITON:
                ModifyAgInfoRq modifyAgInfoRq = (ModifyAgInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyAgInfo.action", modifyAgInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ModifyAgInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Lower-case endpoint aghumanchange.action. The path is sent exactly as written, so
            // its casing must stay as it is.
            case HttpConstantUtil.MSG_HUMANCHANGE_ACITON:
                AGHumanChangeRq agHumanChangeRq = (AGHumanChangeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "aghumanchange.action", agHumanChangeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGHumanChangeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agcheckmemberlist.action. The newAgcheckmemberlist.action case further down uses its
            // own request and reply classes.
            case HttpConstantUtil.MSG_AGCHECKMEMBERLIST_ACITON:
                AGCheckMemberListRq agCheckMemberListRq = (AGCheckMemberListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agcheckmemberlist.action", agCheckMemberListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGCheckMemberListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agchecking.action with AGCheckingRs.
            case HttpConstantUtil.MSG_AGCHECKING_ACITON:
                AGCheckingRq agCheckingRq = (AGCheckingRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agchecking.action", agCheckingRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGCheckingRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // applyaddag.action with ApplyAddAGRs.
            case HttpConstantUtil.MSG_APPLYADDAG_ACITON:
                ApplyAddAGRq applyAddAGRq = (ApplyAddAGRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "applyaddag.action", applyAddAGRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ApplyAddAGRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agunfullrowList.action. MSG_AGROWLIST_ACTION later uses agRowList.action and
            // AgRowLisRs.
            case HttpConstantUtil.MSG_AGUNFULLROWLIST_ACITON:
                AGUnfullRowListRq agUnfullRowListRq = (AGUnfullRowListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agunfullrowList.action", agUnfullRowListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGUnfullRowListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Reuses UploadImgRq and UploadImgRs from the user image upload. The URL puts the
            // request's userid under the groupid parameter and adds its version field.
            case HttpConstantUtil.MSG_UPAGLOADIMG_ACTION:
                // Names such as uploadAGImgRq and uploadAGhttp differ from the earlier upload case
                // because uploadImgRq and uploadhttp are already declared in the same switch
                // scope.
                UploadImgRq uploadAGImgRq = (UploadImgRq) baseRequest;
                // With userid 77 and version 2, the URL becomes httpAddress +
                // "uploadAGPicture.action?groupid=77&version=2".
                String uploadAGhttp = VideoJNIUtil.httpAddress +
                        "uploadAGPicture.action?groupid=" + uploadAGImgRq.userid + "&version=" + uploadAGImgRq.version;
                UploadImage uploadAGImage = new UploadImage();
                // As with the user upload, userid is also passed to uploadFile together with the
                // bitmap.
                result = uploadAGImage.uploadFile(uploadAGhttp, uploadAGImgRq.userid, uploadAGImgRq.bitmap);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UploadImgRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // thirdpartylogin.action on the app server. The WeChat token and user info codes
            // further down call the WeChat API, not this server.
            case HttpConstantUtil.MSG_THIRDPARTYLOGIN_ACITION:
                ThirdPartyLoginRq thirdPartyLoginRq = (ThirdPartyLoginRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "thirdpartylogin.action", thirdPartyLoginRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ThirdPartyLoginRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // removePhoneBinding.action with RemovePhoneBindingRs.
            case HttpConstantUtil.MSG_REMOVEPHONEBINDING_ACTION:
                RemovePhoneBindingRq removePhoneBindingRq = (RemovePhoneBindingRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "removePhoneBinding.action", removePhoneBindingRq.getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, RemovePhoneBindingRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // newDropEggGame.action, separate from the dropEggGame.action case above.
            case HttpConstantUtil.MSG_NEWDROPEGGGAME_ACTION:
                NewDropEggGameRq newDropEggGameRq = (NewDropEggGameRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newDropEggGame.action", newDropEggGameRq.getMap(),
                        HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, NewDropEggGameRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Member list call on newAgMemberList.action, distinct from the agMemberList.action
            // case.
            case HttpConstantUtil.MSG_NEWAGMEMBERLIST_ACTION:
                NewAGMemberListRq newAgMemberLisRq = (NewAGMemberListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newAgMemberList.action", newAgMemberLisRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, NewAGMemberListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // newAgcheckmemberlist.action, distinct from agcheckmemberlist.action above.
            case HttpConstantUtil.MSG_NEWAGCHECKMEMBERLIST_ACTION:
                NewAGCheckMemberListRq newAgCheckMemberListRq = (NewAGCheckMemberListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newAgcheckmemberlist.action", newAgCheckMemberListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, NewAGCheckMemberListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // giftStockList.action with GiftStockListRs.
            case HttpConstantUtil.MSG_GIFTSTOCKLIST_ACTION:
                GiftStockListRq giftStockListRq = (GiftStockListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "giftStockList.action", giftStockListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GiftStockListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_GETROOMLISTBYTYPE_ACTION:
                GetRoomlListByTypeRq getRoomlListByTypeRq = (GetRoomlListByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomlListByType.action", getRoomlListByTypeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // MSG_GETROOMLISTBYTYPE_ACTION and MSG_GETROOMLISTV6_ACTION both take
                // GetRoomlListByTypeRq and both parse into ChatroomRs, the same type
                // MSG_ALLROOMLIST_ACTION uses. Only the endpoint differs, so handlers can reuse one
                // parser path.
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ChatroomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The constant is MSG_OPENGUARDIAN_ACTION but the endpoint is openNewGuardian.action.
            case HttpConstantUtil.MSG_OPENGUARDIAN_ACTION:
                OpenGuardianRq openGuardianRq = (OpenGuardianRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "openNewGuardian.action", openGuardianRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OpenGuardianRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // cancelGuardian.action with CancelGuardianRs.
            case HttpConstantUtil.MSG_CANCELGUARDIAN_ACTION:
                CancelGuardianRq cancelGuardianRq = (CancelGuardianRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "cancelGuardian.action", cancelGuardianRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, CancelGuardianRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // selectGuardianList.action. MSG_GETROOMGUARDIANLIST_ACTION and
            // MSG_GETDEFAULTGUARDIAN_ACTION use other endpoints.
            case HttpConstantUtil.MSG_SELECTGUARDIANLIST_ACTION:
                SelectGuardianListRq selectGuardianListRq = (SelectGuardianListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "selectGuardianList.action", selectGuardianListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SelectGuardianListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The endpoint is getFourBuyCarList.action, not a name that matches the constant;
            // GetBuyCarListRs is its reply class.
            case HttpConstantUtil.MSG_GETBUYCARLIST_ACTION:
                GetBuyCarListRq getBuyCarListRq = (GetBuyCarListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getFourBuyCarList.action", getBuyCarListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetBuyCarListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getBuyCar.action. MSG_GETBUYCARV7_ACTION posts to getBuyCarV7.action with the V7
            // classes.
            case HttpConstantUtil.MSG_GETBUYCAR_ACTION:
                GetBuyCarRq getBuyCarRq = (GetBuyCarRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getBuyCar.action", getBuyCarRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetBuyCarRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getMyCarList.action with GetMyCarListRs.
            case HttpConstantUtil.MSG_GETMYCARLIST_ACTION:
                GetMyCarListRq getMyCarListRq = (GetMyCarListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMyCarList.action", getMyCarListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetMyCarListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_GETROOMCARLIST_ACTION:
                GetRoomCarListRq getRoomCarListRq = (GetRoomCarListRq) baseRequest;
                // MSG_GETROOMCARLIST_ACTION calls the same endpoint as MSG_GETROOMCARLISTV7_ACTION
                // but parses into GetRoomCarListRs instead of GetRoomCarListV7Rs. Changing the
                // endpoint or the type for one does not change the other.
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomCarListV7.action", getRoomCarListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomCarListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // MSG_PARKCARINROOM_ACTION posts to parkCarInRoomV7.action, the endpoint
            // MSG_PARKCARINROOMV7_ACTION also uses, but parses into ParkCarInRoomRs rather than
            // ParkCarInRoomV7Rs. Changing the endpoint or the type here leaves the V7 case
            // unchanged.
            case HttpConstantUtil.MSG_PARKCARINROOM_ACTION:
                ParkCarInRoomRq parkCarInRoomRq = (ParkCarInRoomRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "parkCarInRoomV7.action", parkCarInRoomRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ParkCarInRoomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // setCurrentBuyCar.action with SetCurrentBuyCarRs.
            case HttpConstantUtil.MSG_SETCURRENTBUYCAR_ACTION:
                SetCurrentBuyCarRq setCurrentBuyCarRq = (SetCurrentBuyCarRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setCurrentBuyCar.action", setCurrentBuyCarRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SetCurrentBuyCarRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getAGListByType.action with GetAGListByTypeRs.
            case HttpConstantUtil.MSG_GETAGLISTBYTYPE_ACTION:
                GetAGListByTypeRq getAGListByTypeRq = (GetAGListByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getAGListByType.action", getAGListByTypeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetAGListByTypeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getMessageList.action. MSG_GETNEWMESSAGELIST_ACTION is the getNewMessageList.action
            // counterpart.
            case HttpConstantUtil.MSG_GETMESSAGELIST_ACTION:
                GetMessageListRq getMessageListRq = (GetMessageListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMessageList.action", getMessageListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetMessageListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getLatestMessage.action; getNewLatestMessage.action is the later
            // MSG_GETNEWLASTESTMESSAGE_ACTION case.
            case HttpConstantUtil.MSG_GETLATESTMESSAGE_ACTION:
                GetLatestMessageRq getLatestMessageRq = (GetLatestMessageRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getLatestMessage.action", getLatestMessageRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetLatestMessageRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getDefaultGuardian.action with GetDefaultGuardianRs.
            case HttpConstantUtil.MSG_GETDEFAULTGUARDIAN_ACTION:
                GetDefaultGuardianRq getDefaultGuardianRq = (GetDefaultGuardianRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getDefaultGuardian.action", getDefaultGuardianRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetDefaultGuardianRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Second WeixinPayRq case, on weixinPay.action. MSG_WEIXINPAYH5_ACTION near the end
            // uses WeixinPayH5Rq instead.
            case HttpConstantUtil.MSG_WEIXINPAY_ACITON:
                // Named weixinPayNewRq because weixinPayRq is already declared by the ZLWeiXinPay
                // case in the same switch scope.
                WeixinPayRq weixinPayNewRq = (WeixinPayRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "weixinPay.action", weixinPayNewRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRoomAGList.action with GetRoomAGListRs.
            case HttpConstantUtil.MSG_GETROOMAGLIST_ACITON:
                GetRoomAGListRq getRoomAGListRq = (GetRoomAGListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomAGList.action", getRoomAGListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomAGListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getOccRoomList.action with GetOccRoomListRs.
            case HttpConstantUtil.MSG_GETOCCROOMLIST_ACITON:
                GetOccRoomListRq getOccRoomListRq = (GetOccRoomListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getOccRoomList.action", getOccRoomListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetOccRoomListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // deleteMessage.action with DeleteMessageRs.
            case HttpConstantUtil.MSG_DELETEMESSAGE_ACTION:
                DeleteMessageRq deleteMessageRq = (DeleteMessageRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "deleteMessage.action", deleteMessageRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, DeleteMessageRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // stealthswitch.action here and mstealthname.action below are two separate calls with
            // their own reply classes.
            case HttpConstantUtil.MSG_STEALTHSWITCH_ACTION:
                StealthSwitchRq stealthSwitchRq = (StealthSwitchRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "stealthswitch.action", stealthSwitchRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, StealthSwitchRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_MSTEALTHNAME_ACTION:
                MStealthNameRq mStealthNameRq = (MStealthNameRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "mstealthname.action", mStealthNameRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, MStealthNameRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getDGiftList.action with GetDGiftListRs.
            case HttpConstantUtil.MSG_GETDGIFTLIST_ACTION:
                GetDGiftListRq getDGiftListRq = (GetDGiftListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getDGiftList.action", getDGiftListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetDGiftListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRoomTGInfo.action with GetRoomTGInfoRs.
            case HttpConstantUtil.MSG_GETROOMTGINFO_ACTION:
                GetRoomTGInfoRq getRoomTGInfoRq = (GetRoomTGInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomTGInfo.action", getRoomTGInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomTGInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // sendballoon.action. vballoon.action is the separate MSG_VBALLOON_ACTION case.
            case HttpConstantUtil.MSG_SENDBALLOON_ACTION:
                SendBalloonRq sendBalloonRq = (SendBalloonRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendballoon.action", sendBalloonRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendBalloonRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRankingListByType.action. MSG_GETRNKLISTTOPLEVEL_ACTION posts to
            // findRankingList.action and parses GetRankListTopLevelRsEntity.
            case HttpConstantUtil.MSG_GETRANKINGLISTBYTYPE_ACTION:
                GetRankingListByTypeRq getRankingListByTypeRq = (GetRankingListByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRankingListByType.action", getRankingListByTypeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRankingListByTypeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRoomDevoteList.action with GetRoomDevoteListRs.
            case HttpConstantUtil.MSG_GETROOMDEVOTELIST_ACTION:
                GetRoomDevoteListRq getRoomDevoteListRq = (GetRoomDevoteListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomDevoteList.action", getRoomDevoteListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomDevoteListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // sendGiftByType.action with SendGiftByTypeRs.
            case HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION:
                SendGiftByTypeRq sendGiftByTypeRq = (SendGiftByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendGiftByType.action", sendGiftByTypeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendGiftByTypeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts to getIDingList.action. MSG_GETIDINGLISTV7_ACTION posts to
            // getIDingListV7.action with its own classes.
            case HttpConstantUtil.MSG_GETIDGOODSLIST_ACTION:
                GetIDGoodsListRq getIDGoodsListRq = (GetIDGoodsListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDingList.action", getIDGoodsListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetIDGoodsListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_GETIDGOODSINFO_ACITION:
                // The local variable has the same name as its class. Java resolves
                // GetIDGoodsInfoRq.getMap() on the next line to the variable, so it is an instance
                // call.
                GetIDGoodsInfoRq GetIDGoodsInfoRq = (GetIDGoodsInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDGoodsInfo.action", GetIDGoodsInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetIDGoodsInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // joinIDGoods.action with JoinIDGoodsRs.
            case HttpConstantUtil.MSG_JOINIDGOODS_ACTION:
                JoinIDGoodsRq joinIDGoodsRq = (JoinIDGoodsRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "joinIDGoods.action", joinIDGoodsRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, JoinIDGoodsRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // thisJRecordList.action with ThisJRecordListRs.
            case HttpConstantUtil.MSG_THISJRECORDLIST_ACTION:
                ThisJRecordListRq thisJRecordListRq = (ThisJRecordListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "thisJRecordList.action", thisJRecordListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ThisJRecordListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // lastlotteryList.action with LastlotteryListRs.
            case HttpConstantUtil.MSG_LASTLOTTERYLIST_ACTION:
                LastlotteryListRq lastlotteryListRq = (LastlotteryListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "lastlotteryList.action", lastlotteryListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, LastlotteryListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // myIDCodeList.action with MyIDCodeListRs.
            case HttpConstantUtil.MSG_MYIDCODELIST_ACTION:
                MyIDCodeListRq myIDCodeListRq = (MyIDCodeListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "myIDCodeList.action", myIDCodeListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, MyIDCodeListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getUserInfo.action with GetUserInfoRs. MSG_ROOMUSERINFO_ACTION is a different
            // endpoint with a different reply class.
            case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
                GetUserInfoRq getUserInfoRq = (GetUserInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUserInfo.action", getUserInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetUserInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getPrettyCodeList.action. MSG_SETCURRENTPRETTYCODE_ACTION below sets the current one
            // through its own endpoint.
            case HttpConstantUtil.MSG_GETPRETTYCODELIST_ACTION:
                GetPrettyCodeListRq getPrettyCodeListRq = (GetPrettyCodeListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPrettyCodeList.action", getPrettyCodeListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetPrettyCodeListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_SETCURRENTPRETTYCODE_ACTION:
                SetCurrentPrettyCodeRq setCurrentPrettyCodeRq = (SetCurrentPrettyCodeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setCurrentPrettyCode.action", setCurrentPrettyCodeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SetCurrentPrettyCodeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getNewLotteryList.action. Its reply class GetNewLotteryListRs is also used by
            // MSG_GETIDJOINLIST_ACTION.
            case HttpConstantUtil.MSG_GETNEWLOTTERYLIST_ACTION:
                GetNewLotteryListRq getNewLotteryListRq = (GetNewLotteryListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewLotteryList.action", getNewLotteryListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetNewLotteryListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getMyIDRecordList.action with GetMyIDRecordListRs.
            case HttpConstantUtil.MSG_GETMYIDRECORDLIST_ACTION:
                GetMyIDRecordListRq getMyIDRecordListRq = (GetMyIDRecordListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMyIDRecordList.action", getMyIDRecordListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetMyIDRecordListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // sendNewRedEnvelope.action, paired with the knockNewRedEnvelope.action case below.
            case HttpConstantUtil.MSG_SENDNEWREDENVELOPE_ACTION:
                SendNewRedEnvelopeRq sendNewRedEnvelopeRq = (SendNewRedEnvelopeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendNewRedEnvelope.action", sendNewRedEnvelopeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, SendNewRedEnvelopeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The one case that edits the parsed reply before storing it, so the reply is held in
            // a local rather than going straight into the Bundle.
            case HttpConstantUtil.MSG_FINDFRIENDINFO_ACTION:
                FindFriendInfoRq findFriendInfoRq = (FindFriendInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "findFriendInfo.action", findFriendInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // A null here, from a reply that isNull rejects, skips the keyword step and is
                // stored as the result.
                FindFriendInfoRs findFriendInfoRs = KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, FindFriendInfoRs.class);
                // The reply carries no keyword: each row gets the one it was searched with, so the
                // caller can drop rows of an earlier search.
                if (findFriendInfoRs != null && findFriendInfoRs.list != null) {
                    // The top-level keyword is written only inside this check, so a reply whose
                    // list is null carries no copy of the search keyword.
                    findFriendInfoRs.keyword = findFriendInfoRq.keyword;
                    for (FindFriendInfoRsEntity entity : findFriendInfoRs.list) {
                        entity.keyword = findFriendInfoRq.keyword;
                    }
                }
                bundle.putParcelable("result", findFriendInfoRs);
                bundle.putBoolean("isNetWork", true);
                break;
            // knockNewRedEnvelope.action with KnockNewRedEnvelopeRs.
            case HttpConstantUtil.MSG_KNOCKNEWREDENVELOPE_ACTION:
                KnockNewRedEnvelopeRq knockNewRedEnvelopeRq = (KnockNewRedEnvelopeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "knockNewRedEnvelope.action", knockNewRedEnvelopeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, KnockNewRedEnvelopeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRoomGuardianList.action with GetRoomGuardianListRs.
            case HttpConstantUtil.MSG_GETROOMGUARDIANLIST_ACTION:
                GetRoomGuardianListRq getRoomGuardianListRq = (GetRoomGuardianListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomGuardianList.action", getRoomGuardianListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomGuardianListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getCarOwnerList.action with GetCarOwnerListRs.
            case HttpConstantUtil.MSG_GETCAROWNERLIST_ACTION:
                GetCarOwnerListRq getCarOwnerListRq = (GetCarOwnerListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCarOwnerList.action", getCarOwnerListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetCarOwnerListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts to getCCarList.action; MSG_GETCCARLISTV8_ACTION posts to getCCarListV8.action.
            case HttpConstantUtil.MSG_GETCATEGORYCARLIST_ACTION:
                GetCategoryCarListRq getCategoryCarListRq = (GetCategoryCarListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCCarList.action", getCategoryCarListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetCategoryCarListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getGameRoomList.action. MSG_GETCHATROOMGAMELIST_ACTION is a separate game list call.
            case HttpConstantUtil.MSG_GETGAMEROOMLIST_ACTION:
                GetGameRoomListRq getGameRoomListRq = (GetGameRoomListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getGameRoomList.action", getGameRoomListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetGameRoomListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // enterGameChatroom.action with EnterGameChatroomRs.
            case HttpConstantUtil.MSG_ENTERGAMECHATROOM_ACTION:
                EnterGameChatroomRq enterGameChatroomRq = (EnterGameChatroomRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "enterGameChatroom.action", enterGameChatroomRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, EnterGameChatroomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getExchangePropsList.action with GetExchangePropsListRs.
            case HttpConstantUtil.MSG_GETEXCHANGEPROPSLIST_ACTION:
                GetExchangePropsListRq getExchangePropsListRq = (GetExchangePropsListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getExchangePropsList.action", getExchangePropsListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // Writes the raw reply to logcat at debug level under a fixed tag before parsing.
                // It logs even when the reply is null.
                Log.d("TAG1212", "result: " + result);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetExchangePropsListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // exchangeProps.action; exchangePropsV7.action is MSG_EXCHANGEPROPSV7_ACTION.
            case HttpConstantUtil.MSG_EXCHANGEPROPS_ACTION:
                ExchangePropsRq exchangePropsRq = (ExchangePropsRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "exchangeProps.action", exchangePropsRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ExchangePropsRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getMedalList.action with GetMedalListRs.
            case HttpConstantUtil.MSG_GETMEDALLIST_ACTION:
                GetMedalListRq getMedalListRq = (GetMedalListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMedalList.action", getMedalListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetMedalListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getMPropsList.action with GetMPropsListRs.
            case HttpConstantUtil.MSG_GETMPROPSLIST_ACTION:
                GetMPropsListRq getMPropsListRq = (GetMPropsListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMPropsList.action", getMPropsListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetMPropsListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getPrivilegeList.action. MSG_ACCOUNTINFOBYTYPE_ACTION reads a single list through a
            // different endpoint.
            case HttpConstantUtil.MSG_GETPRIVILEGELIST_ACTION:
                GetPrivilegeListRq getPrivilegeListRq = (GetPrivilegeListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPrivilegeList.action", getPrivilegeListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetPrivilegeListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getHallActivityList.action with GetHallActivityListRs.
            case HttpConstantUtil.MSG_GETHALLACTIVITYLIST_ACTION:
                GetHallActivityListRq getHallActivityListRq = (GetHallActivityListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getHallActivityList.action", getHallActivityListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetHallActivityListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Unlike the app server calls, this case and the next go to the WeChat OAuth API with
            // a full fixed URL and GET, not VideoJNIUtil.httpAddress with POST.
            case HttpConstantUtil.MSG_GETWXACCESSTOKEN_ACTION:
                GetWXAccessTokenRq getWXAccessTokenRq = (GetWXAccessTokenRq) baseRequest;
                // The request's map is passed just as in the POST cases. How syncConnect places it
                // on a GET request is up to that helper.
                result = HttpConnectionUtil.getInstance().syncConnect("https://api.weixin.qq.com/sns/oauth2/access_token", getWXAccessTokenRq.getMap(), HttpConnectionUtil.HttpMethod.GET);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetWXAccessTokenRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_GETWXUSERINFO_ACTION:
                GetWXUserInfoRq getWXUserInfoRq = (GetWXUserInfoRq) baseRequest;
                // Also GET to the public WeChat API. It is usually called after
                // MSG_GETWXACCESSTOKEN_ACTION has supplied the access token that the map carries.
                result = HttpConnectionUtil.getInstance().syncConnect("https://api.weixin.qq.com/sns/userinfo", getWXUserInfoRq.getMap(), HttpConnectionUtil.HttpMethod.GET);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetWXUserInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // isCreateAG.action with IsCreateAGRs.
            case HttpConstantUtil.MSG_ISCREATEAG_ACTION:
                IsCreateAGRq isCreateAGRq = (IsCreateAGRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isCreateAG.action", isCreateAGRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IsCreateAGRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getChatroomGameList.action with GetChatroomGameListRs.
            case HttpConstantUtil.MSG_GETCHATROOMGAMELIST_ACTION:
                GetChatroomGameListRq getChatroomGameListRq = (GetChatroomGameListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getChatroomGameList.action", getChatroomGameListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetChatroomGameListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // loginByPhone.action with LoginByPhoneRs.
            case HttpConstantUtil.MSG_LOGINBYPHONE_ACTION:
                LoginByPhoneRq loginByPhoneRq = (LoginByPhoneRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "loginByPhone.action", loginByPhoneRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, LoginByPhoneRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // initBPhone.action with InitBPhoneRs.
            case HttpConstantUtil.MSG_INITBPHONE_ACTION:
                InitBPhoneRq initBPhoneRq = (InitBPhoneRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "initBPhone.action", initBPhoneRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, InitBPhoneRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // modifyPassByPhone.action, the phone variant of the modifyPass.action case.
            case HttpConstantUtil.MSG_MODIFYPASSBYPHONE_ACTION:
                ModifyPassByPhoneRq modifyPassByPhoneRq = (ModifyPassByPhoneRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyPassByPhone.action", modifyPassByPhoneRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ModifyPassByPhoneRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRoomAudList.action with GetRoomAudListRs.
            case HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION:
                GetRoomAudListRq getRoomAudListRq = (GetRoomAudListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomAudList.action", getRoomAudListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomAudListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // agRowList.action, parsed into AgRowLisRs as that class is spelled.
            case HttpConstantUtil.MSG_AGROWLIST_ACTION:
                AgRowListRq agRowListRq = (AgRowListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agRowList.action", agRowListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AgRowLisRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Same request class as MSG_GETROOMLISTBYTYPE_ACTION, posted to getRoomlListV6.action
            // instead.
            case HttpConstantUtil.MSG_GETROOMLISTV6_ACTION:
                // The name differs from getRoomlListByTypeRq because that name is already declared
                // by an earlier case in the same switch scope.
                GetRoomlListByTypeRq getRoomlListByTypeRq25 = (GetRoomlListByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomlListV6.action", getRoomlListByTypeRq25.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ChatroomRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // updatevent.action with UpdateventRs.
            case HttpConstantUtil.MSG_UPDATEVENT_ACTION:
                UpdateventRq updateventRq = (UpdateventRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "updatevent.action", updateventRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UpdateventRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRRoomList.action with GetRRoomListRs.
            case HttpConstantUtil.MSG_GETRROOMLIST_ACTION:
                GetRRoomListRq getRRoomListRq = (GetRRoomListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRRoomList.action", getRRoomListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRRoomListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getRechargeDesList.action with GetRechargeDesListRs.
            case HttpConstantUtil.MSG_GETRECHARGEDESLIST_ACTION:
                GetRechargeDesListRq getRechargeDesListRq = (GetRechargeDesListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRechargeDesList.action", getRechargeDesListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRechargeDesListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getIDSoonList.action with GetIDSoonListRs.
            case HttpConstantUtil.MSG_GETIDSOONLIST_ACTION:
                GetIDSoonListRq getIDSoonListRq = (GetIDSoonListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDSoonList.action", getIDSoonListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetIDSoonListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The constant is spelled RNK. It posts to findRankingList.action and parses
            // GetRankListTopLevelRsEntity.
            case HttpConstantUtil.MSG_GETRNKLISTTOPLEVEL_ACTION:
                GetRankListTopLevelRq getRankListTopLevelRq = (GetRankListTopLevelRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "findRankingList.action", getRankListTopLevelRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRankListTopLevelRsEntity.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Posts GetSinglePrivilegeListRq to accountInfoByType.action. The reply class
            // GetSinglePrivilegeRsEntity is shared with MSG_REWARDCARLIST_ACTION.
            case HttpConstantUtil.MSG_ACCOUNTINFOBYTYPE_ACTION:
                GetSinglePrivilegeListRq getSinglePrivilegeListRq = (GetSinglePrivilegeListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "accountInfoByType.action", getSinglePrivilegeListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetSinglePrivilegeRsEntity.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getAGCheckCount.action with AGCheckCountRsEntity.
            case HttpConstantUtil.MSG_GETAGCHECKCOUNT_ACTION:
                AGCheckCountRq agCheckCountRq = (AGCheckCountRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getAGCheckCount.action", agCheckCountRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AGCheckCountRsEntity.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getNewMessageList.action with GetNewMessageListRs.
            case HttpConstantUtil.MSG_GETNEWMESSAGELIST_ACTION:
                GetNewMessageListRq getNewMessageListRq = (GetNewMessageListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewMessageList.action", getNewMessageListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetNewMessageListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // vballoon.action with VBalloonRs.
            case HttpConstantUtil.MSG_VBALLOON_ACTION:
                VBalloonRq vBalloonRq = (VBalloonRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "vballoon.action", vBalloonRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, VBalloonRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getAgDRewardInfo.action, separate from the getNewAgDailyRewardInfo.action case.
            case HttpConstantUtil.MSG_GETAGDREWARDINFO_ACTION:
                GetAgDRewardInfoRq getAgDRewardInfoRq = (GetAgDRewardInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getAgDRewardInfo.action", getAgDRewardInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetAgDRewardInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The endpoint is written upPInfo.action while the classes are spelled UpPinfo. Each
            // is used as written.
            case HttpConstantUtil.MSG_UPPINFO_ACTION:
                UpPinfoRq upPinfoRq = (UpPinfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "upPInfo.action", upPinfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UpPinfoRsEntity.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // MSG_STARTLIVE_ACTION posts PushInfoRq to startlive.action and parses PushInfoResult.
            case HttpConstantUtil.MSG_STARTLIVE_ACTION:
                PushInfoRq pushInfoRq = (PushInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "startlive.action", pushInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, PushInfoResult.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getNewLatestMessage.action; the constant is spelled LASTEST.
            case HttpConstantUtil.MSG_GETNEWLASTESTMESSAGE_ACTION:
                GetNewLatestMessageRq getNewLatestMessageRq = (GetNewLatestMessageRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewLatestMessage.action", getNewLatestMessageRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetNewLatestMessageRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // searchpretty.action with GetBeautifulNumRq and GetBeautifulNumResult.
            // MSG_BUYPRETTY_ACTION follows with buypretty.action.
            case HttpConstantUtil.MSG_SEARCHPRETTY_ACTION:
                GetBeautifulNumRq getBeautifulNumRq = (GetBeautifulNumRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "searchpretty.action", getBeautifulNumRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetBeautifulNumResult.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // buypretty.action with BuyBeautifulNumResult.
            case HttpConstantUtil.MSG_BUYPRETTY_ACTION:
                BuyBeautifulNumRq buyBeautifulNumRq = (BuyBeautifulNumRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "buypretty.action", buyBeautifulNumRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, BuyBeautifulNumResult.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // fansDevoteList.action with FansDevoteListResult.
            case HttpConstantUtil.MSG_FANSDEVOTELIST_ACTION:
                FansDevoteListRq fansDevoteListRq = (FansDevoteListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "fansDevoteList.action", fansDevoteListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, FansDevoteListResult.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // initprettyinfo.action with PrettyCodeRecommendRq and PrettyCodeRecommendRs.
            case HttpConstantUtil.MSG_INITPRETTYINFO_ACTION:
                PrettyCodeRecommendRq prettyCodeRecommendRq = (PrettyCodeRecommendRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "initprettyinfo.action", prettyCodeRecommendRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, PrettyCodeRecommendRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // userListByType.action with UserListByTypeRs.
            case HttpConstantUtil.MSG_USERLISTBYTYPE_ACTION:
                UserListByTypeRq userListByTypeRq = (UserListByTypeRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "userListByType.action", userListByTypeRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, UserListByTypeRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The constant is spelled ININROOMBCAST; it posts to initroombcast.action.
            case HttpConstantUtil.MSG_ININROOMBCAST_ACTION:
                InitRoomBcastRq initRoomBcastRq = (InitRoomBcastRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "initroombcast.action", initRoomBcastRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, InitRoomBcastRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // roomUserInfo.action with RoomUserInfoRs.
            case HttpConstantUtil.MSG_ROOMUSERINFO_ACTION:
                RoomUserInfoRq roomUserInfoRq = (RoomUserInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "roomUserInfo.action", roomUserInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, RoomUserInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // rewardCarList.action parses into GetSinglePrivilegeRsEntity, the same reply class as
            // the accountInfoByType.action case, so handlers for both codes read the same fields.
            case HttpConstantUtil.MSG_REWARDCARLIST_ACTION:
                RewardCarListRq rewardCarListRq = (RewardCarListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "rewardCarList.action", rewardCarListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetSinglePrivilegeRsEntity.class));
                bundle.putBoolean("isNetWork", true);
                break;


            // croombyIm.action with CroombyImRs.
            case HttpConstantUtil.MSG_CROOMBYIM_ACTION:
                CroombyImRq croombyImRq = (CroombyImRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "croombyIm.action", croombyImRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, CroombyImRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getIDingListV7.action, the V7 counterpart of the getIDingList.action case.
            case HttpConstantUtil.MSG_GETIDINGLISTV7_ACTION:
                GetIDingListV7Rq getIDingListV7Rq = (GetIDingListV7Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDingListV7.action", getIDingListV7Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetIDingListV7Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getCCarListV8.action with the V8 classes.
            case HttpConstantUtil.MSG_GETCCARLISTV8_ACTION:
                GetCCarListV8Rq getCCarListV8Rq = (GetCCarListV8Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCCarListV8.action", getCCarListV8Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetCCarListV8Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getBuyCarV7.action with the V7 classes.
            case HttpConstantUtil.MSG_GETBUYCARV7_ACTION:
                GetBuyCarV7Rq getBuyCarV7Rq = (GetBuyCarV7Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getBuyCarV7.action", getBuyCarV7Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetBuyCarV7Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // exchangePropsV7.action with ExchangePropsV7Rs.
            case HttpConstantUtil.MSG_EXCHANGEPROPSV7_ACTION:
                ExchangePropsV7Rq exchangePropsV7Rq = (ExchangePropsV7Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "exchangePropsV7.action", exchangePropsV7Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ExchangePropsV7Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The V7 room car list. MSG_GETROOMCARLIST_ACTION posts to the same endpoint with
            // other classes.
            case HttpConstantUtil.MSG_GETROOMCARLISTV7_ACTION:
                GetRoomCarListV7Rq getRoomCarListV7Rq = (GetRoomCarListV7Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomCarListV7.action", getRoomCarListV7Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetRoomCarListV7Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // parkCarInRoomV7.action, shared with MSG_PARKCARINROOM_ACTION; only this code parses
            // into ParkCarInRoomV7Rs.
            case HttpConstantUtil.MSG_PARKCARINROOMV7_ACTION:
                ParkCarInRoomV7Rq parkCarInRoomV7Rq = (ParkCarInRoomV7Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "parkCarInRoomV7.action", parkCarInRoomV7Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ParkCarInRoomV7Rs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getIDJoinList.action parses into GetNewLotteryListRs, the same class as
            // getNewLotteryList.action, so one list handler can serve both codes.
            case HttpConstantUtil.MSG_GETIDJOINLIST_ACTION:
                GetIdJoinListRq getIdJoinListRq = (GetIdJoinListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDJoinList.action", getIdJoinListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetNewLotteryListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;

            // getDayReward.action with GetDayRewardRs.
            case HttpConstantUtil.MSG_GETDAYREWARD_ACTION:
                GetDayRewardRq getDayRewardRq = (GetDayRewardRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getDayReward.action", getDayRewardRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetDayRewardRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // Sends a multipart request through HttpMultiPartService rather than syncConnect,
            // carrying both the request's map and its filePaths.
            case HttpConstantUtil.MSG_UPLOADANCHORAUTHINFO_ACTION:
                AnchorAuthenticateRq anchorAuthenticateRq = (AnchorAuthenticateRq) baseRequest;
                String anchorAuthenticatehttp = VideoJNIUtil.httpAddress +
                        "uploadAnchorAuthInfo.action";
                // A new HttpMultiPartService for each request. The reply string is then parsed the
                // same way as in the other cases.
                HttpMultiPartService uploadImageService = new HttpMultiPartService();
                // Form fields from getMap and files from filePaths go out in one request to
                // uploadAnchorAuthInfo.action.
                result = uploadImageService.postHttpImageRequest(anchorAuthenticatehttp, anchorAuthenticateRq.getMap(), anchorAuthenticateRq.filePaths);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AnchorAuthenticateRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getPlayRecordTwoList.action. The one-list counterpart is
            // MSG_PLAYRECORDONELIST_ACTION with GetPlayRecordRq.
            case HttpConstantUtil.MSG_GETPLAYRECORDTWOLIST_ACTION:
                GetPlayRecordTwoRq getPlayRecordTwoRq = (GetPlayRecordTwoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPlayRecordTwoList.action", getPlayRecordTwoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetPlayRecordTwoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_PLAYRECORDONELIST_ACTION:
                GetPlayRecordRq getPlayRecordRq = (GetPlayRecordRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPlayRecordOneList.action", getPlayRecordRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetPlayRecordRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getAnchorAuthInfo.action with AnchorAuthInfoRs, a separate endpoint from the
            // uploadAnchorAuthInfo.action case above.
            case HttpConstantUtil.MSG_GETANCHORAUTHINFO_ACTION:
                AnchorAuthInfoRq anchorAuthInfoRq = (AnchorAuthInfoRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getAnchorAuthInfo.action", anchorAuthInfoRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, AnchorAuthInfoRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // aDetailList.action; aDetailSLevelList.action follows as its own case.
            case HttpConstantUtil.MSG_ADETAILLIST_ACTION:
                DetailListRq detailListRq = (DetailListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "aDetailList.action", detailListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, DetailListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_ADETAILSLEVELLIST_ACTION:
                DetailSLevelListRq detailSLevelListRq = (DetailSLevelListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "aDetailSLevelList.action", detailSLevelListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, DetailSLevelListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            case HttpConstantUtil.MSG_DELECEADSLEVEL_ACTION:
                DeleteADSLevelRq deleteADSLevelRq = (DeleteADSLevelRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "deleteADSLevel.action", deleteADSLevelRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                // MSG_DELECEADSLEVEL_ACTION and MSG_DELETECOMMENT_ACTION parse into the generic
                // BaseRespone, since only the base reply fields are read for these deletions.
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, BaseRespone.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // dailyTaskList.action with DailyTaskListRs.
            case HttpConstantUtil.MSG_DAILYTASKLIST_ACTION:
                DailyTaskListRq dailyTaskListRq = (DailyTaskListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "dailyTaskList.action", dailyTaskListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, DailyTaskListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // weixinPayH5.action with WeixinPayH5Rq, the sixth code whose reply parses into
            // OrderPayRs.
            case HttpConstantUtil.MSG_WEIXINPAYH5_ACTION:
                WeixinPayH5Rq weixinPayH5Rq = (WeixinPayH5Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "weixinPayH5.action", weixinPayH5Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, OrderPayRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // deletecomment.action, the second case whose reply is read as BaseRespone.
            case HttpConstantUtil.MSG_DELETECOMMENT_ACTION:
                DeleteCommentRq deleteCommentRq = (DeleteCommentRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "deletecomment.action", deleteCommentRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, BaseRespone.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getdydetails.action with GetdydetailsRs.
            case HttpConstantUtil.MSG_GETDYDETAILS_ACTION:
                GetdydetailsRq getdydetailsRq = (GetdydetailsRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getdydetails.action", getdydetailsRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetdydetailsRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // publiccomment.action with PublicCommentRs.
            case HttpConstantUtil.MSG_PUBLICCOMMENT_ACTION:
                PublicCommentRq publicCommentRq = (PublicCommentRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "publiccomment.action", publicCommentRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, PublicCommentRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // The constant is MSG_UPCHATMEG_ACTION; it posts ChatmessageRq to chatmessage.action.
            case HttpConstantUtil.MSG_UPCHATMEG_ACTION:
                ChatmessageRq chatmessageRq = (ChatmessageRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "chatmessage.action", chatmessageRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ChatmessageRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getUDouChange.action parses into ExchangeBeanV9, a class without the Rs suffix.
            case HttpConstantUtil.MSG_EXCHANGEUBEAN_ACTION:
                ExchangeBeanV9Rq exchangeBeanV9Rq = (ExchangeBeanV9Rq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUDouChange.action", exchangeBeanV9Rq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, ExchangeBeanV9.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // getUDouChangeList.action with GetUBeanListRs.
            case HttpConstantUtil.MSG_GETEXCHANGEUBEAN_ACTION:
                GetUBeanListRq getUBeanListRq = (GetUBeanListRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUDouChangeList.action", getUBeanListRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, GetUBeanListRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
            // identityAuthentication.action with IdentityRs; the constant is spelled AUTIC.
            case HttpConstantUtil.MSG_ISIDENTITYAUTIC_ACTION:
                IdentityRq identityRq = (IdentityRq) baseRequest;
                result = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "identityAuthentication.action", identityRq.getMap(), HttpConnectionUtil.HttpMethod.POST);
                bundle.putParcelable("result", KOStringUtil.getInstance().isNull(result) ? null : new Gson().fromJson(result, IdentityRs.class));
                bundle.putBoolean("isNetWork", true);
                break;
        }
        // Returned to sendQueryResult. For a code that matched no case, this is the empty Bundle.
        return bundle;
    }
}
