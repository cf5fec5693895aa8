/*
 * Shows alert dialogs styled with a Holo light dialog theme on Honeycomb and later, or with a
 * plain light no-title theme before it. showMessage offers a single OK button. showConfirm asks
 * yes or no: yes opens this app's store page through MarketUtils, and no can close the calling
 * activity. Both methods print and swallow any exception raised while building or showing the
 * dialog.
 */
package com.quanotra.leddigitalclock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class DialogHelper {

    public void showMessage(final Activity activity, String title, String message)
    {
        try
        {
            ContextThemeWrapper ctw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw =
                        new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            }
            else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }
            final AlertDialog dialog = new AlertDialog.Builder(ctw).create();

            // The title is set only when it has non-whitespace text, so a null or blank title
            // leaves the dialog untitled.
            if (title != null && title.trim().length() > 0)
                dialog.setTitle(title);
            dialog.setMessage(message);

            // The listener does nothing itself; pressing the button still closes the dialog, as
            // AlertDialog buttons do by default.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                }
            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public void showConfirm(final Activity activity, String title, String message, final Boolean finishOnNo)
    {
        try
        {
            ContextThemeWrapper ctw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw =
                        new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            }
            else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }
            final AlertDialog dialog = new AlertDialog.Builder(ctw).create();


            if (title != null && title.trim().length() > 0)
                dialog.setTitle(title);
            dialog.setMessage(message);

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The package name comes from the given activity, so the page opened is the
                    // one for the app showing this dialog.
                    MarketUtils.openAppPage(activity, activity.getPackageName());

                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    try
                    {
                        // finishOnNo is a boxed Boolean. A null value throws on unboxing here and
                        // is caught below, so the activity stays open.
                        if (finishOnNo)
                            activity.finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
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
