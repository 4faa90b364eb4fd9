/*
 * Holds a payment order and serves it two ways: as a Parcel, and as the order string that
 * getOrderInfo builds. The parcel path writes and reads twenty string fields in one fixed order;
 * fields inherited from BaseRequest are not carried. getOrderInfo uses only the gateway fields
 * plus sign, quotes each value and ends with a fixed RSA sign type. sign is never computed here,
 * so it must already be set when getOrderInfo is called.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URLEncoder;

public class OrderPayEntity extends BaseRequest implements Parcelable{

    public String partner;
    public String outTradeNo;
    public String subject;
    public String body;
    public String totalFee;
    public String notifyUrl;
    public String service;
    public String inputCharset;
    public String returnUrl;
    public String paymentType;
    public String sellerId;
    public String itBPay;
    public String sign;
    public String tradeStatus;
    public String outTradeTime;
    public String orderId;
    public String buyerId;
    public String productId;
    public String type;

    public String paytype;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly, with paytype last
        // on both sides.
        dest.writeString(partner);
        dest.writeString(outTradeNo);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(totalFee);
        dest.writeString(notifyUrl);
        dest.writeString(service);
        dest.writeString(inputCharset);
        dest.writeString(returnUrl);
        dest.writeString(paymentType);
        dest.writeString(sellerId);
        dest.writeString(itBPay);
        dest.writeString(sign);
        dest.writeString(tradeStatus);
        dest.writeString(outTradeTime);
        dest.writeString(orderId);
        dest.writeString(buyerId);
        dest.writeString(productId);
        dest.writeString(type);
        dest.writeString(paytype);
    }

    public static final Creator<OrderPayEntity> CREATOR = new Creator<OrderPayEntity>() {
        @Override
        public OrderPayEntity createFromParcel(Parcel source) {
            OrderPayEntity stuff = new OrderPayEntity();
            stuff.partner = source.readString();
            stuff.outTradeNo = source.readString();
            stuff.subject = source.readString();
            stuff.body = source.readString();
            stuff.totalFee = source.readString();
            stuff.notifyUrl = source.readString();
            stuff.service = source.readString();
            stuff.inputCharset = source.readString();
            stuff.returnUrl = source.readString();
            stuff.paymentType = source.readString();
            stuff.sellerId = source.readString();
            stuff.itBPay = source.readString();
            stuff.sign = source.readString();
            stuff.tradeStatus = source.readString();
            stuff.outTradeTime = source.readString();
            stuff.orderId = source.readString();
            stuff.buyerId = source.readString();
            stuff.productId = source.readString();
            stuff.type = source.readString();
            stuff.paytype = source.readString();
            return stuff;
        }

        @Override
        public OrderPayEntity[] newArray(int size) {
            return new OrderPayEntity[size];
        }
    };

    /**
     * Joins key="value" pairs with & in a fixed order; for example, partner "p1" and outTradeNo
     * "42" start the string as partner="p1"&out_trade_no="42". Values other than the two URLs and
     * sign go in raw, so a null shows up as the text null. tradeStatus, outTradeTime, orderId,
     * buyerId, productId, type and paytype are not part of the string.
     */
    public String getOrderInfo(){
        String orderInfo = "partner=" + "\"" + partner + "\"";

        orderInfo += "&out_trade_no=" + "\"" + outTradeNo
                + "\"";

        orderInfo += "&subject=" + "\"" + subject
                + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        orderInfo += "&total_fee=" + "\"" + totalFee
                + "\"";

        // The one-argument URLEncoder.encode percent-encodes with the platform default charset, so
        // : and / become %3A and %2F; notifyUrl must not be null here.
        orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(notifyUrl) + "\"";

        orderInfo += "&service=" + "\"" + service + "\"";

        orderInfo += "&_input_charset=" + "\"" + inputCharset
                + "\"";

        // returnUrl is encoded the same way and must likewise be non-null.
        orderInfo += "&return_url=" + "\"" + URLEncoder.encode(returnUrl) + "\"";

        orderInfo += "&payment_type=" + "\"" + paymentType
                + "\"";

        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";

        orderInfo += "&it_b_pay=" + "\"" + itBPay + "\"";

        // 签名
        String sign = URLEncoder.encode(this.sign);
        // The signature is URL-encoded too, so characters such as +, / and = become %2B, %2F and
        // %3D; the local variable shadows the field.
        orderInfo += "&sign=" + "\"" + sign + "\"";

        // 设置签名类型
        orderInfo += "&" + getSignType();

        return orderInfo;
    }

    /**
     * This is appended last, after sign, which gives the string the tail &sign_type="RSA".
     */
    private String getSignType(){
        return  "sign_type=\"RSA\"";
    }
}
