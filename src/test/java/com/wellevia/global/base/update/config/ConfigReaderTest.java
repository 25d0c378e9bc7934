/*
 * Checks that ConfigReader reads app resources until a config is loaded, then prefers the loaded
 * config, falls back to resources for absent keys, and decrypts stored values.
 */
package com.wellevia.global.base.update.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @After
    public void tearDown() {
        // Clears the shared config manager so later tests in the sandbox see resources again.
        ConfigUnload.unload();
    }

    @Test
    public void loadedConfigComesBeforeResourcesAndDecryptsWithTheProjectKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Done", ConfigReader.getString(context, "abc_action_mode_done", false));

        GlobalConfigManager.getInstance().initialize(context, "test");

        assertEquals("from config", ConfigReader.getString(context, "abc_action_mode_done", false));
        // This key is absent from the loaded config, so the resource string still comes back.
        assertEquals("Search…", ConfigReader.getString(context, "abc_search_hint", false));
        assertEquals("http://127.0.0.1:8080/", ConfigReader.getDecryptedString(context, "test_secret"));
    }
}
