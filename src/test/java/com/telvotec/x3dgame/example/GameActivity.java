/*
 * Connects a game screen to both permission dialogs. On creation it registers itself as
 * PermissionDialog's static callback target, opens a storage rationale with Allow and Not now, and
 * then opens a camera bottom sheet of the settings type. The dialogs call the interface methods
 * below, which request a permission, open the app's details page in Settings, save the never-show
 * choice or finish the activity. Choosing Not now closes both dialogs and reopens the camera sheet
 * as the exit type.
 */
package com.telvotec.x3dgame.example;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.telvotec.x3dgame.lib.PermissionDialog;
import com.telvotec.x3dgame.lib.PermissionNewDialog;
import com.telvotec.x3dgame.utillites.PreferenceManager;
import com.telvotec.x3dgame.utillites.permissionConstants;

import java.util.Map;

/**
 * The calling game's part, as in the README: it hands its callbacks to both dialogs and opens them.
 */
public class GameActivity extends Activity implements PermissionNewDialog.ClickListener,
        PermissionDialog.startAppSettingInterface, PermissionDialog.cancelInterface,
        PermissionDialog.restartRequestPermission {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    PermissionDialog rationale;
    PermissionNewDialog sheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These setters are static. They must run before any dialog button is pressed, because the
        // dialogs reach this activity only through them.
        PermissionDialog.setStartAppSettingInterface(this);
        PermissionDialog.setCancelInterface(this);
        PermissionDialog.setRestartRequestPermission(this);
        // The first button of a PermissionDialog requests the permission given to its constructor,
        // so Allow here asks for storage and Not now reaches cancel().
        rationale = new PermissionDialog(this, STORAGE).setPermissionIcon(STORAGE, "2")
                .setPermissionContent(STORAGE, false, "2").setNormalDialogTwoBtn(STORAGE, "Allow", "Not now");
        rationale.show();
        showCameraSheet(permissionConstants.SETTING_PERMISSION_TYPE);
    }

    void showCameraSheet(String type) {
        // The config holds resource names, not ids. Each name goes through resource() before the
        // sheet uses it.
        Map<String, String> config = permissionConstants.getSettingPermissionConfigs(Manifest.permission.CAMERA);
        sheet = new PermissionNewDialog(this, this).setPermissionType(type)
                .setPermissionLogo(resource(config.get(permissionConstants.PERMISSION_LOGO), "drawable"))
                .setPermissionScene(getString(resource(config.get(permissionConstants.PERMISSION_SCENE), "string")))
                .setPermissionContent(getString(resource(config.get(permissionConstants.PERMISSION_CONTENT), "string")));
        sheet.show();
    }

    /**
     * getIdentifier returns 0 when this package has no resource of that name and type, so a
     * missing config name reaches the sheet as id 0.
     */
    private int resource(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    public void requestPermission(String permission) {
        requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void startAppSetting() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    /** Without storage the game cannot run: it offers the settings or leaving. */
    @Override
    public void cancel() {
        // Both dismissals have to come before showCameraSheet, because it reassigns sheet.
        // Dismissing afterwards would close the new exit sheet and leave the old one open.
        rationale.dismiss();
        sheet.dismiss();
        showCameraSheet(permissionConstants.EXIT_GAME_PERMISSION_TYPE);
    }

    @Override
    public void exitGame() {
        finish();
    }

    @Override
    public void retryClick() {
        requestPermission(Manifest.permission.CAMERA);
    }

    @Override
    public void settingClick() {
        startAppSetting();
    }

    @Override
    public void exitGameClick() {
        exitGame();
    }

    @Override
    public void cancelClick() {
        sheet.dismiss();
    }

    @Override
    public void neverShowClick(boolean neverShow) {
        // Stored in the "game" file under "neverShow_" plus the camera permission, which is the
        // key GameExample reads back.
        new PreferenceManager("game", this).putBoolean("neverShow_" + Manifest.permission.CAMERA, neverShow);
    }
}
