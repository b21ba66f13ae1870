/*
 * Builds and shows the app's alert dialogs through AlertDialog.Builder. The overloads funnel into
 * one another: a message given as a resource id is turned into text with getString, and every
 * showAlert ends in the six-argument form. showConfirmDialog adds a negative button, and
 * createMessageDialog returns its dialog without showing it.
 */
package com.jallaren.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's alert dialogs. */
public class DialogFactory {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog createMessageDialog(Context context, int messageId, int titleId, int okId) {
        // A null listener still gives a working button, because an AlertDialog button dismisses
        // the dialog after its click.
        return createBuilder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(okId, null).create();
    }

    public static void showAlert(Context context, int messageId, int titleId, int okId) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        showAlert(context, context.getString(messageId), titleId, okId);
    }

    public static void showAlert(Context context, String message, int titleId, int okId) {
        showAlert(context, message, titleId, okId, null, null);
    }

    public static void showAlert(Context context, int messageId, int titleId, int okId,
            DialogInterface.OnClickListener okListener, DialogInterface.OnKeyListener keyListener) {
        showAlert(context, context.getString(messageId), titleId, okId, okListener, keyListener);
    }

    public static void showAlert(Context context, String message, int titleId, int okId,
            DialogInterface.OnClickListener okListener, DialogInterface.OnKeyListener keyListener) {
        // Null listeners are allowed; show() needs a context that can hold a window, such as an
        // Activity.
        createBuilder(context).setTitle(titleId).setMessage(message)
                .setPositiveButton(okId, okListener).setOnKeyListener(keyListener).show();
    }

    public static void showConfirmDialog(Context context, String message, int titleId, int okId,
            int cancelId, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        createBuilder(context).setTitle(titleId).setMessage(message)
                .setPositiveButton(okId, okListener).setNegativeButton(cancelId, cancelListener).show();
    }
}
