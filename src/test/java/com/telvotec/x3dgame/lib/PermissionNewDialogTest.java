/*
 * Tests PermissionNewDialog, a bottom sheet, under Robolectric. A shared listener logs each
 * callback into calls, and shown() builds a sheet of a given type with its texts, logo and all
 * button labels set. One test walks the normal, setting and exit types: which controls are hidden,
 * how the remind switch swaps the face drawable and reports the choice, and that the exit type
 * stays open after the close icon, back key and outside touch. Another test checks that the sheet
 * opens expanded and becomes hideable only when asked. The last resolves every configured resource
 * name for four permissions through getIdentifier, the lookup GameActivity also uses.
 */
package com.telvotec.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvotec.x3dgame.R;
import com.telvotec.x3dgame.utillites.permissionConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionNewDialogTest {
    private Activity game;
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends a word to calls, so one list records the order of presses across all
     * sheets in a test.
     */
    private final PermissionNewDialog.ClickListener listener = new PermissionNewDialog.ClickListener() {
        @Override
        public void retryClick() {
            calls.add("retry");
        }

        @Override
        public void settingClick() {
            calls.add("setting");
        }

        @Override
        public void exitGameClick() {
            calls.add("exit");
        }

        @Override
        public void cancelClick() {
            calls.add("cancel");
        }

        @Override
        public void neverShowClick(boolean neverShow) {
            calls.add("never " + neverShow);
        }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * All three button labels are set whatever the type, so visibility alone decides which buttons
     * the user sees.
     */
    private PermissionNewDialog shown(String type) {
        PermissionNewDialog sheet = new PermissionNewDialog(game, listener).setPermissionType(type)
                .setPermissionScene("Scene").setPermissionContent("Content")
                .setPermissionLogo(R.drawable.permission_x3d_normal_camera_logo)
                .setNormalPermissionContent("Again").setSettingPermissionTextContent("Open settings")
                .setExitGameTextContent("Leave");
        sheet.show();
        return sheet;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, as recorded by
     * Robolectric's shadow.
     */
    private int drawableOf(PermissionNewDialog sheet, int id) {
        return shadowOf(((ImageView) sheet.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(PermissionNewDialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsControlsAndReportsTheirPresses() {
        PermissionNewDialog normal = shown(permissionConstants.NORMAL_PERMISSION_TYPE);
        assertEquals("Scene", text(normal, R.id.permission_scene));
        assertEquals("Content", text(normal, R.id.permission_content));
        assertEquals("Again", text(normal, R.id.buttonNormalPermission));
        assertEquals(R.drawable.permission_x3d_normal_camera_logo, drawableOf(normal, R.id.ic_x3d_permission_logo));
        assertEquals(View.GONE, normal.findViewById(R.id.buttonSettingPermission).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.neverShowContainer).getVisibility());
        normal.findViewById(R.id.buttonNormalPermission).performClick();
        // The close icon dismisses a normal sheet without any callback, so this sheet adds only
        // "retry" to calls.
        normal.findViewById(R.id.ic_x3d_close).performClick();
        assertFalse(normal.isShowing());

        PermissionNewDialog setting = shown(permissionConstants.SETTING_PERMISSION_TYPE);
        assertEquals("Open settings", text(setting, R.id.buttonSettingPermission));
        assertEquals(View.GONE, setting.findViewById(R.id.buttonExitGame).getVisibility());
        assertEquals(R.drawable.ic_ic_x3d_smile, drawableOf(setting, R.id.image_smile));
        // Each click flips the switch. The first gives never-show true and the unhappy face, the
        // second gives false and the smile again, and each flip is reported to neverShowClick.
        setting.findViewById(R.id.switch_remind_later_or_no).performClick();
        assertEquals(R.drawable.ic_x3d_unhappy, drawableOf(setting, R.id.image_smile));
        setting.findViewById(R.id.switch_remind_later_or_no).performClick();
        assertEquals(R.drawable.ic_ic_x3d_smile, drawableOf(setting, R.id.image_smile));
        setting.findViewById(R.id.buttonSettingPermission).performClick();

        PermissionNewDialog exit = shown(permissionConstants.EXIT_GAME_PERMISSION_TYPE);
        assertEquals("Leave", text(exit, R.id.buttonExitGame));
        assertEquals(View.GONE, exit.findViewById(R.id.buttonNormalPermission).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.neverShowContainer).getVisibility());
        // On the exit type, neither this close press nor the back key below adds a callback or
        // closes the sheet.
        exit.findViewById(R.id.ic_x3d_close).performClick();
        assertTrue(exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(shadowOf(exit).isCancelableOnTouchOutside());
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.buttonSettingPermission).performClick();
        exit.findViewById(R.id.buttonExitGame).performClick();

        // The close presses added nothing. Both setting presses, one from the setting type and one
        // from the exit type, reach settingClick.
        assertEquals(List.of("retry", "never true", "never false", "setting", "setting", "exit"), calls);
    }

    @Test
    public void sheetOpensExpandedAndBecomesHideableOnlyWhenAsked() {
        PermissionNewDialog sheet = shown(permissionConstants.SETTING_PERMISSION_TYPE);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(
                sheet.findViewById(android.support.design.R.id.design_bottom_sheet));
        // The sheet starts expanded and not hideable, so it cannot be swiped away until
        // setCanBeHideAble(true) is called.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertFalse(behavior.isHideable());
        sheet.setCanBeHideAble(true);
        assertTrue(behavior.isHideable());
        sheet.setCanBeHideAble(false);
        assertFalse(behavior.isHideable());
    }

    @Test
    public void everyConfiguredNameResolvesToWhatTheSheetShows() {
        String[] listed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : listed) {
            // Both config families are checked for each of the four permissions, eight maps in
            // all.
            for (Map<String, String> config : List.of(permissionConstants.getNormalPermissionConfigs(permission),
                    permissionConstants.getSettingPermissionConfigs(permission))) {
                int logo = resource(config.get(permissionConstants.PERMISSION_LOGO), "drawable");
                String scene = game.getString(resource(config.get(permissionConstants.PERMISSION_SCENE), "string"));
                String content = game.getString(resource(config.get(permissionConstants.PERMISSION_CONTENT), "string"));
                PermissionNewDialog sheet = new PermissionNewDialog(game, listener).setPermissionLogo(logo)
                        .setPermissionScene(scene).setPermissionContent(content);
                sheet.show();
                assertEquals(logo, drawableOf(sheet, R.id.ic_x3d_permission_logo));
                assertEquals(scene, text(sheet, R.id.permission_scene));
                assertEquals(content, text(sheet, R.id.permission_content));
                // Dismissed before the next sheet is built, so only one sheet is showing at a
                // time.
                sheet.dismiss();
            }
        }
        // A permission outside the four gets an empty map, not null, so get on it returns null for
        // every key.
        assertTrue(permissionConstants.getNormalPermissionConfigs(Manifest.permission.READ_CONTACTS).isEmpty());
        assertTrue(permissionConstants.getSettingPermissionConfigs(Manifest.permission.READ_CONTACTS).isEmpty());
    }

    private int resource(String name, String type) {
        int id = game.getResources().getIdentifier(name, type, game.getPackageName());
        // Fails with the resource's name as the message when getIdentifier returns 0, which it
        // does for a name with no resource.
        assertNotEquals(name, 0, id);
        return id;
    }
}
