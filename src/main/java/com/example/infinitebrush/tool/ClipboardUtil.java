/*
 * Replaces the primary clip with an unlabelled plain-text clip holding content, so whatever was on
 * the clipboard before is lost.
 */
package com.example.infinitebrush.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtil {
    public static void setClipboardContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
    }
}
