/*
 * Replays a call script against Helper in one Robolectric test, so the bridge can be driven by
 * hand without the engine. Each line runs and then the main looper is idled. Results and every log
 * line, including game-bound Unity messages, go to standard out.
 */
package com.alvinix.fzxls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

// Plays Unity: launches Helper from the manifest and makes the game's calls from the file that -Dcalls
// names, one a line: "method argument..." (a String parameter takes the rest of the line), or
// "answer OK|CANCELED key=value..." to answer the screen that the last call opened. Prints the log as it goes.
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // This is set before launch so messages logged during creation print too.
        ShadowLog.stream = System.out;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Helper helper = HelperTest.launch();
        // The calls property must name a readable file, because Paths.get fails on null.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split(" ");
            if (words[0].equals("answer")) {
                // Any result word other than OK counts as a cancel, and with no key=value words
                // data stays null.
                Intent data = words.length > 2 ? new Intent() : null;
                for (int i = 2; i < words.length; i++) {
                    // The limit of 2 lets a value contain '='.
                    data.putExtra(words[i].split("=", 2)[0], words[i].split("=", 2)[1]);
                }
                ShadowActivity screen = shadowOf(helper);
                int result = words[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                screen.receiveResult(screen.getNextStartedActivityForResult().intent, result, data);
            } else if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                System.out.println("> " + line);
                call(helper, line.trim());
            }
            // Idling runs work posted to the main thread before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Invokes every public method whose name and parameter count fit. Splitting into count+1
     * pieces lets a final String take the rest of the line, so 'login 2' calls login(int). Only
     * int and float are converted, and other parameters get the raw word.
     */
    private static void call(Helper helper, String line) throws Exception {
        for (Method method : Helper.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            String[] words = line.split(" ", types.length + 1);
            if (method.getName().equals(words[0]) && words.length == types.length + 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? Integer.valueOf(words[i + 1])
                            : types[i] == float.class ? (Object) Float.valueOf(words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(helper, args);
                if (result != null) {
                    System.out.println("-> " + result);
                }
            }
        }
    }
}
