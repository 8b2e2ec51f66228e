/*
 * Shows a brief on-screen message through Android's Toast for the given context and duration.
 */
package com.garvonix.util;

import android.content.Context;
import android.widget.Toast;

public class SdcsUtil {

    public static void showToast(Context mContext, String mStrMessage, int mDuration) {
        Toast.makeText(mContext, mStrMessage, mDuration).show();
    }
}
