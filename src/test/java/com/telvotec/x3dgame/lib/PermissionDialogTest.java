/*
 * Tests PermissionDialog under Robolectric against a plain Activity. Before each test, its three
 * static callbacks are replaced by lambdas that append a word to calls, so each test can assert
 * the exact order of callbacks its presses caused. The tests cover, for each dialog type, which
 * buttons and checkbox are visible, which callback each button reaches, and what is written to
 * shared preferences. They also check that the exit type cannot be closed by back or an outside
 * touch, and how the icon and text are picked from a permission and a hint.
 */
package com.telvotec.x3dgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvotec.x3dgame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    private Activity game;
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The setters are static, so each test registers them again. Without this, presses would
        // still log into an earlier test's list.
        PermissionDialog.setRestartRequestPermission(permission -> calls.add("request " + permission));
        PermissionDialog.setStartAppSettingInterface(() -> calls.add("settings"));
        PermissionDialog.setCancelInterface(new PermissionDialog.cancelInterface() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void exitGame() {
                calls.add("exit");
            }
        });
    }

    private PermissionDialog shown(PermissionDialog dialog) {
        dialog.show();
        return dialog;
    }

    private void press(PermissionDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private int visibility(PermissionDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    /**
     * Reads a boolean from a preferences file named the same as its key, which is the layout these
     * assertions expect the dialog to write. A missing key reads false.
     */
    private boolean saved(String key) {
        return game.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private void assertIconAndContent(PermissionDialog dialog, int drawableId, String content) {
        ImageView icon = dialog.findViewById(R.id.permission_icon);
        assertEquals(drawableId, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(content, ((TextView) dialog.findViewById(R.id.permission_content)).getText().toString());
    }

    @Test
    public void requestTypesAskForTheConstructorsPermissionAgain() {
        PermissionDialog one = shown(new PermissionDialog(game, Manifest.permission.CAMERA)
                .setNormalDialogOneBtn("camera", "Allow now"));
        assertEquals("Allow now", ((Button) one.findViewById(R.id.permission_first_btn)).getText().toString());
        assertEquals(View.GONE, visibility(one, R.id.permission_second_btn));
        assertEquals(View.GONE, visibility(one, R.id.permission_never_cb));
        // The press requests the constructor's CAMERA permission, not the "camera" tag. The tag
        // only names preference keys.
        press(one, R.id.permission_first_btn);
        // A request-type dialog writes no isShowNever flag for its tag.
        assertFalse(saved("isShowNever_camera"));

        PermissionDialog two = shown(new PermissionDialog(game, Manifest.permission.RECORD_AUDIO)
                .setNormalDialogTwoBtn("audio", "Allow", "Later"));
        assertEquals("Later", ((Button) two.findViewById(R.id.permission_second_btn)).getText().toString());
        assertEquals(View.VISIBLE, visibility(two, R.id.permission_second_btn));
        press(two, R.id.permission_first_btn);
        press(two, R.id.permission_second_btn);
        // The first button of each request dialog sends that dialog's own constructor permission,
        // and the second button reports cancel.
        assertEquals(List.of("request " + Manifest.permission.CAMERA,
                "request " + Manifest.permission.RECORD_AUDIO, "cancel"), calls);
        assertFalse(saved("isShowNever_audio"));
        // No press closes a request dialog. Dismissing is left to whoever owns the callbacks.
        assertTrue(one.isShowing() && two.isShowing());
    }

    @Test
    public void settingsTypesOpenSettingsAndTheBoxSavesUnderTheConstructorsPermission() {
        // Preset to true, so the next check shows that the no-box settings type writes false over
        // it rather than leaving it set.
        game.getSharedPreferences("isShowNever_mic", Context.MODE_PRIVATE).edit()
                .putBoolean("isShowNever_mic", true).commit();
        PermissionDialog noBox = shown(new PermissionDialog(game, Manifest.permission.RECORD_AUDIO)
                .setNeverRemindDialogNoCb("mic", "Settings", "Cancel"));
        assertEquals(View.GONE, visibility(noBox, R.id.permission_never_cb));
        assertFalse(saved("isShowNever_mic"));
        press(noBox, R.id.permission_first_btn);

        PermissionDialog withBox = shown(new PermissionDialog(game, Manifest.permission.CAMERA)
                .setNeverRemindCbDialog("photo", "Settings", "Cancel", "Never ask"));
        // The boxed settings type sets its isShowNever flag to true, unlike the no-box type.
        assertTrue(saved("isShowNever_photo"));
        CheckBox box = withBox.findViewById(R.id.permission_never_cb);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Never ask", box.getText().toString());
        box.performClick();
        // The box writes isSelect_ under the constructor's permission, not under the tag given to
        // the setter.
        assertTrue(saved("isSelect_" + Manifest.permission.CAMERA));
        assertFalse(saved("isSelect_photo"));
        box.performClick();
        // A second click writes false, so the stored value follows the box's checked state.
        assertFalse(saved("isSelect_" + Manifest.permission.CAMERA));
        press(withBox, R.id.permission_first_btn);
        press(withBox, R.id.permission_second_btn);
        // Both settings types send settings from the first button and cancel from the second.
        assertEquals(List.of("settings", "settings", "cancel"), calls);
    }

    @Test
    public void exitTypeOpensSettingsOrExitsAndOnlyItsButtonsCloseNothing() {
        PermissionDialog exit = shown(new PermissionDialog(game, Manifest.permission.CAMERA)
                .setNeverRemindExitDialog("camera", "Settings", "Quit"));
        // The exit type also sets its isShowNever flag on show.
        assertTrue(saved("isShowNever_camera"));
        assertEquals("Quit", ((Button) exit.findViewById(R.id.permission_second_btn)).getText().toString());
        assertEquals(View.GONE, visibility(exit, R.id.permission_never_cb));
        press(exit, R.id.permission_first_btn);
        press(exit, R.id.permission_second_btn);
        assertEquals(List.of("settings", "exit"), calls);

        // Back returns true, meaning the event was consumed. Together with outside touches not
        // cancelling, the dialog stays open, and only its two buttons lead anywhere.
        assertTrue(exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(shadowOf(exit).isCancelableOnTouchOutside());
        assertTrue(exit.isShowing());
    }

    @Test
    public void iconAndContentArePickedByHintAndPermission() {
        PermissionDialog normal = shown(new PermissionDialog(game, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionIcon(Manifest.permission.WRITE_EXTERNAL_STORAGE, "1")
                .setPermissionContent(Manifest.permission.WRITE_EXTERNAL_STORAGE, false, "1")
                .setNormalDialogOneBtn("storage", "Allow"));
        // Hint "1" for storage with the flag false yields the album drawable and the album text.
        assertIconAndContent(normal, R.drawable.x3d_normal_album, game.getString(R.string.x3d_normal_album));

        PermissionDialog never = shown(new PermissionDialog(game, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionIcon(Manifest.permission.WRITE_EXTERNAL_STORAGE, "2")
                .setPermissionContent(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, "2")
                .setNeverRemindExitDialog("storage", "Settings", "Quit"));
        // Changing both the hint to "2" and the flag to true switches storage to the storage
        // drawable and the never-storage text.
        assertIconAndContent(never, R.drawable.x3d_normal_storage, game.getString(R.string.x3d_never_storage));
    }

    @Test
    public void aPairWithNoMapEntryKeepsTheLayoutIconAndText() {
        PermissionDialog unmapped = shown(new PermissionDialog(game, Manifest.permission.CAMERA)
                .setPermissionIcon(Manifest.permission.CAMERA, "2")
                .setPermissionContent(Manifest.permission.RECORD_AUDIO, true, "2")
                .setNormalDialogOneBtn("camera", "Allow"));
        // Neither the camera icon under hint "2" nor the audio content with the flag is found, so
        // the layout's default info icon and text stay instead of being cleared.
        assertIconAndContent(unmapped, android.R.drawable.ic_dialog_info, "The game needs this permission.");
    }
}
