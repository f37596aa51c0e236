package com.valtavia.hangmusic;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.amap.api.services.core.ServiceSettings;
import com.valtavia.hangmusic.live.act.rtc.EventHandler;
import com.wt.weiutils.version.v2.callback.CustomVersionDialogListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The application: the app-wide context, the screen size, the state of the payment in progress
 * (read back by WXPayEntryActivity when the pay result comes in) and the SDKs started after consent.
 */
public class Apps extends Application {

    private static Apps apps;

    /** The order being paid: its id, kind (goods, course, vip, lebi ...), price, channel and pay deadline. */
    public static String order_id = "";
    public static String order_type = "";
    public static String pay_price = "";
    public static String pay_type = "";
    public static long pay_endTime = 0;

    /** The live-video engine, made on first use; its callbacks go to every registered handler. */
    private RtcEngine rtcEngine;
    private final List<EventHandler> eventHandlers = new CopyOnWriteArrayList<>();

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (EventHandler handler : eventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (EventHandler handler : eventHandlers) {
                handler.onLeaveChannel(stats);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (EventHandler handler : eventHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (EventHandler handler : eventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            for (EventHandler handler : eventHandlers) {
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        apps = this;
    }

    public static Apps getApps() {
        return apps;
    }

    public static Context getAppContext() {
        return apps.getApplicationContext();
    }

    public static int getPhoneWidth() {
        return apps.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight() {
        return apps.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        DisplayMetrics metrics = apps.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Starts the SDKs that collect device data; called only once the user accepted the agreement.
     */
    public void initSDKs() {
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
    }

    /**
     * The app's update dialog: the new version's title and notes, "取消" and "立即更新" (the
     * version checker wires the two buttons by their ids).
     */
    public static CustomVersionDialogListener createCustomDialogTwo() {
        return (context, versionBundle) -> {
            Dialog dialog = new Dialog(context, R.style.base_dialog);
            dialog.setContentView(R.layout.base_version_dialog);
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.base_version_title)).setText(versionBundle.getTitle());
            ((TextView) dialog.findViewById(R.id.base_version_content)).setText(versionBundle.getContent());
            return dialog;
        };
    }

    public RtcEngine rtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), rtcEventHandler);
            } catch (Exception e) {
                throw new IllegalStateException("the live-video engine cannot start", e);
            }
        }
        return rtcEngine;
    }

    public void registerEventHandler(EventHandler handler) {
        if (!eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public void removeEventHandler(EventHandler handler) {
        eventHandlers.remove(handler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }
}
