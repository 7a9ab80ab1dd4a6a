/*
 * Starts the app's screens from a Context, attaching the extra keys each one reads. Also offers a
 * short toast and a check that an activity is still usable.
 */
package com.example.cn.youmenluapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.cn.youmenluapp.InfoActivity;
import com.example.cn.youmenluapp.ListActivity;
import com.example.cn.youmenluapp.MainActivity;
import com.example.cn.youmenluapp.TuwenJiaochengActivity;
import com.example.cn.youmenluapp.VipAc;
import com.example.cn.youmenluapp.WebViewAc;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class GlobalUtil {

    public static void openMainActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so these helpers need an Activity context; Android
        // rejects such a start from a non-activity context.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void shortToast(Context context, String msg) {
        // Uses LENGTH_SHORT with the given context; the text shows as passed.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void openVipActivity(Context context) {
        context.startActivity(new Intent(context, VipAc.class));
    }

    public static void openInfoActivity(Context context, int productId) {
        // Stores the id under "productId", the same key TuwenJiaochengActivity reads with a
        // default of -1.
        context.startActivity(new Intent(context, InfoActivity.class).putExtra("productId", productId));
    }

    public static void openListActivity(Context context, int id, String title) {
        context.startActivity(new Intent(context, ListActivity.class).putExtra("id", id).putExtra("title", title));
    }

    public static void openPageWebview(Context context, String url, String title) {
        // "url" and "title" are the keys WebViewAc reads; a null url reaches loadUrl as is.
        context.startActivity(new Intent(context, WebViewAc.class).putExtra("url", url).putExtra("title", title));
    }

    public static void openTuwenJiaochengActivity(Context context, int productId) {
        // TuwenJiaochengActivity falls back to -1 only when this extra is missing.
        context.startActivity(new Intent(context, TuwenJiaochengActivity.class).putExtra("productId", productId));
    }

    public static boolean isActivityExist(Activity activity) {
        // True only when the activity is non-null and neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
