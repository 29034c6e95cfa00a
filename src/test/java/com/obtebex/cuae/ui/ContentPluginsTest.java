/*
 * Drives the app's content screens through MainActivityTest: start launches the activity, open
 * picks a plugin by its menu name and returns the fragment shown, and waitFor polls until a
 * condition holds. StandInServers runs once for the whole class. Tests that need a failed fetch
 * stop it and restart it in a finally block, so later tests still have it. The private helpers
 * find list rows by label, collect list names through the adapter, check a pager's page count,
 * fill and run the loan calculator, and read its eight result fields as one space-separated
 * string.
 */
package com.obtebex.cuae.ui;

import static com.obtebex.cuae.ui.MainActivityTest.open;
import static com.obtebex.cuae.ui.MainActivityTest.start;
import static com.obtebex.cuae.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtebex.cuae.R;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The content plugins, each opened from the full menu against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ContentPluginsTest {

    /**
     * Runs once before all tests of the class, not before each.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void termsShowTheFetchedHtmlOrTheEmptyTextWithoutAnAnswer() throws Exception {
        MainActivity activity = start();
        View terms = open(activity, "Terms of Use").getView();
        WebView web = terms.findViewById(R.id.webview);
        // The page arrives asynchronously, so the test polls until the web view has been given
        // data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h1>Terms of Use</h1><p>This app gives members access to their accounts. Keep your password private.</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("Terms of Use", activity.getSupportActionBar().getTitle());
        // With the servers down the screen is opened again; the fetch gets no answer and the empty
        // text is shown instead of HTML.
        StandInServers.stop();
        try {
            View empty = open(activity, "Terms of Use").getView().findViewById(R.id.empty_text);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            // Restarted in finally so a failed wait does not leave the rest of the class without
            // servers.
            StandInServers.start();
        }
    }

    @Test
    public void theCalculatorFindsThePaymentAndWhatAnExtraPaymentSaves() throws Exception {
        View calculator = open(start(), "Loan Calculator").getView();
        ((Spinner) calculator.findViewById(R.id.autoLoanCalculator_spinner_term)).setSelection(4);
        // The blank payment field is the one solved. The result of 60 payments of 386.66 matches
        // 20000 at 6 percent a year taken monthly: 20000 × 0.005 / (1 − 1.005^−60) ≈ 386.66.
        calculate(calculator, "20000", "6", "", "100");
        assertEquals("386.66", text(calculator, R.id.autoLoanCalculator_editText_payment));
        // Order follows results(): 60 payments with their totals, then, with 100 extra, 47
        // payments of 486.66. The saving is the difference in interest: 3,199.36 − 2,872.83 =
        // 326.53.
        assertEquals("60 $23,199.36 $3,199.36 47 $486.66 $22,872.83 $2,872.83 $326.53", results(calculator));
    }

    @Test
    public void theCalculatorSolvesTheBlankAmountOrRateAndNamesTwoMissingFields() throws Exception {
        View calculator = open(start(), "Loan Calculator").getView();
        ((Spinner) calculator.findViewById(R.id.autoLoanCalculator_spinner_term)).setSelection(2);
        ((Spinner) calculator.findViewById(R.id.autoLoanCalculator_spinner_frequency)).setSelection(2);
        // The amount is blank, so it is solved from 78 payments of 205.75 at 4.5 percent; the
        // extra payment is blank as well.
        calculate(calculator, "", "4.5", "205.75", "");
        assertEquals("15000.25", text(calculator, R.id.autoLoanCalculator_editText_amount));
        // 78 × 205.75 = 16,048.50 paid, and less the solved 15,000.25 that gives 1,048.25
        // interest. The five extra-payment fields are empty and trim() drops their trailing
        // spaces, leaving three values.
        assertEquals("78 $16,048.50 $1,048.25", results(calculator));
        assertEquals(View.INVISIBLE, calculator.findViewById(R.id.autoLoanCalculator_textView_savingInterest).getVisibility());
        // Now the rate is blank and is solved back to 4.5; with an extra payment of 0, all eight
        // result fields are filled.
        calculate(calculator, "15000", "", "205.75", "0");
        assertEquals("4.5", text(calculator, R.id.autoLoanCalculator_editText_interestRate));
        // Interest is 16,048.50 − 15,000 = 1,048.50 both with and without the zero extra payment,
        // so the saving is 0.00.
        assertEquals("78 $16,048.50 $1,048.50 78 $205.75 $16,048.50 $1,048.50 $0.00", results(calculator));
        // With two of the four fields blank nothing is solved, and a toast names both missing
        // fields.
        calculate(calculator, "", "", "205.75", "");
        assertEquals("Please fill in the missing values:\nLoan amount\nInterest rate (%)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPickALanguageThatRenamesTheMenusAndSendFeedbackByMail() throws Exception {
        MainActivity activity = start();
        ListView settings = open(activity, "Settings").getView().findViewById(R.id.settings_listview);
        click(settings, "Language");
        ListView languages = activity.getCurrentFragment().getView().findViewById(R.id.language_listview);
        click(languages, "Español");
        // Polls until the first bottom menu item carries the Spanish title, since the renamed menu
        // need not appear at once.
        waitFor(() -> "Banca en línea".contentEquals(
                activity.<BottomNavigationView>findViewById(R.id.bottom_navigation).getMenu().getItem(0).getTitle()));
        // The chosen language is stored with id 2, and the settings screens are gone from the back
        // stack.
        assertEquals(2, new SharedPreferencesUtil(activity).getSelectedLanguageId());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The settings entry is now found by its Spanish title, while the row is still matched by
        // "Language" and shows the chosen language as its value.
        settings = open(activity, "Ajustes").getView().findViewById(R.id.settings_listview);
        assertEquals("Español", text(click(settings, "Language"), R.id.setting_value_textview));
        click(settings, "Feedback");
        // Feedback starts a SENDTO intent with a mailto URI rather than sending anything itself.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:members@riverbend.example.org", mail.getAction() + " " + mail.getData());
    }

    @Test
    public void socialListsShowWhatIsFetchedOpenALinkOrShowTheirEmptyText() throws Exception {
        MainActivity activity = start();
        // The servers are stopped before the screen is opened, so its fetch fails and the empty
        // text appears.
        StandInServers.stop();
        try {
            TextView empty = open(activity, "Shared Networks").getView().findViewById(R.id.social_empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals("No shared networks yet.", empty.getText().toString());
        } finally {
            StandInServers.start();
        }
        // Once the servers are back, opening the screen again lists what they return.
        assertEquals("Shared Branches, Surcharge-Free ATMs", names(open(activity, "Shared Networks")));
        Fragment social = open(activity, "Social Media");
        assertEquals("Facebook, YouTube", names(social));
        // A click on the first row, with no view passed, starts a VIEW intent for that entry's
        // link.
        social.getView().<ListView>findViewById(R.id.social_list).performItemClick(null, 0, 0);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.facebook.com/example", link.getAction() + " " + link.getData());
    }

    @Test
    public void specialsTurnEachAfterItsDisplayTimeAndATapOpensTheSpecial() throws Exception {
        MainActivity activity = start();
        Fragment specials = open(activity, "Specials");
        ViewPager pager = pager(specials, 2);
        // Advancing the main looper's clock by 5 seconds runs the posted page turn to page 1; 4
        // more seconds wrap it back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());

        // The first child fragment is the page for the first special; its image loads
        // asynchronously, so the tap waits for the drawable.
        ImageView image = specials.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.specialPage_image);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        // Idling runs the work the tap posted, which opens the special's page in a web view under
        // the special's title.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.getCurrentFragment().getView().findViewById(R.id.webview);
        assertEquals("http://localhost:8180/pages/auto-loans.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Auto Loan Special", activity.getSupportActionBar().getTitle());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void aTabletPagesOnlyTheSpecialsWithTabletImages() throws Exception {
        // With the sw600dp-land qualifiers the pager holds one page instead of the two seen on a
        // phone.
        pager(open(start(), "Specials"), 1);
    }

    @Test
    public void securityShowsTheNoSecurityTextOrTheLookoutDownload() throws Exception {
        MainActivity activity = start();
        TextView text = open(activity, "Security").getView().findViewById(R.id.no_security_text);
        // With no security provider stored, the screen shows the default text from resources.
        assertEquals(activity.getString(R.string.no_security_text), text.getText().toString());

        // Storing a provider and opening the screen again switches it to a download button whose
        // typeface differs from the default.
        new SharedPreferencesUtil(activity).setSecurityProvider("lookout");
        Button download = open(activity, "Security").getView().findViewById(R.id.download_button);
        assertNotEquals(Typeface.DEFAULT, download.getTypeface());
        download.performClick();
        // The click starts an activity whose data is an https link; only its scheme and host are
        // checked.
        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("https ap.lookout.com", link.getScheme() + " " + link.getHost());
        assertEquals("Security", activity.getSupportActionBar().getTitle());
    }

    /** Taps the row showing that name once the list is laid out; returns the row. */
    private static View click(ListView list, String name) throws InterruptedException {
        // Rows exist only after layout, so the list is polled until it has children.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.setting_name_textview).equals(name)) {
                // performClick returns false when the row has no click listener of its own; the
                // list's item click is then fired instead, so both ways of handling taps are
                // covered.
                if (!row.performClick()) {
                    list.performItemClick(row, i, 0);
                }
                // Idling runs what the click posted, such as a fragment transaction, before the
                // caller looks at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return row;
            }
        }
        // The AssertionError carries the label that was not found.
        throw new AssertionError(name);
    }

    /**
     * Reads each item's name through the adapter, making a fresh view per position with getView,
     * so items not laid out on screen are counted too; names are joined with a comma and space.
     */
    private static String names(Fragment screen) throws InterruptedException {
        ListView list = screen.getView().findViewById(R.id.social_list);
        waitFor(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(list.getAdapter().getView(i, null, list).<TextView>findViewById(R.id.plugin_name).getText());
        }
        return names.toString();
    }

    /**
     * Waits for the adapter, then asserts the page count and that the pager starts on page 0.
     */
    private static ViewPager pager(Fragment specials, int pages) throws InterruptedException {
        ViewPager pager = specials.getView().findViewById(R.id.specialList_viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        return pager;
    }

    /**
     * Values come in the order amount, rate, payment, extra, matching the fields array; all four
     * are set, an empty string clearing a field, before calculate is clicked. Fewer than four
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void calculate(View calculator, String... amountRatePaymentExtra) {
        int[] fields = {R.id.autoLoanCalculator_editText_amount, R.id.autoLoanCalculator_editText_interestRate,
                R.id.autoLoanCalculator_editText_payment, R.id.autoLoanCalculator_editText_extraPayment};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) calculator.findViewById(fields[i])).setText(amountRatePaymentExtra[i]);
        }
        calculator.findViewById(R.id.autoLoanCalculator_button_calculate).performClick();
    }

    /** Payments, total paid and interest; the same with the extra payment; the saving. */
    private static String results(View calculator) {
        StringBuilder results = new StringBuilder();
        for (int id : new int[]{R.id.autoLoanCalculator_textView_numberOfPayments, R.id.autoLoanCalculator_textView_totalPaid,
                R.id.autoLoanCalculator_textView_totalInterest, R.id.autoLoanCalculator_textView_extraNumberOfPayments,
                R.id.autoLoanCalculator_textView_extraPayment, R.id.autoLoanCalculator_textView_extraTotalPaid,
                R.id.autoLoanCalculator_textView_extraTotalInterest, R.id.autoLoanCalculator_textView_savingInterestValue}) {
            // Each value is followed by a space; trim() only removes the ends, so an empty field
            // before a filled one leaves a double space.
            results.append(text(calculator, id)).append(' ');
        }
        return results.toString().trim();
    }

    /**
     * Reads a text view inside the given parent as a plain string.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
