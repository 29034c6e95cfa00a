/*
 * Checks two small JSON-backed models. The login vocab turns the signup flag, given here as the
 * string "true", into a boolean and throws when the key is missing. The notifications settings
 * expose push_token as the device id.
 */
package com.obtebex.cuae.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.vocab.LoginVocab;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VocabJsonTest {

    @Test
    public void loginVocabReadsSignupFlagAndRequiresIt() throws Exception {
        assertTrue(new LoginVocab(new JSONObject("{\"allow_signup_from_app\":\"true\"}")).getAllowSignup());
        assertThrows(JSONException.class, () -> new LoginVocab(new JSONObject("{}")));
    }

    @Test
    public void notificationsSettingsTakesPushTokenWhenPresent() throws Exception {
        assertEquals("abc", new NotificationsSettings(new JSONObject("{\"push_token\":\"abc\"}")).getDeviceId());
        // A JSON null yields null rather than the text "null".
        assertNull(new NotificationsSettings(new JSONObject("{\"push_token\":null}")).getDeviceId());
    }
}
