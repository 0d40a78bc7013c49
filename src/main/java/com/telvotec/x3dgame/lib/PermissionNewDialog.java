/*
 * Shows a full-screen bottom-sheet permission prompt configured by chained setters and then shown.
 * onCreate inflates the layout, attaches the sheet behavior and lets initData apply the texts,
 * logo and one of three button layouts chosen by a type string. Each button and the switch forward
 * to the single ClickListener given to the constructor, and the close icon is the only path that
 * dismisses the dialog itself. The back key and outside taps are blocked, and onStart forces the
 * sheet expanded and not hideable each time it starts.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.telvotec.x3dgame.R;

public class PermissionNewDialog extends BottomSheetDialog {

    /**
     * Null until onCreate assigns it, so setCanBeHideAble must only be called after the dialog has
     * been shown.
     */
    private BottomSheetBehavior behavior;
    private TextView tv_permissionContent, tv_permissionScene;
    private Button button_normalPermission, button_settingPermission, button_exitGame;
    private Switch switch_permission_on_off;
    private ImageView iv_close, iv_smile, iv_logo;
    /**
     * Empty strings mean the layout's own text is kept, and an empty type leaves button visibility
     * unchanged.
     */
    private String permissionContent = "", permissionScene = "", current_permission_type = "";
    private View neverShowContainer;
    private ClickListener clickListener = null;
    private int permissionLogoResId = 0;
    private String normalPermissionContent = "", settingPermissionTextContent = "", exitGameTextContent = "";


    public interface ClickListener {
        void retryClick();

        void settingClick();

        void exitGameClick();

        void cancelClick();

        void neverShowClick(boolean neverShow);
    }


    /**
     * The listener may be null, and each handler checks it before calling.
     */
    public PermissionNewDialog(Context context, ClickListener clickListener) {
        super(context, R.style.BottomSheetDialogSheet);
        this.clickListener = clickListener;
        Log.e("ppp", "new  PermissionNewDialog(): ");

    }

    public PermissionNewDialog setPermissionScene(String permissionScene) {
        this.permissionScene = permissionScene;
        Log.e("ppp", "setPermissionScene : ");
        return this;
    }

    public PermissionNewDialog setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
        return this;
    }

    public PermissionNewDialog setPermissionLogo(int permissionLogoResId) {
        this.permissionLogoResId = permissionLogoResId;
        return this;
    }

    /**
     * Recognized values are "type_normal_permission", "type_setting_permission" and
     * "type_exit_game"; any other value matches no case in initData.
     */
    public PermissionNewDialog setPermissionType(String current_permission_type) {
        this.current_permission_type = current_permission_type;
        return this;
    }

    /**
     * Takes effect only until the next onStart, which sets hideable back to false.
     */
    public PermissionNewDialog setCanBeHideAble(boolean hideable) {
        if (hideable)
            behavior.setHideable(true);
        else
            behavior.setHideable(false);
        return this;
    }

    public PermissionNewDialog setNormalPermissionContent(String normalPermissionContent) {
        this.normalPermissionContent = normalPermissionContent;
        return this;
    }

    public PermissionNewDialog setSettingPermissionTextContent(String settingPermissionTextContent) {
        this.settingPermissionTextContent = settingPermissionTextContent;
        return this;
    }

    public PermissionNewDialog setExitGameTextContent(String exitGameTextContent) {
        this.exitGameTextContent = exitGameTextContent;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ppp", "oncreate: ");
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet, null, false);
        setContentView(dialogView);
        // The sheet behavior belongs to the container that setContentView placed the view in, so
        // this must follow setContentView.
        behavior = BottomSheetBehavior.from((View) dialogView.getParent());

        Window window = getWindow();
        // Makes the dialog window fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimLeft);

        // initView must precede initData and setListeners because both dereference the views it
        // finds.
        initView();
        initData();
        setListeners();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the back key keeps the sheet open, so the user can only leave
                    // through the buttons or the close icon.
                    return true;
                } else
                    return false;
            }
        });
        setCanceledOnTouchOutside(false);
    }

    private void setListeners() {
        button_normalPermission.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.retryClick();
            }
        });
        button_settingPermission.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.settingClick();
            }
        });
        button_exitGame.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.exitGameClick();
            }
        });
        iv_close.setOnClickListener(v -> {
            // The exit button is visible only in "type_exit_game" unless the layout shows it by
            // default, so in that mode the close icon does nothing and the listener must end the
            // dialog.
            if (button_exitGame.getVisibility() != View.VISIBLE)
                dismiss();
        });
        switch_permission_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch shows the unhappy face and an unchecked one the smile, and the
                // listener then receives the new state.
                if (isChecked)
                    iv_smile.setImageResource(R.drawable.ic_x3d_unhappy);
                else iv_smile.setImageResource(R.drawable.ic_ic_x3d_smile);
                if (clickListener != null)
                    clickListener.neverShowClick(isChecked);
            }
        });
    }

    private void initView() {
        button_normalPermission = findViewById(R.id.buttonNormalPermission);
        button_settingPermission = findViewById(R.id.buttonSettingPermission);
        button_exitGame = findViewById(R.id.buttonExitGame);
        iv_close = findViewById(R.id.ic_x3d_close);
        iv_smile = findViewById(R.id.image_smile);
        iv_logo = findViewById(R.id.ic_x3d_permission_logo);
        neverShowContainer = findViewById(R.id.neverShowContainer);
        switch_permission_on_off = findViewById(R.id.switch_remind_later_or_no);
        tv_permissionScene = findViewById(R.id.permission_scene);
        // Selected state is what lets a TextView run marquee scrolling, if the layout enables it.
        tv_permissionScene.setSelected(true);
        tv_permissionContent = findViewById(R.id.permission_content);
    }


    private void initData() {
        Log.e("ppp", "initData: ");
        if (!TextUtils.isEmpty(permissionScene)) {
            tv_permissionScene.setText(permissionScene);
        }
        if (!TextUtils.isEmpty(permissionContent)) {
            Log.e("ppp", "initData:permissionContent ");
            tv_permissionContent.setText(permissionContent);
        }

        if (!TextUtils.isEmpty(normalPermissionContent)) {
            button_normalPermission.setText(normalPermissionContent);
        }
        if (!TextUtils.isEmpty(settingPermissionTextContent)) {
            button_settingPermission.setText(settingPermissionTextContent);
        }
        if (!TextUtils.isEmpty(exitGameTextContent)) {
            button_exitGame.setText(exitGameTextContent);
        }
        // Zero means no logo was set, so the layout's image stays.
        if (permissionLogoResId != 0) {
            iv_logo.setImageResource(permissionLogoResId);
        }
        if (!TextUtils.isEmpty(current_permission_type)) {
            switch (current_permission_type) {
                case "type_normal_permission":
                    button_normalPermission.setVisibility(View.VISIBLE);
                    button_settingPermission.setVisibility(View.GONE);
                    button_exitGame.setVisibility(View.GONE);
                    neverShowContainer.setVisibility(View.GONE);
                    break;
                case "type_setting_permission":
                    button_normalPermission.setVisibility(View.GONE);
                    button_settingPermission.setVisibility(View.VISIBLE);
                    button_exitGame.setVisibility(View.GONE);
                    // Only the setting type shows the never-show switch container.
                    neverShowContainer.setVisibility(View.VISIBLE);
                    break;
                case "type_exit_game":
                    button_normalPermission.setVisibility(View.GONE);
                    // The exit type shows both the settings and exit buttons, and because the exit
                    // button is visible the close icon is disabled.
                    button_settingPermission.setVisibility(View.VISIBLE);
                    button_exitGame.setVisibility(View.VISIBLE);
                    neverShowContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so the sheet reopens fully expanded and any earlier hideable
        // setting is overwritten with false.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
    }
}
