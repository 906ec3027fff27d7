/*
 * Shows a cancelable wait dialog and hides one without failing on null or an already closed
 * dialog.
 */
package com.dj.tools.utils.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DJ_ProgressUtil {

    /** 显示可取消的等待框 */
    public static ProgressDialog showByString(Activity activity, String msg, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // The back key cancels it and runs cancelListener; a plain dismiss does not run that
        // listener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
