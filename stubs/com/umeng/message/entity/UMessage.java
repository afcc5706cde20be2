// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a push message, with the
// action taken when its notification is tapped (after_open: go_app, go_url, go_activity, go_custom).
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String after_open = "go_app";
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
