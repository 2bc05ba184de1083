package id.co.pritedex.arinaspg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages as toasts, and one app-wide modal loading dialog. The dialog is kept in a static
 * field so that any later callback can close it with dismissDialog.
 */
public class PopupUtil {

    private static ProgressDialog dialog;

    /**
     * The duration is a Toast length, Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG.
     */
    public static void showMsg(Context ctx, String msg, int duration) {
        Toast.makeText(ctx, msg, duration).show();
    }

    /**
     * Closes a loading dialog still open from an earlier call before showing the new one. The
     * dialog cannot be cancelled by the user; only dismissDialog closes it.
     */
    public static void showLoading(Context ctx, String title, String message) {
        dismissDialog();
        dialog = ProgressDialog.show(ctx, title, message, true, false);
    }

    /**
     * Does nothing when no dialog is open, so it may be called any number of times.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
