/*
 * Compiles and links the app's resources with aapt2, then checks that every constant in each
 * nested class of R appears in aapt2's emitted ID list under the same package, type, name and
 * value.
 */
package com.QuavaLia.ShadowSurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class RTest {

    @Test
    public void linkedIdsMatchR() throws Exception {
        Process link = new ProcessBuilder("sh", "-c", "aapt2 compile --dir src/main/res -o target/res.zip"
                + " && aapt2 link -I /usr/share/android-framework-res/framework-res.apk"
                + " --manifest src/main/AndroidManifest.xml --emit-ids target/ids.txt"
                + " -o target/app.apk target/res.zip").inheritIO().start();
        assertEquals(0, link.waitFor());
        // Only dots between the colon and "=" become underscores, matching R field names:
        // "com.x:style/Theme.App = …" becomes "com.x:style/Theme_App = …".
        String ids = Files.readString(Paths.get("target/ids.txt")).replaceAll("\\.(?=[^:]*=)", "_");
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // The value is printed as eight hex digits, so 2130968576 becomes 0x7f040000.
                String id = String.format("%s:%s/%s = 0x%08x", BuildConfig.APPLICATION_ID,
                        type.getSimpleName(), field.getName(), field.getInt(null));
                assertTrue(id, ids.contains(id));
            }
        }
    }
}
