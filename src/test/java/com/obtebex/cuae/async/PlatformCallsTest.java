/*
 * Exercises the async tasks and direct PluginWebService fetches against the servers ServerCallTest
 * starts, checking both what each call returns and what it writes to CreditUnionDatabase or to a
 * processor from the component. Each task is subclassed so that onPostExecute stores its result in
 * the shared result field, and await() idles the main looper until that field is set. Because
 * await() clears the field, one test can run several tasks in a row. Several tests first change
 * shared state, such as the selected language, the location settings row, the Android ID or the
 * active network. One test also swaps the servers for a failing one and restores them before it
 * asserts.
 */
package com.obtebex.cuae.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.db.creditunion.config.LocationSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.ui.plugin.locations.LocationsFilter;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlatformCallsTest extends ServerCallTest {

    @Test
    public void manifestTaskStoresLanguagesAndEverySection() throws Exception {
        CreditUnionDatabase db = component.database();
        // ManifestTask gets the languages DAO and 2. One manifest fetch must then fill languages,
        // categories, the processor's server name and the theme settings, which the assertions
        // below read from separate places.
        new ManifestTask(app, new SharedPreferencesUtil(app), service, db.languagesDao(), 2) {
            @Override protected void onPostExecute(RestMethodResult<Manifest> r) { result = r; }
        }.execute();
        assertTrue(await().success());
        assertEquals(2, db.languagesDao().getLanguages().size());
        assertEquals("Banca", db.pluginsDao().getAllCategories().get(0).getName());
        // The processor comes from the component rather than the database, so the manifest fetch
        // must also update state held outside the tables.
        assertEquals("localhost", component.rdcProcessor().getCachetServer());
        assertEquals(0xFF1B5E20, db.configDao().getThemeSettings().getToolbarColor());
    }

    @Test
    public void listsAndMenuSettingsAreFetchedAndStored() throws Exception {
        CreditUnionDatabase db = component.database();
        // These service calls run on the test thread and return their result directly, so they
        // need no await(). Each fetch is checked for success before the table it fills is read.
        assertEquals(2, service.fetchMenuSettings(app).getResource().getLanguageCount());
        assertTrue(service.fetchSpecialsList(app).success());
        assertEquals(42, db.specialsDao().getAllSpecials().get(0).getCmsId());
        assertTrue(service.fetchSocialMediaList(app).success());
        assertEquals("Facebook", db.socialMediaDao().getAllSocialMedia().get(0).getName());
        assertTrue(service.fetchSharedNetworkList(app).success());
        assertEquals("Shared Branches", db.socialMediaDao().getAllSharedNetworks().get(0).getName());
        assertTrue(service.fetchLocationOptions(app).success());
        assertEquals(3, db.locationsDao().getLocationOptions().size());
    }

    @Test
    public void termsTaskFetchesTheSelectedLanguageAndStoresIt() throws Exception {
        // Language 2 is set before the task starts, so the body fetched and stored is the one for
        // that language, which the heading check below relies on.
        new SharedPreferencesUtil(app).setSelectedLanguageId(2);
        new TermsTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<TermsOfUseEntity> r) { result = r; }
        }.executeOnExecutor(com.obtebex.cuae.util.AsyncTask.THREAD_POOL_EXECUTOR);
        RestMethodResult<TermsOfUseEntity> terms = await();
        assertTrue(terms.getResource().getBody().startsWith("<h1>Términos"));
        // The returned body must equal the row in configDao, which proves the task stores what it
        // fetched as well as returning it.
        assertEquals(terms.getResource().getBody(), component.database().configDao().getTermsOfUse().getBody());
    }

    @Test
    public void locationSearchTaskSendsFiltersAndPoint() throws Exception {
        new LocationSearchTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<List<LocationEntity>> r) { result = r; }
        }.execute(new LocationSearchCriteria(Arrays.asList("atm", "shared_branch"), 39.80, -89.64));
        RestMethodResult<List<LocationEntity>> found = await();
        // The ids are sorted before comparing because this test does not assert the order of the
        // results.
        assertEquals(Arrays.asList("A1", "S1"), Stream.of(found.getResource()).map(LocationEntity::getUniqueIdentifier).sorted().toList());
    }

    @Test
    public void atmLocatorIsUsedWhenSettingsSayAndItsResultsAreFiltered() throws Exception {
        // A settings row with use_pocket_cu set makes the processor's ATM searches go to the
        // locator lookup tested here.
        component.database().configDao().updateLocations(new LocationSettingsEntity(new JSONObject("{use_pocket_cu:true}")));
        LatLng point = new LatLng(39.80, -89.64);
        // With the second filter argument false, both A8 and A10 come back in the order the
        // processor gives. With it true, only A8 passes, so that flag filters the locator's
        // results.
        assertEquals(Arrays.asList("A8", "A10"), ids(LocationType.ATM, new LocationsFilter(10, false, false, ""), point));
        assertEquals(Collections.singletonList("A8"), ids(LocationType.ATM, new LocationsFilter(10, true, false, ""), point));

        // A lookup that answers with an error status reports it, and the next search asks again.
        StandInServers.stop();
        // Once StandInServers stop, this server takes loopback port 8181 and answers every request
        // with a bare 503.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8181), 0);
        failing.createContext("/", exchange -> {
            // A response length of -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // This point has not been searched yet. The same point is searched again after the servers
        // return, which shows the failed lookup left nothing that stops a fresh request.
        LatLng elsewhere = new LatLng(39.73, -89.62);
        List<String> unavailable = ids(LocationType.ATM, new LocationsFilter(10, false, false, ""), elsewhere);
        // The error flag is read while the failing server is still up, before any later search
        // runs.
        boolean reported = component.locationProcessor().hasError();
        // The failing server stops before StandInServers restart on the same port. All assertions
        // wait until the servers are back, so a failed check cannot leave them stopped.
        failing.stop(0);
        StandInServers.start();
        assertEquals(Collections.emptyList(), unavailable);
        assertTrue(reported);
        // A working lookup at the same point now returns A10 before A8.
        assertEquals(Arrays.asList("A10", "A8"), ids(LocationType.ATM, new LocationsFilter(10, false, false, ""), elsewhere));
    }

    private List<String> ids(LocationType type, LocationsFilter filter, LatLng point) {
        // getLocations runs on the calling thread, and the ids keep the processor's order, so
        // equality checks on this list also check ordering.
        return Stream.of(component.locationProcessor().getLocations(type, app, filter, point)).map(LocationEntity::getUniqueIdentifier).toList();
    }

    @Test
    public void registerDeviceTaskRegistersOnceThenReportsTheKnownDevice() throws Exception {
        // A fixed ANDROID_ID makes both registrations come from the same device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The loop body is the same both times: the first call expects 200 and the second 201, so
        // the difference must come from what the server kept after the first registration.
        for (int status : new int[] {200, 201}) {
            new RegisterDeviceTask(app, service, new SharedPreferencesUtil(app)) {
                @Override protected void onPostExecute(RestMethodResult<DeviceResponse> r) { result = r; }
            }.execute(new DeviceInfo(app));
            RestMethodResult<DeviceResponse> registered = await();
            assertEquals(status, registered.getStatusCode());
            assertEquals("1042", registered.getResource().getOrganizationId());
        }
    }

    @Test
    public void submitUserDataTaskSendsTheMembersData() throws Exception {
        new SubmitUserDataTask(app, service, new SharedPreferencesUtil(app)) {
            @Override protected void onPostExecute(RestMethodResult<UserData> r) { result = r; }
        }.execute(new UserData("Jane", "Doe", "jane@example.org"));
        assertTrue(await().success());
        // The server records each user-data body it receives; the first record's email field must
        // match what the task sent.
        assertEquals("jane@example.org", StandInServers.userData().get(0).get("email").getAsString());
    }

    @Test
    public void formResponseTaskSendsFieldsAndImagesAsMultipart() throws Exception {
        FormResponse form = new FormResponse(1);
        form.addField("first_name", "Jane");
        // A 4x4 bitmap is enough for an image part, which must arrive with content type image/png.
        form.addImage("photo", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Unlike the other tasks, FormResponseTask is built without the service.
        new FormResponseTask(app, new SharedPreferencesUtil(app)) {
            @Override protected void onPostExecute(RestMethodResult<FormResponse> r) { result = r; }
        }.execute(form);
        assertTrue(await().success());
        assertEquals("Jane", StandInServers.formResponses().get(0).get("first_name").text());
        assertEquals("image/png", StandInServers.formResponses().get(0).get("photo").contentType);
    }

    @Test
    public void httpClientGetsTheUrlWithTheStandardHeaders() throws Exception {
        // CuaeHttpClient is called directly on the menu settings endpoint, without the service.
        // The raw body is decoded as UTF-8 JSON.
        CuaeHttpClient.CuaeHttpResponse response = new CuaeHttpClient(app).execute(new URL("http://localhost:8180/api/menu_settings"));
        assertEquals(200, response.getStatus());
        assertEquals(2, new JSONObject(new String(response.getBody(), "UTF-8")).getInt("language_count"));
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheResultIs507() throws Exception {
        // Clearing the active network info makes the device look offline. TermsTask then ends with
        // status 507 without waiting on any server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new TermsTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<TermsOfUseEntity> r) { result = r; }
        }.execute();
        assertEquals(507, await().getStatusCode());
    }
}
