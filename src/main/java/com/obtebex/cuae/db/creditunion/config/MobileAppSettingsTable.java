/*
 * Names the settings table and its columns; the settings entity also reads its JSON input under
 * these same strings, so renaming one changes both the schema and which JSON key is parsed.
 */
package com.obtebex.cuae.db.creditunion.config;

import com.obtebex.cuae.db.creditunion.Table;

public interface MobileAppSettingsTable extends Table {

    String TABLE_NAME = "mobile_app_settings";

    String APP_ICON = "app_icon";
    String TITLE = "title";
    String TOOLBAR_IMAGE_URL = "toolbar_image_url";
    String USER_DATA_PROMPT_SETTING = "user_data_prompt_setting";
    String SHOW_MENU_ON_STARTUP = "show_menu_on_startup";
    String HORIZONTAL_ACTION_MENU_ICON_URL = "horizontal_action_menu_icon_url";
    String IS_LAST_HORIZONTAL_ACTION_MENU_ICON = "horizontal_action_menu_icon_is_last";
    String FEEDBACK_EMAIL = "feedback_email";
}
