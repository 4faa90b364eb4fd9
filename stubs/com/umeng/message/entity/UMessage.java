// Stand-in for Umeng's push message (the SDK can't be had here): reads the "extra" key/value pairs of the
// message JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) {
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
