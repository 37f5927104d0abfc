/*
 * Builds the JSON text of each chat request the client sends. Every builder fills a fresh
 * ChatRequest or GroupRequest, sets an action string plus the fields that action needs, and
 * serializes it with a new Gson instance, so the builders share no state and can be called in any
 * order. Most builders read the user id from AppConfig and the time from
 * DateUtils.getCurrentTimeSeconds() at the moment of the call. Gson leaves out fields that are
 * still null but writes primitives, so a number that was never set appears with its default value.
 */
package app.chat;

import app.config.AppConfig;
import app.config.DateUtils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 聊天相关请求参数构造
 */
public class ChatApi {

    /**
     * Uses GroupRequest, so the output also carries a msg object whose type is 0 and whose null
     * content is left out.
     */
    public static String buildGroupListJson() {
        GroupRequest groupRequest = new GroupRequest();
        groupRequest.action = "groupList";
        groupRequest.userId = AppConfig.getInstance().getUserId();
        groupRequest.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(groupRequest);
    }

    public static String buildEnterSessionJson(String roomId) {
        ChatRequest session = new ChatRequest();
        session.action = "enterSession";
        session.userId = AppConfig.getInstance().getUserId();
        session.roomId = roomId;
        session.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(session);
    }

    public static String buildGroupUserListJson(String roomId) {
        ChatRequest request = new ChatRequest();
        request.action = "groupUserList";
        request.userId = AppConfig.getInstance().getUserId();
        request.roomId = roomId;
        request.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(request);
    }

    /**
     * Sets neither userId nor time, so the JSON has no userId, a time of 0, the default taboo of
     * -1 and a fixed count of 15 beside the given requestTime.
     */
    public static String buildGroupMsgListJson(String roomId, long requestTime) {
        ChatRequest request = new ChatRequest();
        request.action = "getGroupChatMsgList";
        request.requestTime = requestTime;
        request.roomId = roomId;
        request.count = 15;
        return new Gson().toJson(request);
    }

    public static String buildSendTextMsgJson(String roomId, String content, int type) {
        GroupRequest groupRequest = new GroupRequest();
        groupRequest.action = "sendMsg";
        groupRequest.userId = AppConfig.getInstance().getUserId();
        groupRequest.roomId = roomId;
        groupRequest.time = DateUtils.getCurrentTimeSeconds();
        groupRequest.msg.content = content;
        groupRequest.msg.type = type;
        return new Gson().toJson(groupRequest);
    }

    public static String buildSendFileMsgJson(String roomId, FileMessage fileMessage, int type) {
        GroupRequest groupRequest = new GroupRequest();
        groupRequest.action = "sendMsg";
        groupRequest.userId = AppConfig.getInstance().getUserId();
        groupRequest.roomId = roomId;
        groupRequest.time = DateUtils.getCurrentTimeSeconds();
        // The file details are serialized first and stored as a plain string, so the outer JSON
        // holds them escaped, for example "content":"{\"fileName\":\"a.png\"}" when only fileName
        // is set.
        groupRequest.msg.content = new Gson().toJson(fileMessage);
        groupRequest.msg.type = type;
        return new Gson().toJson(groupRequest);
    }

    public static String buildSetTabooJson(String roomId, String userId, int taboo) {
        ChatRequest request = new ChatRequest();
        request.action = "setTaboo";
        // The user id comes from the argument rather than from AppConfig, and time is never set,
        // so it serializes as 0.
        request.userId = userId;
        request.roomId = roomId;
        request.taboo = taboo;
        return new Gson().toJson(request);
    }

    public static String buildOutSessionJson(String roomId) {
        ChatRequest session = new ChatRequest();
        session.action = "outSession";
        session.userId = AppConfig.getInstance().getUserId();
        session.roomId = roomId;
        session.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(session);
    }

    public static String buildOfflineJson() {
        ChatRequest chatRequest = new ChatRequest();
        chatRequest.action = "offline";
        chatRequest.userId = AppConfig.getInstance().getUserId();
        chatRequest.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(chatRequest);
    }

    public static String buildOnlineJson(String deviceId) {
        // Uses GroupRequest so that deviceId can be sent; an empty msg object comes along with it.
        GroupRequest request = new GroupRequest();
        request.action = "online";
        request.userId = AppConfig.getInstance().getUserId();
        request.deviceId = deviceId;
        request.time = DateUtils.getCurrentTimeSeconds();
        return new Gson().toJson(request);
    }


    /**
     * Converts the map with the Gson call the other builders use, for requests that have no
     * request class.
     */
    public static String toJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
