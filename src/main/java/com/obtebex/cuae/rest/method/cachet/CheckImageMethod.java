package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.Locale;

import org.json.JSONException;

/**
 * Gets the image of a check for a transaction.
 */
public class CheckImageMethod extends AbstractCachetRestMethod<CheckImage> {

    /**
     * App-defined status, reported in place of the HTTP status when the body is not a decodable
     * image. The server's status is only logged.
     */
    public static final int ERROR_COULD_NOT_DECODE = 508;

    /**
     * The Tag.
     */
    public static final String TAG = CheckImageMethod.class.getSimpleName();
    private static final String METHOD_IMAGE = "/transactions/%d/image?side=%s&type=%s";
    private CheckImageParams checkImageParams;
    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new check image method.
     *
     * @param context     the context
     * @param sharedPrefs The SharedPreferencesUtil instance.
     * @param credentials The credentials used to authenticate with the Cachet API
     * @param params      The parameters used to construct the request uri.
     */
    public CheckImageMethod(final Context context,
                            final SharedPreferencesUtil sharedPrefs,
                            final UserCredentials credentials,
                            final CheckImageParams params) {
        super(context, sharedPrefs, credentials);
        setCheckImageParams(params);

        // Checked after the super constructor, so injection and client creation have already run
        // when this throws. A null params throws NullPointerException here.
        if (params.getImageType() == CheckImageParams.ImageType.TIFF) {
            throw new IllegalArgumentException("TIFF file format is not supported on android");
        }
    }

    @Override
    protected URI getURI() {
        // The check image endpoint
        if (uri == null) {
            // Locale.US keeps the %d digits ASCII. A transaction id of 42 gives
            // "/transactions/42/image?side=...&type=...". getTransactionId must return an integral
            // type, or format throws IllegalFormatConversionException.
            uri = URI.create(getBaseUrl() + String.format(Locale.US, METHOD_IMAGE,
                    getCheckImageParams().getTransactionId(),
                    getCheckImageParams().getImageSide().toString(),
                    getCheckImageParams().getImageType().toString()));
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException {
        return new Request(Method.GET, getURI(), null, null);
    }

    /**
     * Never used for the result, because buildResult is overridden and reads the raw bytes.
     */
    @Override
    protected CheckImage parseResponseBody(String body) throws Exception {
        // The image is decoded from the raw response in buildResult instead
        return null;
    }

    @Override
    protected RestMethodResult<CheckImage> buildResult(Response rawResponse) {
        // Decode the raw response body into a bitmap
        CheckImage result = null;
        String message = "";
        int statusCode = rawResponse.status;

        // Decoding is attempted whatever the HTTP status. An error body that is not an image
        // returns a null bitmap and ends in the 508 branch.
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawResponse.body, 0, rawResponse.body.length);
        if (bitmap != null) {
            result = new CheckImage(bitmap, getCheckImageParams());
            message = "valid";
        } else {
            Log.d(TAG, "Response status " + statusCode);
            // The 508 replaces the real status, so callers see a decode failure even when the
            // server answered with an error.
            statusCode = ERROR_COULD_NOT_DECODE;
            message = "image could not be decoded";
        }
        logResponse(statusCode, message);

        // On failure the result is null.
        return new RestMethodResult<>(statusCode, message, result);
    }

    /**
     * Gets check image params.
     *
     * @return the check image params
     */
    public CheckImageParams getCheckImageParams() {
        return checkImageParams;
    }

    /**
     * Sets check image params.
     *
     * @param checkImageParams the check image params
     */
    public void setCheckImageParams(CheckImageParams checkImageParams) {
        this.checkImageParams = checkImageParams;
    }

    @Override
    protected void injectDependencies() {
        // Sets rdcProcessor before the base constructor builds the client.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }
}
