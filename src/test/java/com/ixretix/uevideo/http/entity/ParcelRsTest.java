/*
 * Round-trips each listed response class through a Parcel and checks that its nested objects and
 * lists come back. Each response is built empty with Gson, and every public, non-static field
 * typed as Parcelable or List gets a sample built by sample(). The response is written with
 * writeToParcel and read back through the class's CREATOR. Each such field, turned into JSON, must
 * still contain the string "x" that sample() put into every text field.
 */
package com.ixretix.uevideo.http.entity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Responses keep their nested key and lists when they go through a Parcel, as in an Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelRsTest {
    /**
     * One shared Gson is used both to build empty instances from "{}" and to print fields for the
     * check.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void nestedKeyAndListsSurviveAParcel() throws Exception {
        for (Class<?> c : new Class<?>[] {
                ModifyAgInfoRs.class, ValidateLoginRs.class, CreateAGRs.class,
                VBalloonRs.class, AGCheckMemberListRs.class, AGCheckingRs.class,
                AGHumanChangeRs.class, AGInfoRs.class, AGMemberListRs.class,
                AGUnfullRowListRs.class, AddChatBlackRs.class, AddFriendRs.class,
                AgRowLisRs.class, ChatroomRs.class, CloseRoomSoundRs.class,
                DevoteListRs.class, EventAnalyseRs.class, ExchangePropsRs.class,
                ExchangePropsV7Rs.class, GetBuyCarListRs.class, GetBuyCarRs.class,
                GetBuyCarV7Rs.class, GetChatBlackListRs.class,
                GetDefaultGuardianRs.class, GetKeyWordsRs.class,
                GetLatestMessageRs.class, GetMessageListRs.class,
                GetMyCarListRs.class, GetMyIDRecordListRs.class,
                GetNewDevoteListRs.class, GetNewLatestMessageRs.class,
                GetNewLotteryListRs.class, GetNewMessageListRs.class,
                GetOccRoomListRs.class, GetPlayRecordTwoRs.class,
                GetPrettyCodeListRs.class, GetPrivilegeListRs.class,
                GetRRoomListRs.class, GetRankingListByTypeRs.class,
                GetRechargeDesListRs.class, GetRoomAGListRs.class,
                GetRoomCarListRs.class, GetRoomCarListV7Rs.class,
                GetRoomDevoteListRs.class, GetRoomGuardianListRs.class,
                GetRoomTGInfoRs.class, GetUBeanListRs.class, GetUserInfoRs.class,
                GetdydetailsRs.class, GiftStockListRs.class, IdentityRs.class,
                InitBPhoneRs.class, IntegralDiscountRs.class,
                IntegralExchangeRs.class, IsCreateAGRs.class,
                IsEnterChatroomRs.class, JoinIDGoodsRs.class,
                KnockNewRedEnvelopeRs.class, KnockRedEnvelopeRs.class,
                LastlotteryListRs.class, MStealthNameRs.class, MyIDCodeListRs.class,
                NewAGCheckMemberListRs.class, NewAGMemberListRs.class,
                NewDropEggGameRs.class, OpenGuardianRs.class, OrderPayRs.class,
                PDynamicRs.class, ParkCarInRoomRs.class, ParkCarInRoomV7Rs.class,
                PublicCommentRs.class, RoomUserInfoRs.class,
                SelectGuardianListRs.class, SendBalloonRs.class,
                SendCommonGoodRs.class, SendGiftByTypeRs.class,
                SendLuckyGoogsRs.class, StealthSwitchRs.class,
                ThirdPartyLoginRs.class, ThisJRecordListRs.class,
                UpdateVersionRs.class, UserInfoRs.class, UserInfoUpdateRs.class}) {
            List<Field> nested = new ArrayList<Field>();
            // Gson fills nothing from "{}", so the instance starts with its default field values.
            Object rs = GSON.fromJson("{}", c);
            // getFields covers public fields only, including inherited ones.
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && (Parcelable.class.isAssignableFrom(f.getType())
                        || List.class.isAssignableFrom(f.getType()))) {
                    // A sample is assigned only to nested fields, so the check below can tell
                    // whether those fields survived the parcel.
                    f.set(rs, sample(f.getGenericType()));
                    nested.add(f);
                }
            }
            Parcel parcel = Parcel.obtain();
            ((Parcelable) rs).writeToParcel(parcel, 0);
            // Rewinds to the start, because writing leaves the position at the end and a read from
            // there would find no data.
            parcel.setDataPosition(0);
            // CREATOR is static, so it is read with a null instance.
            Object back = ((Parcelable.Creator<?>) c.getField("CREATOR").get(null)).createFromParcel(parcel);
            parcel.recycle();
            for (Field f : nested) {
                String name = c.getSimpleName() + "." + f.getName();
                // If the field came back null or as an empty list, its JSON is "null" or "[]" and
                // holds no "x", so the check fails and names the class and field.
                assertTrue(name, GSON.toJson(f.get(back)).contains("\"x\""));
            }
        }
    }

    /** An entity with its text fields filled in, or a list holding one. */
    private static Object sample(Type type) throws Exception {
        // For a generic list type, the result is a list holding one sample of its first type
        // argument. The call recurses, so nested lists get one element at each level.
        if (type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<Object>();
            list.add(sample(((ParameterizedType) type).getActualTypeArguments()[0]));
            return list;
        }
        // A type that is not parameterized is treated as a class, and an empty instance is built
        // from "{}".
        Object entity = GSON.fromJson("{}", (Class<?>) type);
        for (Field f : ((Class<?>) type).getFields()) {
            // Only non-static String fields get "x", so the nested JSON carries the marker that
            // the round-trip check looks for.
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.set(entity, "x");
            }
        }
        return entity;
    }
}
