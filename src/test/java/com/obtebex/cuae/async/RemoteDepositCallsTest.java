/*
 * Checks each deposit task end to end against the HTTPS deposit server, covering success results
 * and also the status codes and messages returned on failure. Before each test the manifest is
 * fetched, because the deposit server's address comes from it. The helpers logIn, history, image
 * and register each run one task and return its result through await(). Several tests build on the
 * server's state within one test: a deposit appears in the next history, a registered user can log
 * in, and an added account shows on the next login.
 */
package com.obtebex.cuae.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Stream;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.method.RestMethodResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conscrypt can't take the JDK's TLS groups, so the JDK's TLS serves the HTTPS deposit service;
 * native graphics decode check images for real.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteDepositCallsTest extends ServerCallTest {

    /**
     * These are the credentials of a user the server already knows, with accounts 1001 and 1002.
     */
    private final UserCredentials jdoe = new UserCredentials("jdoe", "Passw0rd!");

    @Before
    public void loadManifest() {
        // The deposit server's address comes from the manifest.
        assertTrue(service.fetchManifest(app, 1).success());
    }

    private RestMethodResult<DeviceSettingsEntity> logIn(UserCredentials credentials) throws Exception {
        // The device settings task is also the login check. Its resource holds the user's account
        // numbers, and a bad password returns 401.
        new RDCDeviceSettingsTask(app, service, credentials) {
            @Override protected void onPostExecute(RestMethodResult<DeviceSettingsEntity> r) { result = r; }
        }.execute();
        return await();
    }

    private RestMethodResult<List<Transaction>> history() throws Exception {
        new RDCTransactionHistoryTask(app, service, jdoe) {
            @Override protected void onPostExecute(RestMethodResult<List<Transaction>> r) { result = r; }
        }.execute();
        return await();
    }

    @Test
    public void deviceSettingsLogInAndStoreTheAccounts() throws Exception {
        assertArrayEquals(new String[] {"1001", "1002"}, logIn(jdoe).getResource().getAccounts());
        // The processor reports the same accounts, so the task stores them as well as returning
        // them.
        assertArrayEquals(new String[] {"1001", "1002"}, component.rdcProcessor().getAccounts());
    }

    @Test
    public void wrongPasswordIs401() throws Exception {
        assertEquals(401, logIn(new UserCredentials("jdoe", "wrong")).getStatusCode());
    }

    @Test
    public void transactionHistoryListsEachStatus() throws Exception {
        // Transactions keep the server's order, and each one maps to its summaryStatus text.
        assertEquals(Arrays.asList("Rejected", "Accepted", "Pending"), Stream.of(history().getResource()).map(Transaction::summaryStatus).toList());
    }

    private RestMethodResult<CheckImage> image(long id) throws Exception {
        new RDCCheckImageTask(app, service, jdoe) {
            @Override protected void onPostExecute(RestMethodResult<CheckImage> r) { result = r; }
        }.execute(new CheckImageParams(id, CheckImageParams.ImageSide.FRONT, CheckImageParams.ImageType.PNG));
        return await();
    }

    @Test
    public void checkImageTaskDecodesTheImage() throws Exception {
        // A width of 600 shows the image was really decoded into a bitmap, which depends on the
        // class's NATIVE graphics mode.
        assertEquals(600, image(1001).getResource().getBitmap().getWidth());
    }

    @Test
    public void anUndecodableImageIs508() throws Exception {
        // For id 9999 the task gets a body it cannot decode, and its result carries status 508.
        assertEquals(508, image(9999).getStatusCode());
    }

    @Test
    public void depositTaskAddsAPendingTransaction() throws Exception {
        // The same four bytes serve as both front and back. Only the returned transaction is
        // checked, not the image contents.
        byte[] front = {(byte) 0x89, 'P', 'N', 'G'};
        new RDCDepositTask(app, service, jdoe) {
            @Override protected void onPostExecute(RestMethodResult<Transaction> r) { result = r; }
        }.execute(new CheckDeposit("1001", 40.25, front, front));
        RestMethodResult<Transaction> deposit = await();
        assertEquals("Pending", deposit.getResource().summaryStatus());
        // The new deposit must be the first entry of a fresh history call, with the same id as the
        // returned transaction.
        assertEquals(deposit.getResource().getId(), history().getResource().get(0).getId());
    }

    private RestMethodResult<User> register(String email) throws Exception {
        new RDCRegisterUserTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<User> r) { result = r; }
        }.execute(new User("sam", "Secret1!", email, "Sam", "Lee", Collections.<Account>emptyList()));
        return await();
    }

    @Test
    public void registerUserTaskCreatesAUserWhoCanLogIn() throws Exception {
        assertEquals("sam", register("sam@example.org").getResource().getUsername());
        assertEquals(200, logIn(new UserCredentials("sam", "Secret1!")).getStatusCode());
    }

    @Test
    public void aServerErrorBodyReachesTheParser() throws Exception {
        // An email value without an at sign is refused with 400. The message asserted below comes
        // from the server's error body, through the parser, into getStatusMsg.
        RestMethodResult<User> refused = register("no-address");
        assertEquals(400, refused.getStatusCode());
        assertEquals("Username, Password and an e-mail address are required", refused.getStatusMsg());
    }

    @Test
    public void addAccountTaskAddsTheAccountAndAnUnknownUserIs404() throws Exception {
        // The first pass uses jdoe and must get 200. The second uses an unknown user and must get
        // 404, so the final login lists exactly one added account.
        for (UserCredentials credentials : Arrays.asList(jdoe, new UserCredentials("nobody", "x"))) {
            new RDCAddAccountTask(app, service, credentials) {
                @Override protected void onPostExecute(RestMethodResult<User> r) { result = r; }
            }.execute(new Account("2002", "Savings", "Rainy Day"));
            RestMethodResult<User> added = await();
            // Comparing by reference works because the loop passes the same jdoe object.
            assertEquals(credentials == jdoe ? 200 : 404, added.getStatusCode());
        }
        assertArrayEquals(new String[] {"1001", "1002", "2002"}, logIn(jdoe).getResource().getAccounts());
    }

    @Test
    public void forgotPasswordAndUsernameAnswerWithTheServersMessage() throws Exception {
        new PasswordResetRequestTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<SecurityRequestResponse> r) { result = r; }
        }.execute("nobody");
        RestMethodResult<SecurityRequestResponse> reset = await();
        // Even with status 404, the resource still carries the server's message.
        assertEquals(404, reset.getStatusCode());
        assertEquals("No user with that username", reset.getResource().getMessage());
        new UsernameRequestTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<SecurityRequestResponse> r) { result = r; }
        }.execute("jdoe@example.org");
        // The explicit type argument is needed because the result is used inline, without a typed
        // variable to infer it from.
        assertEquals("Your username was sent to jdoe@example.org", this.<SecurityRequestResponse>await().getResource().getMessage());
    }

    @Test
    public void notificationsAreReadPutAndDeletedWithAToken() throws Exception {
        new RDCNotificationsInitTask(app, service) {
            @Override protected void onPostExecute(RestMethodResult<NotificationsSettings> r) { result = r; }
        }.execute(jdoe);
        // No device id is set before any put.
        assertNull(this.<NotificationsSettings>await().getResource().getDeviceId());
        // The get and delete calls take the token object, while the put task takes its string
        // form.
        NotificationsToken token = service.generateRDCToken(app, jdoe).getResource();
        new RDCNotificationsPutTask(app, service, jdoe, token.getToken(), "apid-1") {
            @Override protected void onPostExecute(RestMethodResult<NotificationsSettings> r) { result = r; }
        }.execute();
        assertTrue(await().success());
        assertEquals("apid-1", service.getRDCNotificationsSettings(app, token, jdoe).getResource().getDeviceId());
        assertTrue(service.deleteRDCNotificationsSettings(app, token, jdoe).success());
        // After the delete, reading the settings shows no device id again.
        assertNull(service.getRDCNotificationsSettings(app, token, jdoe).getResource().getDeviceId());
    }
}
