// Stand-in for the PGC FLive SDK's API client (com.pgc.flive.manager): no live service here, so the signed-in user's rooms live in memory.
package com.pgc.flive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.model.ChannelInfo;
import com.pgc.flive.model.ResponseList;
import com.pgc.flive.model.Room;
import com.pgc.flive.model.RoomId;
import com.pgc.flive.model.UserLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every answer arrives later on the main thread, as from a server: onSuccess with a BaseMain
 * (code 200), or tips(code, message) when refused (not signed in, empty name, unknown room), then
 * onCompleted. Rooms are kept per account, newest first, for the life of the application.
 */
public class FLApiManager {
    public static final int OK = 200, NOT_LOGGED_IN = 401, NOT_FOUND = 404, BAD_REQUEST = 400;

    private static FLApiManager instance;
    private final Context app;
    private final Map<String, List<Room>> roomsByAccount = new HashMap<>();
    private UserLogin user;
    private int lastId;

    private FLApiManager(Context app) {
        this.app = app;
    }

    /** One client per application process, so a new Application (as in each test) starts empty. */
    public static synchronized FLApiManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FLApiManager(app);
        return instance;
    }

    /** Signs in the app's user by account (a mobile number here) with the name its rooms show. */
    public void loginOtherItem(String type, String userName, String item, String account, BaseCallBack<BaseMain<UserLogin>> callBack) {
        if (TextUtils.isEmpty(account)) {
            refuse(callBack, BAD_REQUEST, "账号不能为空");
            return;
        }
        user = new UserLogin(account, userName, account);
        if (!roomsByAccount.containsKey(account)) roomsByAccount.put(account, new ArrayList<Room>());
        answer(callBack, user);
    }

    public void createLiveRoom(String roomName, BaseCallBack<BaseMain<RoomId>> callBack) {
        if (user == null) {
            refuse(callBack, NOT_LOGGED_IN, "请先登录");
        } else if (TextUtils.isEmpty(roomName) || roomName.trim().isEmpty()) {
            refuse(callBack, BAD_REQUEST, "直播间名称不能为空");
        } else {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            Room room = new Room(String.valueOf(++lastId), roomName.trim(), user.getUser_name(), now, "");
            rooms().add(0, room);
            answer(callBack, new RoomId(room.getRoom_id()));
        }
    }

    /** Page numbers start at 1; search matches part of the room name (empty: all rooms). */
    public void myLiveRoomList(int page, int pageSize, String search, BaseCallBack<BaseMain<ResponseList<List<Room>>>> callBack) {
        if (user == null) {
            refuse(callBack, NOT_LOGGED_IN, "请先登录");
            return;
        }
        List<Room> found = new ArrayList<>();
        for (Room room : rooms()) {
            if (TextUtils.isEmpty(search) || room.getRoom_name().contains(search.trim())) found.add(room);
        }
        int from = Math.max(0, (page - 1) * pageSize), to = Math.min(found.size(), from + pageSize);
        List<Room> pageList = from < to ? new ArrayList<>(found.subList(from, to)) : Collections.<Room>emptyList();
        answer(callBack, new ResponseList<>(found.size(), pageList));
    }

    public void deleteRoom(String roomId, BaseCallBack<BaseMain<RoomId>> callBack) {
        Room room = find(roomId);
        if (user == null) refuse(callBack, NOT_LOGGED_IN, "请先登录");
        else if (room == null) refuse(callBack, NOT_FOUND, "直播间不存在");
        else {
            rooms().remove(room);
            answer(callBack, new RoomId(roomId));
        }
    }

    /** The room's device channels: the phone that streams into it. */
    public void getChannelList(String roomId, BaseCallBack<BaseMain<List<ChannelInfo>>> callBack) {
        if (user == null) refuse(callBack, NOT_LOGGED_IN, "请先登录");
        else if (find(roomId) == null) refuse(callBack, NOT_FOUND, "直播间不存在");
        else answer(callBack, Collections.singletonList(new ChannelInfo("1", 1, "手机直播")));
    }

    private List<Room> rooms() {
        return roomsByAccount.get(user.getAccount());
    }

    private Room find(String roomId) {
        if (user != null) {
            for (Room room : rooms()) if (room.getRoom_id().equals(roomId)) return room;
        }
        return null;
    }

    private <T> void answer(final BaseCallBack<BaseMain<T>> callBack, final T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new BaseMain<>(OK, "success", data));
                callBack.onCompleted();
            }
        });
    }

    private void refuse(final BaseCallBack<?> callBack, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.tips(code, message);
                callBack.onCompleted();
            }
        });
    }
}
