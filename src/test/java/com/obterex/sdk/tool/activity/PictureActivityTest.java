/*
 * Robolectric tests of PictureActivity's two sources, the document picker and the camera, and of
 * its crop step. Each path ends in a File inside the cache's fp_pictures folder or in a fail code
 * sent to the registered Callback. Picker, camera and crop results are simulated through
 * ShadowActivity. The copy of a picked document runs off the main thread, so awaitCallback pumps
 * the looper until a callback lands. setUp rebuilds FPFileProvider so that camera and crop uris
 * carry its authority.
 */
package com.obterex.sdk.tool.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obterex.sdk.tool.callback.Callback;
import com.obterex.sdk.tool.provider.FPFileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    /**
     * Compared byte for byte with every delivered file.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both stay null until the registered callback fires, so the waiting loops can poll them.
     */
    private File file;
    private Integer failCode;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots across tests, in a folder of the first test only.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Android creates the manifest's providers when the app starts; Robolectric waits for a query.
        Robolectric.buildContentProvider(FPFileProvider.class).create(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers[0]);
        // Each test registers a fresh callback that stores the file or the fail code.
        PictureActivity.registerSelectCallback("test", new Callback<File>() {
            @Override
            public void callback(File result) {
                file = result;
            }

            @Override
            public void onFail(int code, String msg) {
                failCode = code;
            }
        });
    }

    /**
     * from chooses the picker or the camera. size sets both output dimensions: 0 delivers the
     * picture directly, while 256 sends it to the cropper first.
     */
    private Activity start(int from, int size) {
        Intent intent = new Intent(app, PictureActivity.class)
                .putExtra(PictureActivity.IMAGE_FROM_TYPE, from)
                .putExtra(PictureActivity.OUTPUT_WIDTH, size)
                .putExtra(PictureActivity.OUTPUT_HEIGHT, size);
        // setup runs the lifecycle up to resumed, by which point the activity has started the
        // picker or shown the camera dialog.
        return Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
    }

    private ShadowActivity.IntentForResult pickDocument(Activity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The activity must have asked for ACTION_OPEN_DOCUMENT; PICTURE is then served at a
        // content uri that comes back as the picker's data.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://gallery/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PICTURE));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return picker;
    }

    /** Runs the main looper until a callback has come, while the copy runs on its own thread. */
    private void awaitCallback() throws InterruptedException {
        // Up to 500 rounds of idle plus 10 ms; unlike the gift store's await it asserts nothing,
        // so a timeout surfaces in the later asserts.
        for (int i = 0; i < 500 && file == null && failCode == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pickedDocumentIsCopiedIntoTheCacheAndDelivered() throws Exception {
        Activity activity = start(PictureActivity.PICK_IMAGE, 0);
        pickDocument(activity);
        awaitCallback();
        assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
        // The copy lands in FPPictureSelector.getCacheDir's folder, and the activity finishes
        // itself after delivering.
        assertEquals("fp_pictures", file.getParentFile().getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationWhileThePickerIsOpenKeepsTheCallbackAndOpensNoSecondPicker() throws Exception {
        ActivityController<PictureActivity> controller = Robolectric.buildActivity(PictureActivity.class,
                new Intent(app, PictureActivity.class)).setup();
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        // recreate destroys and rebuilds the activity, as a rotation does; the new instance must
        // not launch a second picker.
        Activity activity = controller.recreate().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Uri picked = Uri.parse("content://gallery/images/2");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PICTURE));
        // The result goes to the recreated activity with the first picker's request code, and the
        // callback registered before the rotation still fires.
        shadowOf(activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        awaitCallback();
        assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void photoIsTakenOnceTheCameraPermissionIsGranted() throws Exception {
        Activity activity = start(PictureActivity.TAKE_PICTURE, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The permission is granted in the shadow app so later checks pass, and the result is then
        // delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT points at FPFileProvider's authority, recorded by attachInfo from the
        // manifest.
        assertEquals(FPFileProvider.getAuthority(), output.getAuthority());
        // The camera app writes the photo through the provider's uri.
        app.getContentResolver().openOutputStream(output).write(PICTURE);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The file is checked right after the result with no wait, so the camera path delivers on
        // the main thread.
        assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelledPickerAndDeniedPermissionReportTheirCodes() {
        Activity picking = start(PictureActivity.PICK_IMAGE, 0);
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled picker reports -2, and a denied camera permission further down reports -3.
        assertEquals(Integer.valueOf(-2), failCode);

        Activity camera = start(PictureActivity.TAKE_PICTURE, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Integer.valueOf(-3), failCode);
    }

    @Test
    public void givenSizeSendsThePictureToTheCropperFirst() throws Exception {
        Activity activity = start(PictureActivity.PICK_IMAGE, 256);
        pickDocument(activity);
        ShadowActivity.IntentForResult crop = null;
        // The crop intent starts only after the background copy, so the loop polls for it.
        for (int i = 0; i < 500 && crop == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            crop = shadowOf(activity).getNextStartedActivityForResult();
            Thread.sleep(10);
        }
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropper gets outputX 256 and a content uri under FPFileProvider's authority.
        assertEquals(256, crop.intent.getIntExtra("outputX", 0));
        assertEquals(FPFileProvider.getAuthority(), crop.intent.getData().getAuthority());
        // Nothing is delivered until the cropper answers.
        assertEquals(null, file);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // An OK crop result delivers at once; no cropper wrote to the file, so it still holds the
        // copied bytes.
        assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
    }
}
