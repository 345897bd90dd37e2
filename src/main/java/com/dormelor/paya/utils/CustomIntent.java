package com.dormelor.paya.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Starts the phone dialler and the share/messaging apps.
 */
public class CustomIntent {
    /** The support line; calls to it are bridged by the telephony provider. */
    private static final String SUPPORT_NUMBER = "08000000000";

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Places a call to the number. Without the call permission the dialler opens with the number
     * filled in instead.
     */
    public static void intentCall(Context context, String number) {
        Uri uri = Uri.parse("tel:" + (number == null ? "" : number.trim()));
        try {
            start(context, new Intent(Intent.ACTION_CALL, uri));
        } catch (SecurityException | ActivityNotFoundException e) {
            try {
                start(context, new Intent(Intent.ACTION_DIAL, uri));
            } catch (ActivityNotFoundException ex) {
                Log.e("CustomIntent", "no dialler: " + ex);
            }
        }
    }

    public static void callSupportExotel(Activity activity) {
        intentCall(activity, SUPPORT_NUMBER);
    }

    /**
     * Opens the system chooser to share plain text.
     */
    public static void intentSendText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, "Share via"));
    }

    private static void sendToPackage(Context context, String text, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void intentTelegram(Context context, String text) {
        sendToPackage(context, text, "org.telegram.messenger", "Telegram");
    }

    /**
     * Shares text through WhatsApp. The image and contact arguments are optional; when an image
     * uri is given it is attached.
     */
    public static void intentWhatspp(Context context, String text, Uri imageUri, String number) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (number != null) {
            intent.putExtra("jid", number.replaceAll("[^0-9]", "") + "@s.whatsapp.net");
        }
        intent.setPackage("com.whatsapp");
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a WhatsApp chat with the given mobile number, with the message typed in.
     */
    public static void intentWhatsappApi(Context context, String message, String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        if (digits.length() == 10) {
            digits = "91" + digits;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(message)));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
