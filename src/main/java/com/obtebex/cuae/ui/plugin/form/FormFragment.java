/*
 * Builds a fillable form from a stored form entity and submits the answers. onCreate looks the
 * form up by the number ending the URL argument, and onCreateLayout parses the form's component
 * JSON into views, keeping them in fields in the order shown. send checks every non-label field,
 * turns each answer into part of a FormResponse through addAnswer, and posts it on a pool thread.
 * The send button stays disabled until the result arrives. The fields list is the state these
 * steps share.
 */
package com.obtebex.cuae.ui.plugin.form;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.FormResponseTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.forms.FormEntity;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.processor.FormProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;
import com.obtebex.cuae.ui.view.form.CheckBoxFormComponentView;
import com.obtebex.cuae.ui.view.form.ChoiceFormComponentView;
import com.obtebex.cuae.ui.view.form.DateFormComponentView;
import com.obtebex.cuae.ui.view.form.EmailFormComponentView;
import com.obtebex.cuae.ui.view.form.FormComponentParent;
import com.obtebex.cuae.ui.view.form.ImageFormComponentView;
import com.obtebex.cuae.ui.view.form.LabelFormComponentView;
import com.obtebex.cuae.ui.view.form.NumberFormComponentView;
import com.obtebex.cuae.ui.view.form.SignatureFormComponentView;
import com.obtebex.cuae.ui.view.form.TextBoxFormComponentView;
import com.obtebex.cuae.ui.view.form.WebsiteFormComponentView;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.BitmapUtil;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.TitleUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A stored form (cuae://form/&lt;id&gt;): its hint, one view per component and its disclosure
 * text. Send checks every field, then posts the answers as multipart and shows the result.
 */
public class FormFragment extends BaseFragment {

    public static final String TAG = FormFragment.class.getSimpleName();

    /**
     * In pixels, the height an attached picture is scaled down to before it is sent.
     */
    private static final int IMAGE_HEIGHT = 1024;

    @Inject
    FormProcessor formProcessor;
    /**
     * Passed to the task that posts the response.
     */
    @Inject
    SharedPreferencesUtil prefs;

    private FormEntity form;
    /**
     * The views shown, in component order. Unknown component types are left out of both the layout
     * and this list.
     */
    private final List<AbstractFormComponentView<?>> fields = new ArrayList<>();
    private View sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects formProcessor and prefs. It must come before the getForm call below.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        Uri url = Uri.parse(getArguments().getString(PluginUtil.KEY_URL));
        form = formProcessor.getForm(Integer.parseInt(url.getLastPathSegment()));
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        view.setBackgroundColor(getTheme().getToolbarColor());
        showText(view.findViewById(R.id.form_hint), form.getHint());
        showText(view.findViewById(R.id.form_disclosure), form.getDisclosureAgreementText());
        ViewGroup components = view.findViewById(R.id.form_components);
        // Emptied first, so a layout that is created again does not keep the views of the old one.
        fields.clear();
        try {
            // A JSONException ends the loop: fields built before the failing element stay, later
            // ones are never made, and a string that cannot be parsed gives no fields at all.
            JSONArray array = new JSONArray(form.getComponentsJson());
            for (int i = 0; i < array.length(); i++) {
                AbstractFormComponentView<?> field = createField(new FormComponent(array.getJSONObject(i)));
                if (field != null) {
                    components.addView(field);
                    fields.add(field);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Bad components of form " + form.getId(), e);
        }
        sendButton = view.findViewById(R.id.form_send);
        sendButton.setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), form.getName());
    }

    private void showText(TextView textView, String text) {
        textView.setText(text);
        textView.setTextColor(getTheme().getAlternativeTextColor());
        // Empty or null text hides the view, so no blank gap is left.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The view for the component's type, or null for a type the app does not know.
     */
    private AbstractFormComponentView<?> createField(FormComponent component) {
        Activity activity = getActivity();
        // The host activity must implement FormComponentParent; any other host fails here with a
        // ClassCastException.
        FormComponentParent parent = (FormComponentParent) activity;
        // Matching is on the exact type string, so a different case counts as unknown, e.g.
        // "Label" gives null.
        switch (component.getType()) {
            case "label":
                return new LabelFormComponentView(activity, component, parent);
            case "textbox":
                return new TextBoxFormComponentView(activity, component, parent);
            case "number":
                return new NumberFormComponentView(activity, component, parent);
            case "email":
                return new EmailFormComponentView(activity, component, parent);
            case "website":
                return new WebsiteFormComponentView(activity, component, parent);
            case "date":
                return new DateFormComponentView(activity, component, parent);
            case "checkbox":
                return new CheckBoxFormComponentView(activity, component, parent);
            case "choice":
                return new ChoiceFormComponentView(activity, component, parent);
            case "image":
                return new ImageFormComponentView(activity, component, parent);
            case "signature":
                return new SignatureFormComponentView(activity, component, parent);
            default:
                Log.w(TAG, "Unknown form component type " + component.getType());
                return null;
        }
    }

    /**
     * Labels carry no answer. Any other field whose own check fails is named in a toast and
     * nothing is sent.
     */
    private void send() {
        // Every invalid field is gathered before anything is sent, e.g. failing Name and Email
        // fields give one toast listing "Name, Email".
        List<String> missing = new ArrayList<>();
        for (AbstractFormComponentView<?> field : fields) {
            if (!(field instanceof LabelFormComponentView) && !field.hasValidContent()) {
                missing.add(field.getFormComponent().getLabel());
            }
        }
        if (!missing.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.form_incomplete, TextUtils.join(", ", missing)),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Answers are added in field order, each keyed by its component's key.
        FormResponse response = new FormResponse(form.getId());
        try {
            for (AbstractFormComponentView<?> field : fields) {
                if (!(field instanceof LabelFormComponentView)) {
                    addAnswer(response, field.getFormComponent().getKey(), field.getData());
                }
            }
        } catch (IOException e) {
            // An unreadable attached picture abandons the whole response: an error dialog is shown
            // and nothing is posted.
            Log.e(TAG, "Attached picture unreadable", e);
            showMessage(R.string.content_error);
            return;
        }
        // Disabled while the post runs, so a second tap cannot send the answers twice.
        sendButton.setEnabled(false);
        new FormResponseTask(getActivity(), prefs) {
            @Override
            protected void onPostExecute(RestMethodResult<FormResponse> result) {
                // The result may come back after the screen was removed. In that case neither the
                // button nor a dialog is touched.
                if (isAdded()) {
                    sendButton.setEnabled(true);
                    showMessage(result.success() ? R.string.form_sent : R.string.form_not_sent);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
    }

    /**
     * Pictures (a signature, an attached image) become image parts; texts, numbers, check boxes
     * and choices (comma separated) become fields. Empty images and numbers are left out.
     */
    private void addAnswer(FormResponse response, String key, Object data) throws IOException {
        // The checks run in this order because the last branch would turn any object into text.
        // For example, String[] {"A","B"} becomes "A, B", Integer 5 becomes "5", and null adds
        // nothing.
        if (data instanceof Bitmap) {
            response.addImage(key, (Bitmap) data);
        } else if (data instanceof Uri) {
            // The picture behind a content URI is decoded and scaled to IMAGE_HEIGHT before it is
            // added. A read failure reaches send as an IOException.
            response.addImage(key, BitmapUtil.decodeBitmap(getActivity().getContentResolver(), (Uri) data, IMAGE_HEIGHT));
        } else if (data instanceof String[]) {
            response.addField(key, TextUtils.join(", ", (String[]) data));
        } else if (data != null) {
            response.addField(key, String.valueOf(data));
        }
    }

    private void showMessage(int message) {
        // Each message dialog has a single OK button that only closes it.
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public String getAnalyticsTitle() {
        // Named after the form, as the toolbar is.
        return form.getName();
    }
}
