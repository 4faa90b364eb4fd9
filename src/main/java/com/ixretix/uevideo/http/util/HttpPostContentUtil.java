/*
 * Frames a JSON object into the string sent to the server, and parses replies into
 * ServerResponseRs with a new Gson each time. getInstance returns a fresh object on every call, so
 * callers share nothing.
 */
package com.ixretix.uevideo.http.util;

import com.google.gson.Gson;
import com.ixretix.uevideo.http.entity.ServerResponseRs;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.Random;

import org.json.JSONObject;

public class HttpPostContentUtil {

    public static HttpPostContentUtil getInstance() {
        return new HttpPostContentUtil();
    }


    public synchronized ServerResponseRs getJSONData(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ServerResponseRs.class);
    }

    public String randomString() {
        // nextInt(8) + 1 gives a length from 1 to 8.
        int randomLength = new Random().nextInt(8) + 1;
        if (randomLength < 1) {
            return null;
        }
        Random rand = new Random();
        char[] bit = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] key = new char[randomLength];
        for (int i = 0; i < randomLength; i++) {
            int ri = rand.nextInt(71);
            key[i] = bit[ri];
        }
        return new String(key);
    }

    public String sendJSONData(String randomLetters, JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        String random = randomString();
        String HB = "HB";
        int length = jsonObject.toString().length();
        String returnString = "";
        if (length > 0) {
            // For {"a":1} (length 7) and a random suffix "x3k", this builds randomLetters + "HB3"
            // + KONumFormat(7, 5); the JSON and "x3k" are appended below.
            returnString += randomLetters + HB + random.length() + KOStringUtil.getInstance().KONumFormat(jsonString.length(), 5);
            returnString += new String(jsonString);
            returnString = returnString + random;
        }
        return returnString;
    }

}
