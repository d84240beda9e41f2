/*
 * Drives EntryActivity under Robolectric along its two paths. When the camera permission is
 * granted before launch, the activity starts MainActivity on its own and finishes. Without the
 * permission it stays open until its button is tapped, then requests CAMERA with code 100, and
 * only a granted result starts MainActivity.
 */
package com.velvador.torch.flash_light.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void permissionHeldGoesStraightToMainAndCloses() {
        // The grant is made before the activity is built, so the check during setup already sees
        // the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();

        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapAsksForCameraAndOnlyAGrantOpensMain() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(entry);
        assertFalse(entry.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        ViewGroup content = entry.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Draining this intent means the null check below only sees what the result callback
        // starts.
        shadow.getNextStartedActivity(); // Android's own permission screen

        // The denied result comes first, to show that it starts nothing before the grant does.
        entry.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        entry.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
