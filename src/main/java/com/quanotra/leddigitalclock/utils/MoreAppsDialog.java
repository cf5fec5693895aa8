/*
 * Asks the user whether to view more apps in the store, using the same SDK-based theme choice as
 * DialogHelper. OK hands off to MarketUtils.openMoreApps, and CANCEL closes the dialog.
 */
package com.quanotra.leddigitalclock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class MoreAppsDialog {
    public void showMoreApps(final Activity activity)
    {
        // Any exception raised while building or showing the dialog is printed, and the method
        // returns with no dialog on screen.
        try
        {
            ContextThemeWrapper ctw = null;
            // The Holo light dialog theme is used from Honeycomb on; older platforms get the plain
            // light theme without a title bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw =
                        new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            }
            else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }
            final AlertDialog dialog = new AlertDialog.Builder(ctw).create();


            dialog.setTitle("More Apps");
            dialog.setMessage("Check out our more apps in play store?");

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {

                    MarketUtils.openMoreApps(activity);

                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
