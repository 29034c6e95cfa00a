/*
 * Stores and reads the terms-of-use record through ConfigDao, which also holds the settings and
 * theme. The class holds no state and only passes calls through.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TermsProcessor {
    public static final String TAG = TermsProcessor.class.getSimpleName();

    private final ConfigDao configDao;

    @Inject
    public TermsProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    /**
     * Replaces the stored terms, so the next getTerms returns this record.
     */
    public void updateTerms(TermsOfUseEntity terms) {
        configDao.updateTermsOfUse(terms);
    }

    /**
     * The last terms stored, or null.
     */
    public TermsOfUseEntity getTerms() {
        return configDao.getTermsOfUse();
    }
}
