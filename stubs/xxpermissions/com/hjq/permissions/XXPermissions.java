// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): checks runtime permissions with
// ContextCompat and asks for the missing ones through the Activity Result API from a headless
// fragment of the FragmentActivity; the callback then gets what Android answered. Permissions
// already held are answered at once; without a FragmentActivity to ask from, missing ones are
// answered as denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public XXPermissions permission(List<String> names) {
        permissions.addAll(names);
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) return;
        String[] names = permissions.toArray(new String[0]);
        if (isGranted(context, names)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = activityOf(context);
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            PermissionFragment fragment = new PermissionFragment();
            Bundle args = new Bundle();
            args.putStringArray("permissions", names);
            fragment.setArguments(args);
            fragment.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, null).commitAllowingStateLoss();
        } else {
            answer(activity, names, callback, false);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Tells the callback the state Android now holds for each permission; after asking (asked),
     * a refusal without a rationale to show is one for good.
     */
    static void answer(Activity activity, String[] names, OnPermissionCallback callback, boolean asked) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = asked && activity != null;
        Context context = activity;
        for (String name : names) {
            boolean ok = context != null
                    && ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(name);
            if (!ok && activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                never = false;
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    /** Asks Android for the permissions once, answers the callback and removes itself. */
    public static final class PermissionFragment extends Fragment {
        OnPermissionCallback callback;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] names = getArguments() == null ? null : getArguments().getStringArray("permissions");
            if (callback == null || names == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(names);
        }

        private void onResult(Map<String, Boolean> result) {
            String[] names = getArguments().getStringArray("permissions");
            OnPermissionCallback answerTo = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answerTo != null) answer(getActivity(), names, answerTo, true);
        }
    }
}
