/*
 * Tests PreferenceManager against the SharedPreferences file it wraps. Unset keys read false and
 * null, and written values land in the file named at construction without showing up under another
 * name. deleteKey removes only the key given, and clearPreferences removes the rest.
 */
package com.telvotec.x3dgame.utillites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    @Test
    public void keepsValuesInItsNamedFileUntilDeletedOrCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager game = new PreferenceManager("game", context);
        assertFalse(game.getBoolean("never"));
        assertNull(game.getString("player"));
        game.putBoolean("never", true);
        game.putString("player", "ada");
        assertTrue(game.getBoolean("never"));
        assertEquals("ada", game.getString("player"));
        // Reading the "game" file straight from the context shows that the values go to the
        // platform preferences under the name given to the constructor.
        assertTrue(context.getSharedPreferences("game", Context.MODE_PRIVATE).getBoolean("never", false));
        assertNull(new PreferenceManager("other", context).getString("player"));

        game.deleteKey("never");
        assertFalse(game.getBoolean("never"));
        assertEquals("ada", game.getString("player"));
        game.clearPreferences();
        assertNull(game.getString("player"));
    }
}
