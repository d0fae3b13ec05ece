/*
 * Runs a small placeholder screen that gets one image from the document picker or the camera, can
 * crop it with the system crop intent, and delivers the resulting File to callbacks registered
 * statically by type. onCreate reads the source type and output size from the intent and picks a
 * timestamp-named cache file as the one shared destination. It then registers four result
 * launchers and starts the chosen flow once the activity is resumed; an activity recreated while
 * the picker, camera or crop app is open waits for its result instead. Every outcome goes through
 * callback, which finishes the activity and notifies all registered callbacks. onDestroy
 * unregisters the launchers and, unless the activity is recreated for a configuration change,
 * clears the callback map, so callers must register again for each selection.
 */
package com.obterex.sdk.tool.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obterex.sdk.tool.FPPictureSelector;
import com.obterex.sdk.tool.R;
import com.obterex.sdk.tool.callback.Callback;
import com.obterex.sdk.tool.log.FunLog;
import com.obterex.sdk.tool.provider.FPFileProvider;
import com.obterex.sdk.tool.thread.ThreadUtil;
import com.obterex.sdk.tool.util.FPIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PictureActivity extends AppCompatActivity {

    /**
     * Shared by all instances and keyed by caller type; each result goes to every entry, not just
     * one key.
     */
    private static final Map<String, Callback<File>> CALLBACKS = new ConcurrentHashMap<>();
    private ActivityResultLauncher<String[]> requestPermissionLauncher;
    private ActivityResultLauncher<String[]> selectPictureLauncher;
    private ActivityResultLauncher<Uri> takePicture;

    // 相机获取图片
    public static final int TAKE_PICTURE = 1;
    // 相册获取图片
    public static final int PICK_IMAGE = 0;

    // 图片来源类型
    public static final String IMAGE_FROM_TYPE = "image_from_type";

    /**
     * Intent extra keys for the crop size; cropping happens only when both values are non-zero.
     */
    public static final String OUTPUT_WIDTH = "output_width";
    public static final String OUTPUT_HEIGHT = "output_height";

    private int mImageFromType = PICK_IMAGE;
    /**
     * These defaults are overwritten in onCreate by extras that default to 0, so leaving the
     * extras out turns cropping off.
     */
    private int mOutputWidth = 128;
    private int mOutputHeight = 128;
    /**
     * The single destination for the copied, photographed and cropped image alike; the camera and
     * the crop app write straight into it.
     */
    private File cropImage;
    private ActivityResultLauncher<Uri> cropImageLauncher;
    private static final String SAVE_CROP_FILE = "SAVE_CROP_FILE";
    private static final String SAVE_ASKING_PERMISSION = "SAVE_ASKING_PERMISSION";
    private AlertDialog permissionDialog;

    /**
     * An empty type or a null callback is ignored; otherwise the put is handed to
     * ThreadUtil.runOnUiAfter instead of running on the caller's thread.
     */
    public static void registerSelectCallback(String type, Callback<File> callback) {
        if (TextUtils.isEmpty(type) || callback == null) {
            return;
        }
        ThreadUtil.runOnUiAfter(() -> {
            CALLBACKS.put(type, callback);
        });
    }

    /**
     * The removal is deferred the same way as registration.
     */
    public static void unregisterCallback(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ThreadUtil.runOnUiAfter(() -> {
            CALLBACKS.remove(type);
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FunLog.w("=tool=  PictureSelector ", "[PictureActivity|onSaveInstanceState]==> recreate after low memory killed");
        // Saves the destination path, so that a recreated activity reads the file the camera or
        // crop app was told to write.
        outState.putString(SAVE_CROP_FILE, cropImage.getAbsolutePath());
        outState.putBoolean(SAVE_ASKING_PERMISSION, permissionDialog != null && permissionDialog.isShowing());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunLog.i("PictureActivity onCreate" + this.hashCode());
        Intent intent = getIntent();
        if (intent == null) {
            callback(-1, "data is empty", null);
            return;
        }
        mImageFromType = intent.getIntExtra(IMAGE_FROM_TYPE, PICK_IMAGE);
        // A missing size extra becomes 0, which turns cropping off.
        mOutputWidth = intent.getIntExtra(OUTPUT_WIDTH, 0);
        mOutputHeight = intent.getIntExtra(OUTPUT_HEIGHT, 0);
        // Recreated branch: it reuses the saved path, and falls back to a fresh timestamp-named
        // file only if no path was saved.
        if (savedInstanceState != null) {
            FunLog.w("=tool=  PictureSelector ", "[PictureActivity|onCreate]==> recreate after low memory killed");
            File cacheDir = FPPictureSelector.getCacheDir(this);
            String fileName = System.currentTimeMillis() + "_crop.png";
            File file = new File(cacheDir, fileName);
            String path = savedInstanceState.getString(SAVE_CROP_FILE, cropImage != null ? cropImage.getAbsolutePath(): file.getAbsolutePath() );
            cropImage = new File(path);
        }else {
            File cacheDir = FPPictureSelector.getCacheDir(this);
            String fileName = System.currentTimeMillis() + "_crop.png";
            cropImage = new File(cacheDir, fileName);
            FunLog.d("=tool=  PictureSelector ", "[PictureActivity|onCreate]==> create PictureActivity");
        }
        // A full-screen layout with just a small centred hint text, shown while the external
        // picker or camera is open.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );


        TextView textView = new TextView(this);
        textView.setText(R.string.fp_tools__take_picture_upload);
        textView.setTextSize(10.0f);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(textView, params);
        setContentView(relativeLayout, layoutParams);
        // The launchers are registered during onCreate, because registerForActivityResult has to
        // be called before the activity is started.
        registerActivityResult();
        // A recreated activity gets the pending result through these launchers, so it starts
        // nothing again unless it was still asking for the camera permission.
        if (savedInstanceState == null || savedInstanceState.getBoolean(SAVE_ASKING_PERMISSION)) {
            startSelector();
        }
    }

    /**
     * An unknown source type returns without launching anything or calling back, so the activity
     * stays open.
     */
    private void startSelector() {
        switch (mImageFromType) {
            case PICK_IMAGE:
                pickImage();
                break;
            case TAKE_PICTURE:
                takePicture();
                break;
            default:
                return;
        }
    }

    /**
     * Without camera permission, checkPermission shows a dialog and returns false. After the
     * grant, the permission launcher calls startSelector, which runs this method again. The
     * FileProvider uri lets the camera app write into the private cache file.
     */
    private void takePicture() {
        if (checkPermission(Manifest.permission.CAMERA)) {
            Uri uri = FPFileProvider.getUriForFile(this, FPFileProvider.getAuthority(), cropImage);
                // 等到页面恢复后再启动相机
                getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                        getLifecycle().removeObserver(this);
                        try {
                            takePicture.launch(uri);
                        } catch (Exception e){
                            callback(-1, "takePicture onResume is error :" + e.getMessage(), null);
                        }
                    }
                });
        }
    }


    private void pickImage() {
        // 等到页面恢复后再打开相册
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                getLifecycle().removeObserver(this);
                selectPictureLauncher.launch(new String[]{"image/*"});
            }
        });
    }

    /**
     * A launch failure, such as no app handling the crop action, is reported to callbacks as code
     * -1.
     */
    private void cropImage(Uri uri) {
        if (cropImageLauncher != null) {
            try{
                cropImageLauncher.launch(uri);
            }catch (Exception e){
                callback(-1, "cropImage is error :" + e.getMessage(), null);
            }
        } else {
            FunLog.w("cropImageLauncher is null");
        }
    }


    /**
     * Finishes the activity first, then notifies a snapshot of every callback. A non-null file
     * always counts as success whatever the code; otherwise codes are -1 for errors, -2 for cancel
     * and -3 for denied permission.
     */
    private void callback(int code, final String msg, File file) {
        finish();
        if (CALLBACKS.isEmpty()) {
            return;
        }
        for (Callback<File> callback : new ArrayList<>(CALLBACKS.values())) {
            if (file != null) {
                callback.callback(file);
            }else {
                callback.onFail(code, msg);
            }
        }
    }

    /**
     * Callbacks last as long as this activity, and are kept for the activity that a configuration
     * change recreates, which delivers the pending result.
     */
    @Override
    protected void onDestroy() {
        if (requestPermissionLauncher != null) {
            requestPermissionLauncher.unregister();
        }
        if (selectPictureLauncher != null) {
            selectPictureLauncher.unregister();
        }
        if (takePicture != null) {
            takePicture.unregister();
        }
        if (cropImageLauncher != null) {
            cropImageLauncher.unregister();
        }
        super.onDestroy();
        FunLog.i("=tool=  PictureSelector  onDestroy" + this.hashCode());
        if (!isChangingConfigurations()) {
            CALLBACKS.clear();
        }
    }

    private void registerActivityResult() {
        // Guards against registering the launchers twice on the same instance.
        if (selectPictureLauncher != null) {
            return;
        }

        selectPictureLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            if (uri == null) {
                callback(-2, "user cancel", null);
                FunLog.i("=tool=  PictureSelector selectPicture isEmpty" + this.hashCode());
                return;
            }
            FunLog.i("=tool=  PictureSelector selectPicture" + uri);
            // The copy runs on a background thread and results are posted back to the UI thread.
            // Success needs both a true result from the copy and a non-empty file. Any exception
            // while opening or copying reports -1.
            ThreadUtil.exec(() -> {
                try {
                    if (FPIOUtil.copyStreamToFile(getContentResolver().openInputStream(uri), new FileOutputStream(cropImage))
                            && cropImage.exists() && cropImage.length() > 0) {
                        if (mOutputWidth != 0 && mOutputHeight != 0) {
                            ThreadUtil.runOnUi(() -> cropImage(FPFileProvider.getUriForFile(this, FPFileProvider.getAuthority(), cropImage)));
                        } else {
                            ThreadUtil.runOnUi(() -> callback(0, "success", cropImage));
                        }
                    } else {
                        ThreadUtil.runOnUi(() -> callback(-1, "copy file failed", null));
                    }
                } catch (Exception e) {
                    ThreadUtil.runOnUi(() -> callback(-1, "copy file failed: " + e.getMessage(), null));
                }
            });
        });

        // When every permission is granted, the flow restarts through startSelector; any denial
        // shows a toast and reports -3. A null or empty result map produces no callback at all.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
            if (map != null && !map.isEmpty()) {
                List<String> deniedPermissions = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    if (!Boolean.TRUE.equals(entry.getValue())) {
                        deniedPermissions.add(entry.getKey());
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    startSelector();
                }else {
                    Toast.makeText(this, getText(R.string.fp_tools__take_picture_permission_failed), Toast.LENGTH_LONG).show();
                    callback(-3, "user denied permission ", null);
                }
            }
        });

        // With no callbacks registered the result is dropped here, and the activity finishes.
        takePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), b -> {
            FunLog.i("=tool=  PictureSelector  takePicture:" + b);
            if (CALLBACKS.isEmpty()) {
                finish();
                return;
            }
            if (Boolean.TRUE.equals(b)) {
                if (mOutputWidth != 0 && mOutputHeight != 0) {
                    cropImage(FPFileProvider.getUriForFile(this, FPFileProvider.getAuthority(), cropImage));
                } else {
                    callback(0, "success", cropImage);
                }
            } else {
                callback(-2, "user cancel", null);
            }
        });

        // The crop intent uses the output size as both aspect and pixel size; for example, 256×256
        // gives a 1:1 aspect and a 256-pixel square. It reads and writes the same uri. On
        // RESULT_OK, parseResult returns the file if it exists, and otherwise saves the bitmap
        // from the "data" extra into it. Any other result reports -2.
        cropImageLauncher = registerForActivityResult(new ActivityResultContract<Uri, File>() {
            @Override
            public Intent createIntent(Context context, Uri uri) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", mOutputWidth); // 控制x缩放比例
                intent.putExtra("aspectY", mOutputHeight);
                intent.putExtra("outputX", mOutputWidth); // 控制生成的bitmap的宽高
                intent.putExtra("outputY", mOutputHeight);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return intent;
            }

            @Override
            public File parseResult(int resultCode, @SuppressWarnings("deprecation") Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    if (cropImage.exists() ) {
                        return cropImage;
                    }
                    try {
                        Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                        if (bitmap != null && saveBitmapToFile(bitmap, cropImage)) {
                            return cropImage;
                        }
                    } catch (Exception e) {
                        callback(-1, "get bitmap failed", null);
                        FunLog.w("[PictureActivity|onActivityResult]==> get bitmap failed", e);
                        return null;
                    }
                }
                callback(-2, "user cancel", null);
                return null;
            }
        }, file -> {
            if (file == null) {
                return;
            }
            callback(0, null, file);
        });
    }

    /**
     * Deletes and recreates the target file, then writes the bitmap as JPEG at quality 100. Any IO
     * error is logged and returns false, so the caller falls through to the cancel path.
     */
    private boolean saveBitmapToFile(Bitmap bitmap, File filePath) {
        try {
            if (filePath.exists()) {
                filePath.delete();
            }
            filePath.createNewFile();
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            FPIOUtil.close(fos);
            return true;
        } catch (Exception e) {
            FunLog.w("[ImageImportActivity|saveBitmapToFile]==> saveBitmapToFile failed: " + filePath, e);
            return false;
        }
    }

    /**
     * Returns true only when every permission is already granted, and false for null input.
     * Otherwise it shows a non-cancelable dialog whose OK button launches the permission request
     * and returns false, so the caller waits for that launcher's result.
     */
    private boolean checkPermission(String... permissions) {
        if (permissions == null) {
            return false;
        }
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.fp_tools__take_picture_permission_desc)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                            requestPermissionLauncher.launch(permissions))
                    .setCancelable(false)
                    .create();
            permissionDialog.show();
        }
        return granted;
    }
}
