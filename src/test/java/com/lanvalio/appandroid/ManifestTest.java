/*
 * Checks under Robolectric that the app's manifest declares the permission named by
 * Manifest.permission.appandroid, and that the permission belongs to package
 * com.lanvalio.appandroid.
 */
package com.lanvalio.appandroid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void pushPermissionIsDeclaredByTheAppManifest() throws PackageManager.NameNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getPermissionInfo throws NameNotFoundException when no package declares the permission,
        // so the test fails here before either assert runs.
        PermissionInfo info = context.getPackageManager().getPermissionInfo(Manifest.permission.appandroid, 0);
        assertEquals(Manifest.permission.appandroid, info.name);
        assertEquals("com.lanvalio.appandroid", info.packageName);
    }
}
