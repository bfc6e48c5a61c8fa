/*
 * Gates entry to RbmLaunchActivity on write access to external storage. Each onResume checks the
 * permission: below API 23, or when it is already granted, the launch activity starts at once;
 * otherwise the permission is requested with code 1. The launch activity also starts after any
 * result for that request, granted or denied, and when Back is pressed. Launching finishes this
 * activity, so it does not remain on the back stack. The other lifecycle overrides only call super
 * and log under a tag taken from the application label.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

@SuppressLint({"InlinedApi"})
public class RbmStoragePermissionActivity extends FragmentActivity {
    // Runtime permission checks exist only from API 23; earlier releases grant the permission at
    // install time. 0 is PackageManager.PERMISSION_GRANTED, and request code 1 must match the case
    // in onRequestPermissionsResult.
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23 || this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            this.startLaunchActivity();
        } else {
            this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }

    }

    // The VIEW action is set explicitly, and finish() removes this activity so that Back from the
    // launch activity does not return here.
    private void startLaunchActivity() {
        Intent intent = new Intent(this, RbmLaunchActivity.class);
        intent.setAction("android.intent.action.VIEW");
        this.startActivity(intent);
        this.finish();
    }

    // super is not called, so Back never simply closes the activity; it proceeds to the launch
    // activity even without the permission.
    public void onBackPressed() {
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onBackPressed()");
        this.startLaunchActivity();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onConfigurationChanged()");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onCreate()");
    }

    protected void onDestroy() {
        super.onDestroy();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onDestroy()");
    }

    public void onLowMemory() {
        super.onLowMemory();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onLowMemory()");
    }

    protected void onPause() {
        super.onPause();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onPause()");
    }

    // grantResults is not inspected, so a denial still continues to the launch activity. Unknown
    // request codes do nothing.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onRequestPermissionsResult()");
        switch (requestCode) {
            case 1:
                this.startLaunchActivity();
            default:
        }
    }

    public void onRestart() {
        super.onRestart();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onRestart()");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onRestoreInstanceState()");
    }

    // The check runs on every resume, including the resume that follows the system permission
    // dialog.
    protected void onResume() {
        super.onResume();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onResume()");
        this.checkStoragePermission();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onSaveInstanceState()");
    }

    public void onStart() {
        super.onStart();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onStart()");
    }

    public void onStop() {
        super.onStop();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onStop()");
    }

    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        String tag = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
        Log.d(tag, RbmStoragePermissionActivity.class.getSimpleName() + ".onUserLeaveHint()");
    }
}
