package ru.ralreno.rm;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric does not create the manifest's providers (Picasso's PicassoProvider, which
 * Picasso.get() needs); this creates each of them once, as the OS would at start.
 */
public final class ManifestProviders {

    public static void install() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Null when the manifest declares no providers.
        if (providers == null) return;
        for (ProviderInfo p : providers) {
            // Each call creates the providers anew; a class missing from the test class path
            // throws ClassNotFoundException.
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    private ManifestProviders() {
    }
}
