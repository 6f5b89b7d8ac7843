/*
 * Supplies default device answers. The SDK level and app version come from the platform. Fixed
 * flags report a supported, untampered release build on real hardware, and the two property
 * lookups throw. Demo mode is read from a private preferences file. Demo responses are loaded from
 * bundled assets named by the query and by the choice stored in the demo query registry.
 * Subclasses inherit all of this unchanged unless they override it.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.DebugLog;
import app.network.queries.DemoQueryRegistry;

import device.info.api.DeviceInfoApi;

/**
 * Class providing basic, common device information.
 */
public abstract class BaseDeviceInfo implements DeviceInfoApi
{
    public final Context context;

    public BaseDeviceInfo(@NonNull Context context)
    {
        this.context = context;
    }

    @Override
    @Nullable
    public String getProperty(@NonNull String key)
    {
        // Property lookups are not available in this base implementation, so calling either one
        // always throws rather than returning null.
        throw new UnsupportedOperationException("Debug only utility method called from non-debug build.");
    }

    @Override
    @Nullable
    public byte[] getPropertyBytes(@NonNull String key)
    {
        throw new UnsupportedOperationException("Debug only utility method called from non-debug build.");
    }

    @Override
    public int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    @Override
    @NonNull
    public String getAppVersion()
    {
        final PackageManager packageManager = context.getPackageManager();
        String versionName;

        try
        {
            // Flags of 0 request no extra package details; only versionName is read.
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            DebugLog.logThrowable(ex);
            // A failed lookup is logged and answered with the text unknown instead of propagating.
            versionName = "unknown";
        }

        return versionName;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isRestricted()
    {
        return false;
    }

    @Override
    public boolean isTampered()
    {
        return false;
    }

    @Override
    public boolean isReleaseBuild()
    {
        return true;
    }

    @Override
    public boolean isEmulator()
    {
        return false;
    }

    /**
     * Demo mode is on once demo responses have been chosen: the demo mode screen's registry stores
     * a choice for each bundled query (assets/queries) when it is first opened.
     */
    @Override
    public boolean isDemoMode()
    {
        // Any stored entry at all turns demo mode on; the values themselves are not inspected.
        return !context.getSharedPreferences("DemoMode.prefs", Context.MODE_PRIVATE).getAll().isEmpty();
    }

    /** The demo response chosen for the query (assets/queries/<query>-<choice>.dqr), or null without one. */
    @Override
    public String getDemoValue(@NonNull String queryName)
    {
        final String choice = DemoQueryRegistry.getInstance().getSelection(queryName);
        // An empty choice means no response was selected, so no asset is opened.
        if (choice.length() == 0)
        {
            return null;
        }
        // For query balance and choice 2, this opens queries/balance-2.dqr. Try-with-resources
        // closes the stream on every path.
        try (InputStream in = context.getAssets().open("queries/" + queryName + "-" + choice + ".dqr"))
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole body as
            // UTF-8.
            for (int read; (read = in.read(buffer)) != -1; )
            {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
        catch (IOException ex)
        {
            // A missing or unreadable asset is logged and treated the same as having no choice.
            DebugLog.logThrowable(ex);
            return null;
        }
    }

    @Override
    public boolean shouldSendSessionCookie()
    {
        return false;
    }

    @Override
    public boolean isAuthenticationBlocked()
    {
        return false;
    }

    @Override
    public boolean isCurrentVersion()
    {
        return true;
    }
}
