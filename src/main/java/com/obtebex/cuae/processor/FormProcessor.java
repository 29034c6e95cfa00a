package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.forms.FormEntity;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FormProcessor {
    public static final String TAG = FormProcessor.class.getSimpleName();

    private final FormsDao formsDao;

    @Inject
    public FormProcessor(FormsDao formsDao) {
        this.formsDao = formsDao;
    }

    /**
     * Replaces every stored form with these; returns how many were stored.
     */
    public long updateForms(List<FormEntity> forms) {
        return formsDao.updateForms(forms);
    }

    /**
     * The form with this server id, or null.
     */
    public FormEntity getForm(int formId) {
        return formsDao.getForm(formId);
    }
}
