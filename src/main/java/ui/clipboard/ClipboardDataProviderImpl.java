/*
 * Filters and restores the system clipboard around a session. onError strips the current clip down
 * to allowed characters and keeps the unfiltered text, and onComplete puts that saved text back
 * and forgets it. The saved text is state shared between the two calls, so onError is expected
 * before onComplete. Clipboard failures in either method are caught and logged as an analytics
 * message rather than thrown.
 */
package ui.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;

import app.session.callback.SessionListener;

import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Class that provides the basic functionality to clean and retain
 * last contents of the system clipboard.
 */
public class ClipboardDataProviderImpl implements SessionListener
{
    public final Context context;
    public final LogSink tracker;

    /**
     * Unfiltered clip saved by the first useful onError; blank or null means there is nothing to
     * restore.
     */
    public String lastClipboardText;

    public ClipboardDataProviderImpl(@NonNull Context context, @NonNull LogSink tracker)
    {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public void onError(@NonNull String validCharacters)
    {
        try
        {
            final ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip())
            {
                final CharSequence value = clipboard.getPrimaryClip().getItemAt(0).getText();
                // A clip item without text is treated as empty, which then fails the blank check
                // and leaves the clipboard as it is.
                final String clipboardString = value == null ? "" : value.toString();
                // With validCharacters 0123456789 and a clip of 12-34 a, this yields 1234, which
                // replaces the clip while the original is saved.
                final String cleanString = StringUtil.retainChars(clipboardString, validCharacters);
                if (!StringUtil.isBlank(cleanString))
                {
                    // Save the clipboard contents to be restored later
                    if (StringUtil.isBlank(lastClipboardText))
                    {
                        // Only the first original is kept; a repeat call would otherwise save the
                        // already-filtered clip over it.
                        lastClipboardText = clipboardString;
                    }
                    clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.ClipboardDataProvider_ClipboardDataLabel), cleanString));
                }
            }
        }
        catch (final Exception ex)
        {
            // Try to record
            UiUtils.logFormattedMessage(tracker, context.getString(R.string.ClipboardDataProvider_AnalyticsTag), context.getString(R.string.ClipboardDataProvider_AnalyticsClipboardServiceError));
        }
    }

    @Override
    public void onComplete()
    {
        try
        {
            if (!StringUtil.isBlank(lastClipboardText))
            {
                final ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.ClipboardDataProvider_ClipboardDataLabel), lastClipboardText));
                // Cleared so that a second onComplete does nothing until onError saves again.
                lastClipboardText = null;
            }
        }
        catch (final Exception ex)
        {
            // Try to record
            UiUtils.logFormattedMessage(tracker, context.getString(R.string.ClipboardDataProvider_AnalyticsTag), context.getString(R.string.ClipboardDataProvider_AnalyticsClipboardServiceError));
        }
    }
}
