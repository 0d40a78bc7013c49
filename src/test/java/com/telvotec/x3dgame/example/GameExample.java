package com.telvotec.x3dgame.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.telvotec.x3dgame.R;
import com.telvotec.x3dgame.utillites.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README example's runner, left out of the normal test run: it starts the game, presses the
 * dialogs' controls as a user would and prints what the game did.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        game.rationale.findViewById(R.id.permission_first_btn).performClick();
        System.out.println("permission asked: "
                + String.join(",", shadowOf(game).getLastRequestedPermission().requestedPermissions));

        game.sheet.findViewById(R.id.switch_remind_later_or_no).performClick();
        System.out.println("choice saved: never show camera = "
                + new PreferenceManager("game", game).getBoolean("neverShow_" + Manifest.permission.CAMERA));

        game.sheet.findViewById(R.id.buttonSettingPermission).performClick();
        System.out.println("settings opened: " + shadowOf(game).getNextStartedActivity().toUri(0));

        game.rationale.findViewById(R.id.permission_second_btn).performClick();
        game.sheet.findViewById(R.id.buttonExitGame).performClick();
        System.out.println("exit: game finishing = " + game.isFinishing());
    }
}
