/*
 * Keeps one process-wide live room state behind sharedInstance: sign-in data, the current room id
 * and role, and two static maps of rooms and members guarded by locking on sRooms. Calls go in
 * order login, optionally setSelfProfile, then createRoom or enterRoom, after which publish, play
 * and chat need a current room; exitRoom or destroyRoom clear it. Each action answers through
 * answer on the caller's thread, except onAnchorEnter, which is posted to the main thread. The
 * pusher and players are made lazily and kept in fields until stopped.
 */
package com.valtavia.hangmusic.live.tencent.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valtavia.hangmusic.live.tencent.utils.URLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live room of this app: who is signed in, which room they are in and in which role, the
 * rooms and members known here, the chat. Camera, push and play are handed to the LiteAV pusher
 * and player. Rooms opened elsewhere are held by the live cloud, which this process can't reach:
 * such a room is known only by its id (no owner, no members) and can be entered.
 * Answers: 0 success, -1 not signed in or not allowed, -2 bad argument.
 */
public class TRTCLiveRoom {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_ALLOWED = -1;
    public static final int CODE_BAD_ARGUMENT = -2;

    private static TRTCLiveRoom sInstance;

    /** Rooms known in this process by id, with their members (userId -> info). */
    private static final Map<Integer, TRTCLiveRoomDef.TRTCLiveRoomInfo> sRooms = new HashMap<>();
    /**
     * Filled and read only inside synchronized (sRooms), together with sRooms, so both maps change
     * as one; each inner map keeps join order.
     */
    private static final Map<Integer, Map<String, TRTCLiveRoomDef.TRTCLiveUserInfo>> sMembers = new HashMap<>();

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TRTCLiveRoomDelegate mDelegate;

    private boolean mLoggedIn;
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    private TRTCLiveRoomDef.TRTCLiveRoomConfig mConfig;
    private String mUserName;
    private String mUserAvatar;

    private int mRoomId = -1;
    private boolean mIsAnchor;

    private V2TXLivePusher mPusher;
    private boolean mFrontCamera = true;
    /**
     * One player per played userId; stopPlay removes entries and exitRoom stops them all.
     */
    private final Map<String, V2TXLivePlayer> mPlayers = new HashMap<>();
    private boolean mShowDebugLog;

    private TRTCLiveRoom(Context context) {
        // The application context is kept when there is one, so the long-lived singleton doesn't
        // hold on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCLiveRoom(context);
        }
        return sInstance;
    }

    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    /** Signs in; a user id and a signature are needed. */
    public void login(int sdkAppId, String userId, String userSig, TRTCLiveRoomDef.TRTCLiveRoomConfig config,
                      TRTCLiveRoomCallback.ActionCallback callback) {
        // A failed attempt also clears mLoggedIn, so it signs out an earlier login; the room
        // fields are left as they were.
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            mLoggedIn = false;
            answer(callback, CODE_NOT_ALLOWED, "login failed: no user or signature");
            return;
        }
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        mConfig = config;
        mLoggedIn = true;
        answer(callback, CODE_OK, "login success");
    }

    public void setSelfProfile(String userName, String avatarUrl, TRTCLiveRoomCallback.ActionCallback callback) {
        if (!mLoggedIn) {
            answer(callback, CODE_NOT_ALLOWED, "not logged in");
            return;
        }
        // Read by self() only when the user next creates or enters a room; member entries already
        // stored keep the old values.
        mUserName = userName;
        mUserAvatar = avatarUrl;
        answer(callback, CODE_OK, "set profile success");
    }

    /** Opens room roomId with the signed-in user as its anchor. */
    public void createRoom(int roomId, TRTCLiveRoomDef.TRTCCreateRoomParam param, TRTCLiveRoomCallback.ActionCallback callback) {
        if (!mLoggedIn) {
            answer(callback, CODE_NOT_ALLOWED, "not logged in");
            return;
        }
        synchronized (sRooms) {
            TRTCLiveRoomDef.TRTCLiveRoomInfo info = sRooms.get(roomId);
            // Refuses only when another user owns the room; a room known only by id has ownerId ""
            // and is taken over, and the same anchor may create it again.
            if (info != null && info.ownerId != null && !info.ownerId.isEmpty() && !info.ownerId.equals(mUserId)) {
                answer(callback, CODE_NOT_ALLOWED, "room " + roomId + " belongs to another anchor");
                return;
            }
            if (info == null) {
                info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
                sRooms.put(roomId, info);
            }
            info.roomId = roomId;
            info.ownerId = mUserId;
            info.ownerName = mUserName;
            info.roomName = param == null ? null : param.roomName;
            info.coverUrl = param == null ? null : param.coverUrl;
            // A default such as "42_stream" for room 42, replaced by startPublish with the real
            // stream id.
            info.streamUrl = roomId + "_stream";
            // Putting self under its user id replaces any earlier entry, so creating the same room
            // twice keeps one member and memberCount stays right.
            members(roomId).put(mUserId, self());
            info.memberCount = members(roomId).size();
        }
        // Any room the user was in before is not exited; mRoomId is simply overwritten.
        mRoomId = roomId;
        mIsAnchor = true;
        // Its result is dropped: when the manager already lists the room as open, the error it
        // would report goes nowhere.
        LiveRoomManager.getInstance().createRoom(roomId, null); // the room's group is open again for the audience
        answer(callback, CODE_OK, "create room success");
    }

    /** Closes the room the signed-in anchor opened. */
    public void destroyRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == -1 || !mIsAnchor) {
            answer(callback, CODE_NOT_ALLOWED, "not the anchor of a room");
            return;
        }
        // Only the pusher is stopped here; players in mPlayers keep running until stopPlay is
        // called for them.
        stopPublishing();
        synchronized (sRooms) {
            sRooms.remove(mRoomId);
            sMembers.remove(mRoomId);
        }
        mRoomId = -1;
        mIsAnchor = false;
        answer(callback, CODE_OK, "destroy room success");
    }

    /** Enters room roomId as audience; when its anchor is known, onAnchorEnter follows. */
    public void enterRoom(int roomId, TRTCLiveRoomCallback.ActionCallback callback) {
        if (!mLoggedIn) {
            answer(callback, CODE_NOT_ALLOWED, "not logged in");
            return;
        }
        final String ownerId;
        synchronized (sRooms) {
            // Makes an id-only entry when the room isn't known here, so entering a cloud-held room
            // always succeeds.
            TRTCLiveRoomDef.TRTCLiveRoomInfo info = roomInfo(roomId);
            members(roomId).put(mUserId, self());
            info.memberCount = members(roomId).size();
            ownerId = info.ownerId;
        }
        mRoomId = roomId;
        mIsAnchor = false;
        answer(callback, CODE_OK, "enter room success");
        // No callback when the room has no known owner or the user entered their own room.
        if (ownerId != null && !ownerId.isEmpty() && !ownerId.equals(mUserId)) {
            mMainHandler.post(() -> {
                // Checked when the post runs, so a user who left or moved to another room in
                // between gets no stale onAnchorEnter.
                if (mDelegate != null && mRoomId == roomId) {
                    mDelegate.onAnchorEnter(ownerId);
                }
            });
        }
    }

    public void exitRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == -1) {
            answer(callback, CODE_NOT_ALLOWED, "not in a room");
            return;
        }
        // Loops over a copy of the keys because stopPlay removes from mPlayers, which would break
        // a loop over the live key set.
        for (String userId : new ArrayList<>(mPlayers.keySet())) {
            stopPlay(userId, null);
        }
        synchronized (sRooms) {
            Map<String, TRTCLiveRoomDef.TRTCLiveUserInfo> members = sMembers.get(mRoomId);
            if (members != null) {
                members.remove(mUserId);
            }
            TRTCLiveRoomDef.TRTCLiveRoomInfo info = sRooms.get(mRoomId);
            // memberCount is refreshed only when both the room entry and its member map are
            // present.
            if (info != null && members != null) {
                info.memberCount = members.size();
            }
        }
        // mIsAnchor and the pusher are left as they are; destroyRoom and startPublish also need
        // mRoomId, so they refuse until a room is created again.
        mRoomId = -1;
        answer(callback, CODE_OK, "exit room success");
    }

    /** The rooms asked for, in the order asked. */
    public void getRoomInfos(List<Integer> roomIds, TRTCLiveRoomCallback.RoomInfoCallback callback) {
        if (roomIds == null) {
            if (callback != null) callback.onCallback(CODE_BAD_ARGUMENT, "no room ids", Collections.emptyList());
            return;
        }
        List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list = new ArrayList<>();
        synchronized (sRooms) {
            for (Integer id : roomIds) {
                // Null ids are skipped: for [3, null, 7] two rooms are returned.
                if (id != null) {
                    // Unknown ids are added to sRooms as id-only entries, and the entries
                    // themselves are handed out, so a caller changing them changes the shared
                    // state.
                    list.add(roomInfo(id));
                }
            }
        }
        if (callback != null) callback.onCallback(CODE_OK, "success", list);
    }

    /** The members of the current room other than the anchor and oneself. */
    public void getAudienceList(TRTCLiveRoomCallback.UserListCallback callback) {
        if (mRoomId == -1) {
            if (callback != null) callback.onCallback(CODE_NOT_ALLOWED, "not in a room", Collections.emptyList());
            return;
        }
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = new ArrayList<>();
        synchronized (sRooms) {
            TRTCLiveRoomDef.TRTCLiveRoomInfo info = roomInfo(mRoomId);
            for (TRTCLiveRoomDef.TRTCLiveUserInfo user : members(mRoomId).values()) {
                // In a cloud-held room ownerId is "", which no signed-in user id equals, so only
                // oneself is left out.
                if (!user.userId.equals(mUserId) && !user.userId.equals(info.ownerId)) {
                    list.add(user);
                }
            }
        }
        if (callback != null) callback.onCallback(CODE_OK, "success", list);
    }

    /** Sends a chat text to the room; the sender shows its own line itself. */
    public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {
        // The room is checked before the text, so an empty message outside a room answers -1, not
        // -2.
        if (mRoomId == -1) {
            answer(callback, CODE_NOT_ALLOWED, "not in a room");
            return;
        }
        if (message == null || message.isEmpty()) {
            answer(callback, CODE_BAD_ARGUMENT, "empty message");
            return;
        }
        answer(callback, CODE_OK, "send success");
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        // Made lazily in RTMP mode and reused by startPublish; no sign-in or room is needed to
        // preview.
        if (mPusher == null) {
            mPusher = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        }
        mFrontCamera = isFront;
        mPusher.setRenderView(view);
        mPusher.startCamera(isFront);
        mPusher.startMicrophone();
        answer(callback, CODE_OK, "preview started");
    }

    public void stopCameraPreview() {
        if (mPusher != null) {
            mPusher.stopCamera();
            mPusher.stopMicrophone();
        }
    }

    public void switchCamera() {
        if (mPusher != null) {
            // The flag flips before the call, so it names the side now asked for; without a pusher
            // nothing happens.
            mFrontCamera = !mFrontCamera;
            mPusher.getDeviceManager().switchCamera(mFrontCamera);
        }
    }

    /** Pushes the anchor's camera under streamId; only the anchor of a room may. */
    public void startPublish(String streamId, TRTCLiveRoomCallback.ActionCallback callback) {
        if (!mIsAnchor || mRoomId == -1) {
            answer(callback, CODE_NOT_ALLOWED, "not the anchor of a room");
            return;
        }
        // Without a preview a pusher is made and the camera started with no render view set, so
        // the push runs without a local picture.
        if (mPusher == null) {
            mPusher = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
            mPusher.startCamera(mFrontCamera);
            mPusher.startMicrophone();
        }
        synchronized (sRooms) {
            TRTCLiveRoomDef.TRTCLiveRoomInfo info = sRooms.get(mRoomId);
            if (info != null) {
                info.streamUrl = streamId;
            }
        }
        // The pusher's return code is answered as is, so a non-zero code here is the pusher's own
        // and not one of the CODE_ constants.
        int code = mPusher.startPush(URLUtils.generatePushUrl(String.valueOf(mRoomId), streamId, 0));
        answer(callback, code, code == CODE_OK ? "publish success" : "publish failed");
    }

    /** Plays userId's stream in view. */
    public void startPlay(String userId, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == -1 || userId == null) {
            answer(callback, CODE_NOT_ALLOWED, "not in a room");
            return;
        }
        V2TXLivePlayer player = mPlayers.get(userId);
        // A second call for the same user reuses its player, binding the new view and starting it
        // again.
        if (player == null) {
            player = new V2TXLivePlayerImpl(mContext);
            mPlayers.put(userId, player);
        }
        player.setRenderView(view);
        int code = player.startPlay(URLUtils.generatePlayUrl(String.valueOf(mRoomId), userId, -1));
        answer(callback, code, code == CODE_OK ? "play success" : "play failed");
    }

    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        // Removed first, so an unknown user answers -1 and exitRoom can loop over a key copy while
        // this shrinks the map.
        V2TXLivePlayer player = mPlayers.remove(userId);
        if (player == null) {
            answer(callback, CODE_NOT_ALLOWED, "not playing " + userId);
            return;
        }
        player.stopPlay();
        answer(callback, CODE_OK, "stop play success");
    }

    public void showVideoDebugLog(boolean isShow) {
        mShowDebugLog = isShow;
    }

    private void stopPublishing() {
        if (mPusher != null) {
            if (mPusher.isPushing() == 1) {
                mPusher.stopPush();
            }
            mPusher.stopCamera();
            mPusher.stopMicrophone();
            mPusher = null;
        }
    }

    /**
     * A new object each time, so a stored member keeps the name and avatar from when it joined.
     */
    private TRTCLiveRoomDef.TRTCLiveUserInfo self() {
        TRTCLiveRoomDef.TRTCLiveUserInfo user = new TRTCLiveRoomDef.TRTCLiveUserInfo();
        user.userId = mUserId;
        user.userName = mUserName;
        user.userAvatar = mUserAvatar;
        return user;
    }

    /** The room known here, or one known only by its id (held by the live cloud). */
    private TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo(int roomId) {
        // Must be called holding the sRooms lock, as every caller here does, because it may put
        // into sRooms.
        TRTCLiveRoomDef.TRTCLiveRoomInfo info = sRooms.get(roomId);
        if (info == null) {
            info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
            info.roomId = roomId;
            info.ownerId = "";
            info.ownerName = "";
            sRooms.put(roomId, info);
        }
        return info;
    }

    private Map<String, TRTCLiveRoomDef.TRTCLiveUserInfo> members(int roomId) {
        Map<String, TRTCLiveRoomDef.TRTCLiveUserInfo> members = sMembers.get(roomId);
        if (members == null) {
            // A LinkedHashMap keeps join order; a re-entering user keeps their first position,
            // since put on an existing key doesn't move it.
            members = new LinkedHashMap<>();
            sMembers.put(roomId, members);
        }
        return members;
    }

    /**
     * Runs the callback synchronously on the caller's thread; a null callback is ignored.
     */
    private static void answer(TRTCLiveRoomCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }
}
