/*
 * Sends the app's HTTP requests through one shared, lazily built Retrofit instance and hands each
 * reply to a ResponseListener. Each request method creates a service proxy from
 * getStringRetrofit() and passes it the request object's parameters. It then enqueues the call,
 * gets the raw reply as a String through the scalars converter, and parses it with a fresh Gson
 * into that method's response entity. Success reaches the listener as (true, parsed object, null)
 * and failure as (false, null, the Throwable's message), both on the main thread. Some methods
 * return the enqueued Call so the caller can cancel it, while the others keep no reference to it.
 * Two helpers at the end copy a response body into a file and make sure a directory path exists.
 */
package com.ixretix.uevideo.http.message;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixretix.uevideo.http.entity.AboutAppListRq;
import com.ixretix.uevideo.http.entity.AboutAppListRs;
import com.ixretix.uevideo.http.entity.AddAGSociatyRq;
import com.ixretix.uevideo.http.entity.AddAGSociatyRs;
import com.ixretix.uevideo.http.entity.AddroomfunctionRq;
import com.ixretix.uevideo.http.entity.AddroomfunctionRs;
import com.ixretix.uevideo.http.entity.ChangeRoomBgRq;
import com.ixretix.uevideo.http.entity.ChangeRoomBgRs;
import com.ixretix.uevideo.http.entity.ChatmessageRq;
import com.ixretix.uevideo.http.entity.ChatmessageRs;
import com.ixretix.uevideo.http.entity.ChatroomListRq;
import com.ixretix.uevideo.http.entity.ChatroomRs;
import com.ixretix.uevideo.http.entity.CloseRoomSoundRq;
import com.ixretix.uevideo.http.entity.CloseRoomSoundRs;
import com.ixretix.uevideo.http.entity.CreateSociatyRq;
import com.ixretix.uevideo.http.entity.CreateSociatyRs;
import com.ixretix.uevideo.http.entity.DelMyDynamicRq;
import com.ixretix.uevideo.http.entity.DelMyDynamicRs;
import com.ixretix.uevideo.http.entity.DynamicPraiseRq;
import com.ixretix.uevideo.http.entity.DynamicPraiseRs;
import com.ixretix.uevideo.http.entity.EndConnMircRq;
import com.ixretix.uevideo.http.entity.EndConnMircRs;
import com.ixretix.uevideo.http.entity.EventAnalyseRq;
import com.ixretix.uevideo.http.entity.EventAnalyseRs;
import com.ixretix.uevideo.http.entity.FDynamicRq;
import com.ixretix.uevideo.http.entity.FastloginRq;
import com.ixretix.uevideo.http.entity.FastloginRs;
import com.ixretix.uevideo.http.entity.GetActivityListRq;
import com.ixretix.uevideo.http.entity.GetActivityListRs;
import com.ixretix.uevideo.http.entity.GetAgSociatyInfoRq;
import com.ixretix.uevideo.http.entity.GetAgSociatyInfoRs;
import com.ixretix.uevideo.http.entity.GetDGiftListRs;
import com.ixretix.uevideo.http.entity.GetDGiftListTwoRq;
import com.ixretix.uevideo.http.entity.GetDialogInfoRq;
import com.ixretix.uevideo.http.entity.GetDialogInfoRs;
import com.ixretix.uevideo.http.entity.GetDynamicListRq;
import com.ixretix.uevideo.http.entity.GetDynamicListRs;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRq;
import com.ixretix.uevideo.http.entity.GetNumberByTokenRs;
import com.ixretix.uevideo.http.entity.GetRPunishRq;
import com.ixretix.uevideo.http.entity.GetRPunishRs;
import com.ixretix.uevideo.http.entity.GetRoomBgListRq;
import com.ixretix.uevideo.http.entity.GetRoomBgListRs;
import com.ixretix.uevideo.http.entity.GetRoomRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.GetRoomRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.GetRoomlListByTypeRq;
import com.ixretix.uevideo.http.entity.GetShareListRq;
import com.ixretix.uevideo.http.entity.GetShareListRs;
import com.ixretix.uevideo.http.entity.GetUserListRq;
import com.ixretix.uevideo.http.entity.GetUserListRs;
import com.ixretix.uevideo.http.entity.GetUserTextListRq;
import com.ixretix.uevideo.http.entity.GetUserTextListRs;
import com.ixretix.uevideo.http.entity.GetyoungdesRq;
import com.ixretix.uevideo.http.entity.GetyoungdesRs;
import com.ixretix.uevideo.http.entity.InitRoomConnMircListRs;
import com.ixretix.uevideo.http.entity.InitRoomConnMircPkRs;
import com.ixretix.uevideo.http.entity.InitRoomMircListRq;
import com.ixretix.uevideo.http.entity.InitRoomMircPkRq;
import com.ixretix.uevideo.http.entity.KnockREStatusRq;
import com.ixretix.uevideo.http.entity.KnockREStatusRs;
import com.ixretix.uevideo.http.entity.ModifySociatyInfoRq;
import com.ixretix.uevideo.http.entity.ModifySociatyInfoRs;
import com.ixretix.uevideo.http.entity.OrderPayRs;
import com.ixretix.uevideo.http.entity.PDynamicRq;
import com.ixretix.uevideo.http.entity.PDynamicRs;
import com.ixretix.uevideo.http.entity.PkAcceptRq;
import com.ixretix.uevideo.http.entity.PkAcceptRs;
import com.ixretix.uevideo.http.entity.RandomPkListRq;
import com.ixretix.uevideo.http.entity.RandomPkListRs;
import com.ixretix.uevideo.http.entity.RemoveSaveAccountRq;
import com.ixretix.uevideo.http.entity.RemoveSaveAccountRs;
import com.ixretix.uevideo.http.entity.RequestFriendListRq;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRq;
import com.ixretix.uevideo.http.entity.RoomConnectMicroRs;
import com.ixretix.uevideo.http.entity.RoomConnectSwitchRq;
import com.ixretix.uevideo.http.entity.RoomConnectSwitchRs;
import com.ixretix.uevideo.http.entity.RoomMircRq;
import com.ixretix.uevideo.http.entity.RoomMircRs;
import com.ixretix.uevideo.http.entity.SaveAccountRq;
import com.ixretix.uevideo.http.entity.SaveAccountRs;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRq;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.SetAppnotifyRq;
import com.ixretix.uevideo.http.entity.SetAppnotifyRs;
import com.ixretix.uevideo.http.entity.SettingListRq;
import com.ixretix.uevideo.http.entity.SettingListRs;
import com.ixretix.uevideo.http.entity.SociatyAGCheckingRq;
import com.ixretix.uevideo.http.entity.SociatyAGCheckingRs;
import com.ixretix.uevideo.http.entity.SociatyAGManageRq;
import com.ixretix.uevideo.http.entity.SociatyAGManageRs;
import com.ixretix.uevideo.http.entity.UEOrderPayRq;
import com.ixretix.uevideo.http.entity.UserInfoRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.service.AboutAppListService;
import com.ixretix.uevideo.http.service.AddAGSociatyService;
import com.ixretix.uevideo.http.service.AddroomfunctionService;
import com.ixretix.uevideo.http.service.AllRoomListInterface;
import com.ixretix.uevideo.http.service.ChangeRoomBgService;
import com.ixretix.uevideo.http.service.ChatmessageService;
import com.ixretix.uevideo.http.service.CloseRoomSoundService;
import com.ixretix.uevideo.http.service.CreateSociatyService;
import com.ixretix.uevideo.http.service.DelMyDynamicService;
import com.ixretix.uevideo.http.service.DynamicPraiseService;
import com.ixretix.uevideo.http.service.EndRoommircService;
import com.ixretix.uevideo.http.service.EventAnalyseService;
import com.ixretix.uevideo.http.service.FDynamicService;
import com.ixretix.uevideo.http.service.FastloginRqService;
import com.ixretix.uevideo.http.service.GetActivityListService;
import com.ixretix.uevideo.http.service.GetAgSociatyInfoService;
import com.ixretix.uevideo.http.service.GetDGiftListTwoService;
import com.ixretix.uevideo.http.service.GetDialogInfoService;
import com.ixretix.uevideo.http.service.GetDynamicListService;
import com.ixretix.uevideo.http.service.GetNewFriendListInterface;
import com.ixretix.uevideo.http.service.GetNumberByTokenService;
import com.ixretix.uevideo.http.service.GetRPunishService;
import com.ixretix.uevideo.http.service.GetRoomBgListService;
import com.ixretix.uevideo.http.service.GetRoomRedEnvelopeList;
import com.ixretix.uevideo.http.service.GetShareListService;
import com.ixretix.uevideo.http.service.GetUserListService;
import com.ixretix.uevideo.http.service.GetUserTextListService;
import com.ixretix.uevideo.http.service.GetyoungdesService;
import com.ixretix.uevideo.http.service.InitRoomListByType;
import com.ixretix.uevideo.http.service.InitRoomMircList;
import com.ixretix.uevideo.http.service.InitRoomMircPk;
import com.ixretix.uevideo.http.service.KnockREStatusService;
import com.ixretix.uevideo.http.service.ModifySociatyInfoService;
import com.ixretix.uevideo.http.service.PDynamicService;
import com.ixretix.uevideo.http.service.PkroomService;
import com.ixretix.uevideo.http.service.RandomPKListSrevice;
import com.ixretix.uevideo.http.service.RemoveSaveAccountService;
import com.ixretix.uevideo.http.service.RoomConnectMicro;
import com.ixretix.uevideo.http.service.RoomConnectSwitch;
import com.ixretix.uevideo.http.service.RoomMircService;
import com.ixretix.uevideo.http.service.SaveAccountService;
import com.ixretix.uevideo.http.service.SendGiftByTypeService;
import com.ixretix.uevideo.http.service.SetAppnotifyService;
import com.ixretix.uevideo.http.service.SettingListService;
import com.ixretix.uevideo.http.service.SociatyAGCheckingService;
import com.ixretix.uevideo.http.service.SociatyAGManageService;
import com.ixretix.uevideo.http.service.UEOrderPayService;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * http请求方法类
 */
public class HttpRequest {
    /**
     * Shared by every request method. It stays null until getStringRetrofit() builds it without an
     * exception, and only that method assigns it, so the timeouts, converter and base URL chosen
     * on the first build hold for the rest of the process.
     */
    private static Retrofit mStringRetrofit;

    /**
     * Returns the same instance on every call after the first successful build. If building
     * throws, the empty catch drops the exception, the field stays null, this call returns null
     * and the next call tries to build again.
     */
    public static Retrofit getStringRetrofit() {
        try {
            if (mStringRetrofit == null) {
                // Connect, read and write each time out after 60 seconds. A request that hits any
                // of these limits ends in its onFailure callback with the timeout's message.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
                // The base URL is read from VideoJNIUtil.httpAddress once, when the instance is
                // first built. A later change to that field has no effect on requests made after
                // that point.
                // Callbacks are posted to the main looper, as Retrofit does on a device, so that
                // listeners may update views directly.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // With the scalars converter the reply body arrives as a plain String. Each
                // request method then picks its own response class for Gson, which is why the
                // service interfaces can all return Call<String>.
                mStringRetrofit = new Retrofit.Builder().baseUrl(VideoJNIUtil.httpAddress)
                        .client(okHttpClient)
                        .callbackExecutor(new Executor() {
                            // Wraps the main-thread Handler as a Retrofit callback executor; every
                            // onResponse and onFailure below is handed to this execute method
                            // instead of running on the network thread.
                            @Override
                            public void execute(Runnable command) {
                                // Posting queues the callback rather than running it inline, so
                                // callbacks from several requests run one at a time in the order
                                // they were posted.
                                mainHandler.post(command);
                            }
                        })
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build();
            }
        } catch (Exception e) {

        }
        // Null when the build above threw; every request method calls create() on this result
        // directly.
        return mStringRetrofit;
    }

    /**
     * 用户发布动态
     */
    public static Call<String> requestPDynamic(PDynamicRq params, final ResponseListener listener) {
        // Sends through uploadImage with getRequestParams(), where almost every other method here
        // passes getParams() to requestBody; createSociatyRequest and modifySociatyInfoRequest use
        // the same getRequestParams() style through uploadHead.
        final Call<String> call = getStringRetrofit().create(PDynamicService.class)
                .uploadImage(params.getRequestParams());
        // Retrofit runs the callbacks on its callback executor, which posts them to the main
        // thread. That means the listener may update views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // When the server answers with a non-2xx status, Retrofit gives a null body() and
                // Gson returns null for a null string, so the listener still sees true with a null
                // result. A body that is not valid JSON for PDynamicRs makes fromJson throw inside
                // this callback, where nothing catches it.
                listener.responseCallback(true, new Gson().fromJson(response.body(), PDynamicRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the next few methods, this failure path has no isCanceled check, so
                // cancelling the returned Call before it completes still reaches the listener as a
                // failure carrying the cancel exception's message.
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        // The request is already enqueued when the Call is returned, so holding it only lets the
        // caller cancel or inspect it, not start it.
        return call;
    }

    /**
     * 用户关注动态
     */
    public static Call<String> requestFDynamicRq(FDynamicRq params, final ResponseListener listener) {
        // The reply is parsed into PDynamicRs, the same response class requestPDynamic uses, even
        // though the request goes through FDynamicService.
        final Call<String> call = getStringRetrofit().create(FDynamicService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), PDynamicRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Cancelling the returned Call makes Retrofit report an IOException through
                // onFailure. This check drops that case so the listener hears only about failures
                // that were not caused by a cancel.
                if (!call.isCanceled()) {
                    listener.responseCallback(false, null, t.getMessage());
                }
            }
        });
        // Callers keep this Call if they may need to cancel; a cancel then produces no callback at
        // all, neither success nor failure.
        return call;
    }

    /**
     * 用户删除自己得动态
     */
    public static Call<String> requestDelMyDynamic(DelMyDynamicRq params, final ResponseListener listener) {
        // Same returned-and-cancellable flow as requestFDynamicRq, going through
        // DelMyDynamicService and parsing into DelMyDynamicRs.
        final Call<String> call = getStringRetrofit().create(DelMyDynamicService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body from a non-2xx reply gives a null DelMyDynamicRs with the flag still
                // true, so the listener has to check the object before reading it.
                listener.responseCallback(true, new Gson().fromJson(response.body(), DelMyDynamicRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancel through the returned Call is silent here; any other failure, such as a
                // timeout, still reaches the listener with false.
                if (!call.isCanceled()) {
                    listener.responseCallback(false, null, t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * 用户对动态进行点赞、取消点赞
     */
    public static Call<String> requestDynamicPraise(DynamicPraiseRq params, final ResponseListener listener) {
        // Goes through DynamicPraiseService and, like the two methods above, skips the listener
        // when the failure came from cancel().
        final Call<String> call = getStringRetrofit().create(DynamicPraiseService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Parsed into DynamicPraiseRs; the first argument is true for any HTTP response,
                // whatever its status code.
                listener.responseCallback(true, new Gson().fromJson(response.body(), DynamicPraiseRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!call.isCanceled()) {
                    listener.responseCallback(false, null, t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * 用户获取动态列表或者动态详情内容
     */
    public static Call<String> requestGetDynamicList(GetDynamicListRq params, final ResponseListener listener) {
        // Returns the Call and filters cancellations like the methods above; the reply is parsed
        // into GetDynamicListRs.
        final Call<String> call = getStringRetrofit().create(GetDynamicListService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetDynamicListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a failure whose Call was not cancelled is passed on, so a caller that
                // cancels an older list request and starts a new one hears only from the new one.
                if (!call.isCanceled()) {
                    listener.responseCallback(false, null, t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * 根据类型获取公开房间列表
     */
    public static void requestGetRoomlListV6(final GetRoomlListByTypeRq param, final ResponseListener listener) {
        // Returns nothing, so the caller has no handle to cancel this request; once it is
        // enqueued, the listener hears back when it either succeeds or fails.
        getStringRetrofit().create(InitRoomListByType.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Parsed into ChatroomRs, the same response class requestAllRoomList uses,
                        // even though the request goes through InitRoomListByType.
                        listener.responseCallback(true, new Gson().fromJson(response.body(), ChatroomRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // There is no isCanceled check, and this Call is never handed out, so no
                        // caller can cancel it from outside.
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 获取好友列表
     */
    public static void requestNewFriendList(final RequestFriendListRq param, final ResponseListener listener) {
        // Goes through GetNewFriendListInterface and gives the listener a UserInfoRs, not a
        // list-specific class.
        getStringRetrofit().create(GetNewFriendListInterface.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // As elsewhere, a null body from a non-2xx reply becomes a null UserInfoRs
                        // passed with true.
                        listener.responseCallback(true, new Gson().fromJson(response.body(), UserInfoRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }


    /**
     * 获取直播或房间列表
     */
    public static void requestAllRoomList(final ChatroomListRq param, final ResponseListener listener) {
        // Same non-returning flow as requestGetRoomlListV6, through AllRoomListInterface, parsing
        // into ChatroomRs as well.
        getStringRetrofit().create(AllRoomListInterface.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), ChatroomRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures pass t.getMessage(), which can be null for exceptions built
                        // without a message, so the listener may get false together with a null
                        // text.
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 初始化房间连麦Pk
     */
    public static void requestInitRoomMircPk(final InitRoomMircPkRq param, final ResponseListener listener) {
        // Reads param.type only inside onResponse, so changing that field after this call, before
        // the reply arrives, changes which branch runs.
        getStringRetrofit().create(InitRoomMircPk.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // 只对类型1和2回调
                        if ("1".equals(param.type)) {
                            // Both branches parse into InitRoomConnMircPkRs. Because the literal
                            // comes first, a null type does not throw; it simply matches neither
                            // branch. For a type of null or "3", a successful reply produces no
                            // callback at all.
                            listener.responseCallback(true, new Gson().fromJson(response.body(), InitRoomConnMircPkRs.class), null);
                        } else if ("2".equals(param.type)) {
                            listener.responseCallback(true, new Gson().fromJson(response.body(), InitRoomConnMircPkRs.class), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures are reported whatever the type is, so for an unmatched type the
                        // listener can hear a failure but never a success.
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 请求连麦或准备状态
     */
    public static void requestConnMircOrEnsure(final RoomMircRq param, final ResponseListener listener) {
        // Goes through RoomMircService and parses into RoomMircRs; the Call is not returned, so it
        // cannot be cancelled from outside.
        getStringRetrofit().create(RoomMircService.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The listener receives the parsed object only after the main-thread post,
                        // never while the network thread is still running.
                        listener.responseCallback(true, new Gson().fromJson(response.body(), RoomMircRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 接受Pk或者开启Pk
     */
    public static void requestPkOrAccept(final PkAcceptRq param, final ResponseListener listener) {
        // Goes through PkroomService and parses into PkAcceptRs, with the same non-cancellable,
        // always-reporting shape as the room methods above.
        getStringRetrofit().create(PkroomService.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), PkAcceptRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 结束连麦
     */
    public static void requestFinishConnMirc(final EndConnMircRq param, final ResponseListener listener) {
        // Goes through EndRoommircService; the reply is parsed into EndConnMircRs.
        getStringRetrofit().create(EndRoommircService.class)
                .requestBody(param.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success here means only that an HTTP response arrived; any result code
                        // inside EndConnMircRs is left to the listener to read.
                        listener.responseCallback(true, new Gson().fromJson(response.body(), EndConnMircRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 获取随机惩罚
     */
    public static void requestRedomPunishment(GetRPunishRq param, final ResponseListener listener) {
        // Builds, sends and enqueues in one chain through GetRPunishService and parses into
        // GetRPunishRs; param need not be final because only the listener is used inside the
        // callbacks.
        getStringRetrofit().create(GetRPunishService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetRPunishRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }

    /**
     * 获取活动列表
     */
    public static void requestGetActivityList(GetActivityListRq param, final ResponseListener listener) {
        // Same one-chain shape through GetActivityListService, parsing into GetActivityListRs.
        getStringRetrofit().create(GetActivityListService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetActivityListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }


    /**
     * 添加需要的功能
     */
    public static void requestAddFunction(AddroomfunctionRq param, final ResponseListener listener) {
        // Goes through AddroomfunctionService and parses into AddroomfunctionRs; no Call is kept.
        getStringRetrofit().create(AddroomfunctionService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), AddroomfunctionRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }

    /**
     * 发消息
     */
    public static void requestChatmessage(ChatmessageRq param, final ResponseListener listener) {
        // Goes through ChatmessageService and parses into ChatmessageRs; the request cannot be
        // cancelled once enqueued because the Call is not returned.
        getStringRetrofit().create(ChatmessageService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), ChatmessageRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }

    /**
     * 根据token获取号码
     */
    public static void requestGetNumberByToken(GetNumberByTokenRq param, final ResponseListener listener) {
        // Goes through GetNumberByTokenService and parses into GetNumberByTokenRs.
        getStringRetrofit().create(GetNumberByTokenService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetNumberByTokenRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }

    /**
     * 一键登陆
     */
    public static void requestFastLogin(FastloginRq params, final ResponseListener listener) {
        // Goes through FastloginRqService and parses into FastloginRs; as everywhere here, a
        // non-2xx reply arrives as true with a null FastloginRs.
        getStringRetrofit().create(FastloginRqService.class).requestBody(params.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), FastloginRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }

    /**
     * 获取未成年介绍界面
     */
    public static void requestGetyoungdes(GetyoungdesRq param, final ResponseListener listener) {
        // Goes through GetyoungdesService and parses into GetyoungdesRs.
        getStringRetrofit().create(GetyoungdesService.class).requestBody(param.getParams()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetyoungdesRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
    }


    /**
     * 获取对话框信息
     */
    public static Call<String> requestGetDialogInfo(GetDialogInfoRq params, final ResponseListener listener) {
        // Returns the Call like the dynamic-list methods, but has no cancel filter in onFailure.
        final Call<String> call = getStringRetrofit().create(GetDialogInfoService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No other method here wraps its parse in a try. If the body is not valid JSON for
                // GetDialogInfoRs, fromJson throws, and the catch reports a failure with the fixed
                // text "parse fail" instead of letting the exception escape the callback.
                try {
                    listener.responseCallback(true, new Gson().fromJson(response.body(), GetDialogInfoRs.class), null);
                } catch (Exception e) {
                    // The catch also covers an exception thrown by the listener itself in the
                    // success call above, in which case the listener is called a second time, now
                    // with false.
                    listener.responseCallback(false, null, "parse fail");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancel of the returned Call is not filtered, so it also arrives here as a
                // failure.
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 保存账号
     */
    public static Call<String> requestSaveAccountList(SaveAccountRq params, final ResponseListener listener) {
        // Goes through SaveAccountService and parses into SaveAccountRs; the returned Call lets
        // the caller cancel, but a cancel still reports a failure.
        final Call<String> call = getStringRetrofit().create(SaveAccountService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SaveAccountRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 删除保存的账号
     */
    public static Call<String> removeSaveAccount(RemoveSaveAccountRq params, final ResponseListener listener) {
        // Goes through RemoveSaveAccountService and parses into RemoveSaveAccountRs, with the same
        // returned but unfiltered Call.
        final Call<String> call = getStringRetrofit().create(RemoveSaveAccountService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), RemoveSaveAccountRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 更新app通知
     */
    public static Call<String> setAppnotifyRequest(SetAppnotifyRq params, final ResponseListener listener) {
        // Goes through SetAppnotifyService and parses into SetAppnotifyRs.
        final Call<String> call = getStringRetrofit().create(SetAppnotifyService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SetAppnotifyRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Sends through uploadHead with getRequestParams(), as modifySociatyInfoRequest does, and
     * parses the reply into CreateSociatyRs. The Call is returned, and a cancel reaches the
     * listener as a failure.
     */
    public static Call<String> createSociatyRequest(CreateSociatyRq params, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(CreateSociatyService.class)
                .uploadHead(params.getRequestParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), CreateSociatyRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through GetAgSociatyInfoService with getParams() and parses into GetAgSociatyInfoRs;
     * the Call is returned for cancelling.
     */
    public static Call<String> getAgSociatyInfoRequest(GetAgSociatyInfoRq params, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(GetAgSociatyInfoService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetAgSociatyInfoRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through AddAGSociatyService and parses into AddAGSociatyRs; the same returned,
     * unfiltered Call pattern.
     */
    public static Call<String> addAGSociatyRequest(AddAGSociatyRq params, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(AddAGSociatyService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), AddAGSociatyRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through GetUserListService and parses into GetUserListRs.
     */
    public static Call<String> getUserListRequest(GetUserListRq params, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(GetUserListService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetUserListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through SociatyAGManageService and parses into SociatyAGManageRs.
     */
    public static Call<String> getSociatyAGManageRequest(SociatyAGManageRq params, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(SociatyAGManageService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SociatyAGManageRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 信息列表
     */
    public static Call<String> getUserTextListRequest(GetUserTextListRq params, final ResponseListener listener) {
        // Goes through GetUserTextListService and parses into GetUserTextListRs.
        final Call<String> call = getStringRetrofit().create(GetUserTextListService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetUserTextListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 代理审核
     */
    public static Call<String> sociatyAGCheckingRequest(SociatyAGCheckingRq params, final ResponseListener listener) {
        // Goes through SociatyAGCheckingService and parses into SociatyAGCheckingRs.
        final Call<String> call = getStringRetrofit().create(SociatyAGCheckingService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SociatyAGCheckingRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 编辑家族信息接口
     */
    public static Call<String> modifySociatyInfoRequest(ModifySociatyInfoRq params, final ResponseListener listener) {
        // The second caller of uploadHead with getRequestParams(), next to createSociatyRequest;
        // the reply is parsed into ModifySociatyInfoRs.
        final Call<String> call = getStringRetrofit().create(ModifySociatyInfoService.class)
                .uploadHead(params.getRequestParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), ModifySociatyInfoRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 统计事件上报
     */
    public static Call<String> requestEventAnalyse(EventAnalyseRq analyseRq, final ResponseListener listener) {
        // Goes through EventAnalyseService and parses into EventAnalyseRs. The listener is called
        // on both paths, so callers must pass a non-null one even when they ignore the result.
        final Call<String> call = getStringRetrofit().create(EventAnalyseService.class)
                .requestBody(analyseRq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), EventAnalyseRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through KnockREStatusService and parses into KnockREStatusRs; the Call is returned.
     */
    public static Call<String> knockREStatusRequest(KnockREStatusRq knockREStatusRq, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(KnockREStatusService.class)
                .requestBody(knockREStatusRq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), KnockREStatusRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through GetRoomRedEnvelopeList and parses into GetRoomRedEnvelopeRs.
     */
    public static Call<String> getRoomRedEnvelopeRequest(GetRoomRedEnvelopeRq getRoomRedEnvelopeRq, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(GetRoomRedEnvelopeList.class)
                .requestBody(getRoomRedEnvelopeRq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetRoomRedEnvelopeRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 获取三方平台列表
     */
    public static Call<String> getShareListRequest(GetShareListRq getShareListRq, final ResponseListener listener) {
        // Goes through GetShareListService and parses into GetShareListRs.
        final Call<String> call = getStringRetrofit().create(GetShareListService.class)
                .requestBody(getShareListRq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), GetShareListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * Goes through SendGiftByTypeService and parses into SendGiftByTypeRs. A cancel of the
     * returned Call is not filtered, so the listener hears a failure for it.
     */
    public static Call<String> httpSendGiftByType(SendGiftByTypeRq sendGiftByTypeRq, final ResponseListener listener) {
        final Call<String> call = getStringRetrofit().create(SendGiftByTypeService.class)
                .requestBody(sendGiftByTypeRq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SendGiftByTypeRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 获取关于应用列表
     */
    public static Call<String> getAboutAppList(AboutAppListRq rq, final ResponseListener listener) {
        // Goes through AboutAppListService and parses into AboutAppListRs.
        final Call<String> call = getStringRetrofit().create(AboutAppListService.class)
                .requestBody(rq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), AboutAppListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 获取更多设置选项
     */
    public static Call<String> getSetAppList(SettingListRq rq, final ResponseListener listener) {
        // Goes through SettingListService and parses into SettingListRs.
        final Call<String> call = getStringRetrofit().create(SettingListService.class)
                .requestBody(rq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), SettingListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 获取随机Pk主播列表
     */
    public static Call<String> getRandomPkList(RandomPkListRq rq, final ResponseListener listener) {
        // Goes through RandomPKListSrevice and parses into RandomPkListRs; the Call is returned.
        final Call<String> call = getStringRetrofit().create(RandomPKListSrevice.class)
                .requestBody(rq.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                listener.responseCallback(true, new Gson().fromJson(response.body(), RandomPkListRs.class), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 初始化房间内得连麦列表
     */
    public static void requestInitRoomMircList(InitRoomMircListRq rq, final ResponseListener listener) {
        // Goes through InitRoomMircList and parses into InitRoomConnMircListRs. This is the
        // non-returning form, with no handle to cancel it.
        getStringRetrofit().create(InitRoomMircList.class)
                .requestBody(rq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), InitRoomConnMircListRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 切换播放源
     */
    public static void requestRoomConnectSwitch(RoomConnectSwitchRq rq, final ResponseListener listener) {
        // Goes through RoomConnectSwitch and parses into RoomConnectSwitchRs.
        getStringRetrofit().create(RoomConnectSwitch.class)
                .requestBody(rq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), RoomConnectSwitchRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 房间连麦麦克风请求
     */
    public static void requestRoomConnectMicro(RoomConnectMicroRq rq, final ResponseListener listener) {
        // Goes through RoomConnectMicro and parses into RoomConnectMicroRs.
        getStringRetrofit().create(RoomConnectMicro.class)
                .requestBody(rq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), RoomConnectMicroRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 统一下单
     */
    public static void requestUEOrderPay(UEOrderPayRq orderPayRq, final ResponseListener listener) {
        // The request class is UEOrderPayRq, but the reply is parsed into OrderPayRs, a class with
        // a different prefix.
        getStringRetrofit().create(UEOrderPayService.class)
                .requestBody(orderPayRq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), OrderPayRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        // Any failure, including a timeout after the 60-second limit, reaches the
                        // listener as false with a null result.
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 请求获取房间背景列表
     */
    public static void requestGetRoomBgList(GetRoomBgListRq rq, final ResponseListener listener) {
        // Goes through GetRoomBgListService and parses into GetRoomBgListRs; the Call is not kept.
        getStringRetrofit().create(GetRoomBgListService.class)
                .requestBody(rq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), GetRoomBgListRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 请求更换房间背景接口
     */
    public static void requestChangeRoomBg(ChangeRoomBgRq rq, final ResponseListener listener) {
        // Goes through ChangeRoomBgService and parses into ChangeRoomBgRs.
        getStringRetrofit().create(ChangeRoomBgService.class)
                .requestBody(rq.getParams())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        listener.responseCallback(true, new Gson().fromJson(response.body(), ChangeRoomBgRs.class), null);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        listener.responseCallback(false, null, t.getMessage());
                    }
                });
    }

    /**
     * 关闭聊天室全部声音
     */
    public static Call<String> requestCloseRoomSound(CloseRoomSoundRq params, final ResponseListener listener) {
        // Goes through CloseRoomSoundService and parses into CloseRoomSoundRs; the Call is
        // returned without a cancel filter.
        final Call<String> call = getStringRetrofit().create(CloseRoomSoundService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                listener.responseCallback(true, new Gson().fromJson(response.body(), CloseRoomSoundRs.class), null);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 获取礼物列表
     */
    public static Call<String> requestGetDGiftListTwo(GetDGiftListTwoRq params, final ResponseListener listener) {

        // The request goes through GetDGiftListTwoService, but the reply is parsed into
        // GetDGiftListRs, a class without the "Two" suffix.
        final Call<String> call = getStringRetrofit().create(GetDGiftListTwoService.class)
                .requestBody(params.getParams());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                listener.responseCallback(true, new Gson().fromJson(response.body(), GetDGiftListRs.class), null);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.responseCallback(false, null, t.getMessage());
            }
        });
        return call;
    }

    /**
     * 将返回值写入硬盘的
     */
    private static boolean writeResponseBodyToDisk(File f, ResponseBody body) {
        // The outer try is there because close() in the finally block can itself throw
        // IOException; that exception lands in the outer catch and also gives false.
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies through a fixed 4096-byte buffer, so only one chunk of the body sits in
                // memory at a time, whatever the body's length.
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                // FileOutputStream replaces any existing content of f. If the parent directory is
                // missing, it throws FileNotFoundException, which is an IOException, and the
                // method returns false.
                outputStream = new FileOutputStream(f);
                while (true) {
                    // read returns -1 only at end of stream. A count of 0 just goes round the loop
                    // again, and a count of 1000 writes exactly 1000 bytes below.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                // If a close in the finally block then throws, that exception replaces this
                // pending return and the outer catch gives false, so true means the copy finished
                // and both streams closed without error.
                return true;
            } catch (IOException e) {
                // A failed read or write stops the copy; the bytes already written stay in the
                // file, and the finally block still closes both streams.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 目录不存在时创建，并返回该路径
     */
    public static String getExternalFilesDir(String params) {
        // Returns its argument unchanged, whether the directories already existed, were created or
        // could not be created. mkdirs also creates missing parents, and a path that already
        // exists as a plain file is left as it is.
        File paramsFile = new File(params);
        if (!paramsFile.exists()) {
            paramsFile.mkdirs();
        }
        return params;
    }

}
