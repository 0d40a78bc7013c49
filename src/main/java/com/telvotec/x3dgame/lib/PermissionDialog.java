/*
 * Shows a modal permission-explanation dialog whose buttons, checkbox and click actions depend on
 * one of five modes chosen by a chained setter before the dialog is shown. The constructor fills
 * two lookup maps keyed by a hint digit plus a permission name. setPermissionIcon and
 * setPermissionContent resolve those entries to drawable and string resource ids by name. onCreate
 * binds the views, wires the clicks and then lets initData apply the stored texts, resources and
 * visibility for the mode. Clicks go to three static callbacks shared by every instance, and the
 * mode setters and checkbox write booleans to SharedPreferences.
 */
package com.telvotec.x3dgame.lib;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvotec.x3dgame.R;

import java.util.HashMap;
import java.util.Map;

public class PermissionDialog extends Dialog {
    private int drawableId = 0;
    private Context mContext;
    /**
     * Static, so one registration serves all instances; if a holder is null, the matching button
     * click does nothing.
     */
    private static startAppSettingInterface mStartAppSettingInterface;
    private static cancelInterface mCancelInterface;
    private static restartRequestPermission mRestartRequestPermission;
    /**
     * Keys are the hint digit followed by the permission, such as "1" + CAMERA, and values are
     * resource names looked up by getIdentifier.
     */
    private Map<String, String> permissionNormalMap;
    private Map<String, String> permissionNeverMap;
    private int stringContentId = 0;
    private String firstBtnText = "";
    private String secondBtnText = "";
    private String checkBoxText = "";
    /**
     * Opened from a preferences file whose name equals the key written inside it, for example
     * "isShowNever_" plus the requested name.
     */
    private SharedPreferences isShow_neverRemind_Sp;
    private SharedPreferences isSelect_neverRemind_Sp;
    private String isShow_prefix;
    private String isSelect_prefix;
    private String isShowSp_editor_key;
    private String isSelectSp_editor_key;
    private SharedPreferences.Editor isShow_editor;
    private SharedPreferences.Editor isSelect_editor;
    private String mCurrentRequestPermission = "";
    /**
     * 1 to 5 come from the mode setters; -1 means none was called, so initData keeps the layout's
     * visibility and both button listeners fall through their switches.
     */
    private int dialog_show_type = -1; //标记对话框类型
    private boolean isShowNeverRemind;

    public PermissionDialog(Context context, String currentRequestPermission) {
        super(context, R.style.x3d_dialog);
        mContext = context;
        if (permissionNormalMap == null) {
            permissionNormalMap = new HashMap<>();
            // Both maps are created together; setPermissionContent reads permissionNeverMap
            // without a null check and relies on this.
            permissionNeverMap = new HashMap<>();
        }
        // WRITE_EXTERNAL_STORAGE has entries under hints "1" and "2", but RECORD_AUDIO and CAMERA
        // only under "1", so hint "2" with those gives a null name and a zero id.
        permissionNormalMap.put("1" + Manifest.permission.WRITE_EXTERNAL_STORAGE, "x3d_normal_album");
        permissionNormalMap.put("1" + Manifest.permission.RECORD_AUDIO, "x3d_normal_record_audio");
        permissionNormalMap.put("1" + Manifest.permission.CAMERA, "x3d_normal_camera");
        permissionNormalMap.put("2" +  Manifest.permission.WRITE_EXTERNAL_STORAGE, "x3d_normal_storage");
        permissionNeverMap.put("1" + Manifest.permission.WRITE_EXTERNAL_STORAGE, "x3d_never_album");
        permissionNeverMap.put("1" + Manifest.permission.RECORD_AUDIO, "x3d_never_record_audio");
        permissionNeverMap.put("1" + Manifest.permission.CAMERA, "x3d_never_camera");
        permissionNeverMap.put("2" + Manifest.permission.WRITE_EXTERNAL_STORAGE, "x3d_never_storage");
        // Later passed to requestPermission and used to build the checkbox preference key,
        // independent of the name given to a mode setter.
        mCurrentRequestPermission = currentRequestPermission;
    }

    /**
     * 权限提示类型之正常请求权限类型 - 单按钮
     */
    public PermissionDialog setNormalDialogOneBtn(String this_request_per_name, String firstBtnTxt) {
        // Mode 1 shows only the first button, which calls requestPermission on the static
        // callback.
        dialog_show_type = 1;
        isShow_prefix = "isShowNever_";
        // With name "camera" the key is "isShowNever_camera", used as both the preferences file
        // name and the boolean key.
        isShowSp_editor_key = isShow_prefix + this_request_per_name;
        isShow_neverRemind_Sp = mContext.getSharedPreferences(isShowSp_editor_key,
                Context.MODE_PRIVATE);
        isShow_editor = isShow_neverRemind_Sp.edit();
        // Modes 1 to 3 store false here, while modes 4 and 5 store true under the same key.
        isShow_editor.putBoolean(isShowSp_editor_key, false);
        isShow_editor.apply();
        firstBtnText = firstBtnTxt;
        return this;
    }

    /**
     * 权限提示类型之正常请求权限类型 - 双按钮
     */
    public PermissionDialog setNormalDialogTwoBtn(String this_request_per_name, String firstBtnTxt, String secondBtnTxt) {
        // Mode 2 adds a second button that calls cancel.
        dialog_show_type = 2;
        isShow_prefix = "isShowNever_";
        isShowSp_editor_key = isShow_prefix + this_request_per_name;
        isShow_neverRemind_Sp = mContext.getSharedPreferences(isShowSp_editor_key,
                Context.MODE_PRIVATE);
        isShow_editor = isShow_neverRemind_Sp.edit();
        isShow_editor.putBoolean(isShowSp_editor_key, false);
        isShow_editor.apply();
        firstBtnText = firstBtnTxt;
        secondBtnText = secondBtnTxt;
        return this;
    }

    /**
     * 权限提示类型之"为什么需要此权限，去设置"   不在提醒  且无CheckBox
     */
    public PermissionDialog setNeverRemindDialogNoCb(String this_request_per_name, String firstBtnTxt, String secondBtnTxt) {
        // Mode 3 differs from mode 2 in that the first button opens app settings through the
        // static callback instead of re-requesting.
        dialog_show_type = 3;
        isShow_prefix = "isShowNever_";
        isShowSp_editor_key = isShow_prefix + this_request_per_name;
        isShow_neverRemind_Sp = mContext.getSharedPreferences(isShowSp_editor_key,
                Context.MODE_PRIVATE);
        isShow_editor = isShow_neverRemind_Sp.edit();
        // 保存这个值为false
        isShow_editor.putBoolean(isShowSp_editor_key, false);
        isShow_editor.apply();
        firstBtnText = firstBtnTxt;
        secondBtnText = secondBtnTxt;
        return this;
    }

    /**
     * 权限提示类型之"为什么需要此权限，去设置"   不在提醒  且带CheckBox
     */
    public PermissionDialog setNeverRemindCbDialog(String this_request_per_name, String firstBtnTxt, String secondBtnTxt, String checkBoxTxt) {
        // Mode 4 is the only mode that makes the checkbox visible, so the isSelect_ preference is
        // only written from this mode.
        dialog_show_type = 4;
        isShow_prefix = "isShowNever_";
        isShowSp_editor_key = isShow_prefix + this_request_per_name;
        isShow_neverRemind_Sp = mContext.getSharedPreferences(isShowSp_editor_key,
                Context.MODE_PRIVATE);
        isShow_editor = isShow_neverRemind_Sp.edit();
        // 保存这个值为true
        isShow_editor.putBoolean(isShowSp_editor_key, true);
        isShow_editor.apply();
        firstBtnText = firstBtnTxt;
        secondBtnText = secondBtnTxt;
        checkBoxText = checkBoxTxt;
        return this;
    }

    /**
     * 权限拒绝退出游戏类型
     */
    public PermissionDialog setNeverRemindExitDialog(String neverRemind_name, String firstBtnTxt, String secondBtnTxt) {
        // Mode 5 opens settings on the first button like modes 3 and 4, but its second button
        // calls exitGame rather than cancel.
        dialog_show_type = 5;
        isShow_prefix = "isShowNever_";
        isShowSp_editor_key = isShow_prefix + neverRemind_name;
        isShow_neverRemind_Sp = mContext.getSharedPreferences(isShowSp_editor_key, Context.MODE_PRIVATE);
        isShow_editor = isShow_neverRemind_Sp.edit();
        isShow_editor.putBoolean(isShowSp_editor_key, true);
        isShow_editor.apply();
        firstBtnText = firstBtnTxt;
        secondBtnText = secondBtnTxt;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        // Together with the swallowed back key below, the dialog cannot be closed by the user
        // directly, and no handler here calls dismiss, so the callbacks must close it.
        setCanceledOnTouchOutside(false);
        // initView must run first because initEvent and initData dereference the view fields it
        // assigns.
        initView();
        initEvent();
        initData();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //用户点击返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //在这中断事件传递
                    return true;
                }
                // Returning true for KEYCODE_BACK consumes it so the dialog is not cancelled,
                // while other keys return false and keep their default handling.
                return false;
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Reapplies immersive full-screen flags each time system UI visibility changes, so
                // bars that appear get hidden again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    private void initData(){
        // Zero means the setter was not called or getIdentifier found no resource, so the layout's
        // default icon and text stay.
        if(drawableId != 0){
            permission_icon.setImageResource(drawableId);
        }
        if(stringContentId != 0) {
            permission_content.setText(stringContentId);
        }
        // Empty or null text keeps the layout's own labels.
        if (!TextUtils.isEmpty(firstBtnText)){
            permission_first_btn.setText(firstBtnText);
        }
        if (!TextUtils.isEmpty(secondBtnText)){
            permission_second_btn.setText(secondBtnText);
        }
        if (!TextUtils.isEmpty(checkBoxText)){
            permission_never_cb.setText(checkBoxText);
        }
        // An unset type such as -1 matches no case and leaves every visibility as the layout
        // defines it.
        switch (dialog_show_type){
            case 1:
                permission_first_btn.setVisibility(View.VISIBLE);
                permission_second_btn.setVisibility(View.GONE);
                permission_never_cb.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 5:
                permission_first_btn.setVisibility(View.VISIBLE);
                permission_second_btn.setVisibility(View.VISIBLE);
                permission_never_cb.setVisibility(View.GONE);
                break;
            case 4:
                permission_first_btn.setVisibility(View.VISIBLE);
                permission_second_btn.setVisibility(View.VISIBLE);
                permission_never_cb.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void initEvent(){
        permission_first_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dialog_show_type){
                    case 1:
                    case 2:
                        // Sends the constructor's permission, not the name given to the mode
                        // setter.
                        if (mRestartRequestPermission != null){
                            mRestartRequestPermission.requestPermission(mCurrentRequestPermission);
                        }
                        break;
                    case 3:
                    case 4:
                        if (mStartAppSettingInterface != null)
                            mStartAppSettingInterface.startAppSetting();
                        break;
                    case 5:
                        if (mStartAppSettingInterface != null)
                            mStartAppSettingInterface.startAppSetting();
                        break;
                }
            }
        });
        permission_second_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dialog_show_type){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (mCancelInterface != null)
                            mCancelInterface.cancel();
                        break;
                    case 5:
                        if (mCancelInterface != null)
                            mCancelInterface.exitGame();
                        break;
                }
            }
        });
        permission_never_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes true or false under "isSelect_" + the current permission in a file of the
                // same name, and only when the box is toggled; an untouched box writes nothing.
                if (isChecked) {
                    isSelect_prefix = "isSelect_";
                    isSelectSp_editor_key = isSelect_prefix + mCurrentRequestPermission;
                    isSelect_neverRemind_Sp = mContext.getSharedPreferences(isSelectSp_editor_key,
                            Context.MODE_PRIVATE);
                    isSelect_editor = isSelect_neverRemind_Sp.edit();
                    isSelect_editor.putBoolean(isSelectSp_editor_key, true);
                    isSelect_editor.apply();
                } else {
                    isSelect_prefix = "isSelect_";
                    isSelectSp_editor_key = isSelect_prefix + mCurrentRequestPermission;
                    isSelect_neverRemind_Sp = mContext.getSharedPreferences(isSelectSp_editor_key,
                            Context.MODE_PRIVATE);
                    isSelect_editor = isSelect_neverRemind_Sp.edit();
                    isSelect_editor.putBoolean(isSelectSp_editor_key, false);
                    isSelect_editor.apply();
                }
            }
        });
    }
    private TextView permission_content;
    private ImageView permission_icon;
    private Button permission_first_btn;
    private Button permission_second_btn;
    private CheckBox permission_never_cb;
    /**
     * The ids must exist in permission_dialog, or findViewById returns null and the later setText
     * or setVisibility calls throw.
     */
    private void initView(){
        permission_icon = findViewById(R.id.permission_icon);
        permission_content = findViewById(R.id.permission_content);
        permission_first_btn = findViewById(R.id.permission_first_btn);
        permission_second_btn = findViewById(R.id.permission_second_btn);
        permission_never_cb = findViewById(R.id.permission_never_cb);
    }
    /**
     * Replaces the callback for every instance, including dialogs already showing.
     */
    public static void setStartAppSettingInterface(startAppSettingInterface startAppSettingInterface){
        mStartAppSettingInterface = startAppSettingInterface;
    }
    public static void setCancelInterface(cancelInterface cancelInterface){
        mCancelInterface = cancelInterface;
    }
    public static void setRestartRequestPermission(restartRequestPermission restartRequestPermission){
        mRestartRequestPermission = restartRequestPermission;
    }
    public interface startAppSettingInterface{
        void startAppSetting();
    }
    public interface cancelInterface{
        void cancel();

        void exitGame();
    }
    public interface restartRequestPermission{
        void requestPermission(String permission);
    }
    /**
     * With hint "1" and CAMERA the key gives "x3d_normal_camera", looked up as a drawable in the
     * app package; only the normal map is consulted, and a missing entry or drawable yields 0.
     */
    public PermissionDialog setPermissionIcon(String permission,String hint){
        if (permissionNormalMap != null){
            String permission_name = hint + permission;
            String drawableName = permissionNormalMap.get(permission_name);
            drawableId = drawableName == null ? 0 : mContext.getResources().getIdentifier(drawableName,
                    "drawable", mContext.getPackageName());
        }
        return this;
    }
    /**
     * never selects the map; for example, never true, hint "2" and WRITE_EXTERNAL_STORAGE resolve
     * "x3d_never_storage" as a string id. The result is applied in initData, so call this before
     * the dialog is first shown.
     */
    public PermissionDialog setPermissionContent(String permission,boolean never,String hint){
        String permission_name = hint  + permission;
        String contentName;
        if(never)       contentName = permissionNeverMap.get(permission_name);
        else            contentName = permissionNormalMap.get(permission_name);
        stringContentId = contentName == null ? 0 : mContext.getResources().getIdentifier(contentName,
                "string", mContext.getPackageName());
        return this;
    }
}
