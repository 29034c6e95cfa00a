/*
 * Checks that forms, custom screens and plugin categories written through their DAOs come back
 * with the same fields. It also checks that form and screen updates replace the whole stored set,
 * and that categories and their plugins are read back by position. The database comes from the
 * application component, which setUp reads after the Robolectric application exists.
 */
package com.obtebex.cuae.db.creditunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Stream;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreensDao;
import com.obtebex.cuae.db.creditunion.forms.FormEntity;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreditUnionDatabaseTest {

    private CreditUnionDatabase database;

    @Before
    public void setUp() {
        // The return value is unused; the call makes sure the application is set up before the
        // component is read.
        RuntimeEnvironment.getApplication();
        database = ComponentHolder.getInstance().getApplicationComponent().database();
    }

    @Test
    public void formsRoundTripThroughTheHandKeptDaoAndAreReplacedAsAWhole() throws Exception {
        FormsDao formsDao = database.formsDao();
        // org.json accepts the unquoted keys and single-quoted strings used in these fixtures.
        FormEntity contactUs = new FormEntity(new JSONObject("{id:1,name:'Contact Us',post:'/form_responses',"
                + "hint:'We answer within a day',components:[{key:'first_name',type:'textbox'}]}"));
        FormEntity survey = new FormEntity(new JSONObject("{id:2,name:'Survey',post:'/form_responses',components:[]}"));

        // updateForms returns how many forms it wrote, here 2.
        assertEquals(2, formsDao.updateForms(Arrays.asList(contactUs, survey)));
        FormEntity stored = formsDao.getForm(1);
        assertEquals("/form_responses", stored.getPostUrl());
        assertEquals("We answer within a day", stored.getHint());
        // The components are stored as compact JSON text, with the keys quoted on output.
        assertEquals("[{\"key\":\"first_name\",\"type\":\"textbox\"}]", stored.getComponentsJson());

        // An update with only the survey leaves one form and removes form 1, so each update
        // replaces the stored set.
        assertEquals(1, formsDao.updateForms(Collections.singletonList(survey)));
        assertNull(formsDao.getForm(1));
        assertEquals("Survey", formsDao.getAllForms().get(0).getName());
    }

    @Test
    public void customScreensRoundTripThroughTheHandKeptDao() throws Exception {
        CustomScreensDao screensDao = database.customScreensDao();
        screensDao.updateCustomScreens(Collections.singletonList(new CustomScreenEntity(new JSONObject(
                "{id:7,tab_name:'About Us',content:'<h1>About</h1>',background_image_url:'',show_browser_toolbar:true}"))));

        CustomScreenEntity stored = screensDao.getCustomScreen(7);
        assertEquals("About Us", stored.getTabName());
        assertEquals("<h1>About</h1>", stored.getContent());
        assertTrue(stored.isShowBrowserToolbar());

        // An empty list clears every screen, so id 7 is gone.
        screensDao.updateCustomScreens(Collections.emptyList());
        assertNull(screensDao.getCustomScreen(7));
    }

    @Test
    public void categoriesAndTheirPluginsComeBackByPosition() throws Exception {
        // The three placeholders are the plugin id, the number in its name, and its position.
        String plugin = "{id:%d,name:'P%d',url:'cuae://specials',icon_url:'',display_on:'both',position:%d}";
        // The input is out of order on purpose. More at position 1 comes first, with plugins at
        // positions 1 and 0, and then Banking at position 0.
        List<CategoryEntity> manifest = SerializationUtil.deserializeListFromJsonString("[{id:2,name:'More',position:1,plugins:["
                + String.format(plugin, 21, 21, 1) + "," + String.format(plugin, 22, 22, 0) + "]},"
                + "{id:1,name:'Banking',position:0,plugins:[" + String.format(plugin, 11, 11, 0) + "]}]", CategoryEntity::new);
        PluginsDao pluginsDao = database.pluginsDao();
        pluginsDao.updateCategories(manifest);

        List<CategoryEntity> categories = pluginsDao.getAllCategories();
        // Reading back sorts by position, giving Banking before More, and within More plugin 22 at
        // position 0 before 21 at position 1.
        assertEquals(Arrays.asList("Banking", "More"), Stream.of(categories).map(CategoryEntity::getName).toList());
        assertEquals(Arrays.asList(22, 21), Stream.of(categories.get(1).getPluginList()).map(PluginEntity::getId).toList());
    }
}
