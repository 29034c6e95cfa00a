package com.obtebex.cuae.db.creditunion.forms;

import java.util.List;

/**
 * Forms, implemented by the hand-kept FormsDao_Impl.
 */
public abstract class FormsDao {

    abstract long[] insertForms(List<FormEntity> forms);

    abstract void deleteAllForms();

    /**
     * Replaces every stored form and returns how many were stored; the Impl runs this in one
     * transaction.
     */
    public long updateForms(List<FormEntity> forms) {
        deleteAllForms();
        return insertForms(forms).length;
    }

    public abstract List<FormEntity> getAllForms();

    /**
     * The form with this server id, or null.
     */
    public abstract FormEntity getForm(Integer id);
}
