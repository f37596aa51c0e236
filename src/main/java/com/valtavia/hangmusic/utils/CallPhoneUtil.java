/*
 * Starts a phone call for a number in one of two ways. callPhone places the call at once with
 * ACTION_CALL, and callPhoneToDial opens the dialer prefilled with ACTION_DIAL. Both first require
 * a SIM per hasSimCard and then the CALL_PHONE permission. If either check fails, they show an
 * error toast and return. A missing permission also opens the system settings screen instead of
 * asking for it in place.
 */
package com.valtavia.hangmusic.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ToastUtils;

public class CallPhoneUtil {


    public static void callPhone(Context context,String phone){
        if(!hasSimCard(context)){
            ToastUtils.showErrorToast(context,"无SIM卡");
            return;
        }

        // The number is appended to tel: as given, without escaping.
        final Uri uri = Uri.parse("tel:"+phone);
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ToastUtils.showErrorToast(context,"请到设置中打开电话权限");
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            return;
        }

        // Reached only with a SIM and the permission granted, so the call starts without user
        // confirmation.
        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(uri);
        context.startActivity(intent);
    }


    public static void callPhoneToDial(Context context,String phone){
        if(!hasSimCard(context)){
            ToastUtils.showErrorToast(context,"无SIM卡");
            return;
        }

        final Uri uri = Uri.parse("tel:"+phone);
        // The same permission gate applies here, so without CALL_PHONE the dialer is not opened
        // either.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ToastUtils.showErrorToast(context,"请到设置中打开电话权限");
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * 功能描述: 判断是否有SIM卡
     *
     */
    public static boolean hasSimCard(Context context) {
        int simState = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Starts true, so every state other than the two below counts as having a SIM, such as
        // SIM_STATE_READY or SIM_STATE_PIN_REQUIRED.
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        // Logged at error level on every check, whichever the result.
        HHLog.e("TAG",result?"有SIM卡":"无SIM卡");
        return result;
    }
}
