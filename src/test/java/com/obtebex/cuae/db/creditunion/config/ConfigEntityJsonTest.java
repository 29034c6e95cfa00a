/*
 * Checks how two config entities read their JSON. The mobile app settings entity is built, saved
 * through the config DAO and read back, and the Touch ID entity is built directly. Optional
 * settings keys that are absent or null come back null from the getters, while a missing title
 * makes the constructor throw. The JSON literals use single quotes and unquoted keys, which
 * org.json's lenient parser accepts.
 */
package com.obtebex.cuae.db.creditunion.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.UserDataPromptSetting;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntityJsonTest {

    @Test
    public void appSettingsNeedTheirFiveKeysAndKeepAbsentOptionalsNullWhenStored() throws Exception {
        // Called only for its effect of bringing up the test application before ComponentHolder is
        // asked for the database; the returned value is unused.
        RuntimeEnvironment.getApplication();
        ConfigDao configDao = ComponentHolder.getInstance().getApplicationComponent().database().configDao();
        JSONObject json = new JSONObject("{user_data_prompt_setting:'once',toolbar_image_url:'t.png',title:'Credit Union',"
                + "app_icon:'i.png',show_menu_on_startup:true,horizontal_action_menu_icon_url:null}");

        configDao.updateMobileAppSettings(new MobileAppSettingsEntity(json));
        MobileAppSettingsEntity stored = configDao.getMobileAppSettings();
        assertEquals(UserDataPromptSetting.ONCE, stored.getUserDataPromptSetting());
        assertTrue(stored.isShowMenuOnStartUp());
        assertNull(stored.getHorizontalActionMenuIcon());
        assertNull(stored.isLastHorizontalActionMenuIcon());
        assertNull(stored.getFeedbackEmail());

        // Adding the two optional keys to the same object and saving again replaces what was
        // stored, so the later reads see false and the address rather than null.
        json.put("horizontal_action_menu_icon_is_last", false).put("feedback_email", "members@example.org");
        configDao.updateMobileAppSettings(new MobileAppSettingsEntity(json));
        assertFalse(configDao.getMobileAppSettings().isLastHorizontalActionMenuIcon());
        assertEquals("members@example.org", configDao.getMobileAppSettings().getFeedbackEmail());

        json.remove("title");
        // With title removed the constructor throws JSONException, so a required key stops
        // construction instead of being stored as null.
        assertThrows(JSONException.class, () -> new MobileAppSettingsEntity(json));
    }

    @Test
    public void touchIdTurnsNullInstructionsIntoEmptyTextAndSwallowsMissingKeys() throws Exception {
        // A JSON null for the instructions is read as an empty string, not null.
        TouchIDEntity touchID = new TouchIDEntity(new JSONObject("{enabled:true,user_instructions:null}"));
        assertTrue(touchID.isEnabled());
        assertEquals("", touchID.getUserInstructions());

        // Without the enabled key the constructor still returns: enabled reads false and the
        // instructions stay empty even though the JSON supplied them, so a failure part-way leaves
        // both fields at their defaults.
        TouchIDEntity broken = new TouchIDEntity(new JSONObject("{user_instructions:'Touch the sensor'}"));
        assertFalse(broken.isEnabled());
        assertEquals("", broken.getUserInstructions());
    }
}
