/*
 * Checks the remote deposit processor obtained from the application component. With nothing
 * stored, its vocab getters fall back to defaults: the string resources for the menu buttons, help
 * text, signup allowed, beta disabled and no accounts. After custom screen data is stored, the
 * cachet server URL is read back, but a blank one makes the getter throw.
 */
package com.obtebex.cuae.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.vocab.BetaStateEnum;
import com.obtebex.cuae.model.vocab.CustomScreenData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RDCProcessorTest {

    private Application app;
    private RDCProcessor rdcProcessor;

    /**
     * Runs before each test, so each works on the processor of the application Robolectric sets up
     * for that test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rdcProcessor = ComponentHolder.getInstance().getApplicationComponent().rdcProcessor();
    }

    @Test
    public void withNothingStoredTheDefaultsApply() throws Exception {
        assertEquals(app.getString(R.string.rdc_menu_option_deposit_default_title), rdcProcessor.getMenuVocab().getDepositButtonText());
        assertEquals(app.getString(R.string.rdc_menu_option_accounts_default_title), rdcProcessor.getMenuVocab().getAccountsButtonText());
        assertTrue(rdcProcessor.getHelpVocab().getHTMLText().contains("Mobile deposit help"));
        assertTrue(rdcProcessor.getLoginVocab().getAllowSignup());
        assertEquals(BetaStateEnum.DISABLED, rdcProcessor.getBetaInfo().getState());
        assertNull(rdcProcessor.getAccounts());
    }

    @Test
    public void aBlankServerIsRefusedAndAStoredOneIsReturned() throws Exception {
        rdcProcessor.updateCustomVocabData(new CustomScreenData(new JSONObject("{cachet_server_url:' ',provider:'cachet'}")));
        // A URL of only a space counts as blank, so the getter throws IllegalStateException
        // instead of returning it.
        assertThrows(IllegalStateException.class, rdcProcessor::getCachetServer);

        // Storing again replaces the blank value, and the same getter now returns it.
        rdcProcessor.updateCustomVocabData(new CustomScreenData(new JSONObject("{cachet_server_url:'localhost',provider:'cachet'}")));
        assertEquals("localhost", rdcProcessor.getCachetServer());
    }
}
