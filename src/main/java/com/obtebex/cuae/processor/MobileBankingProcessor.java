/*
 * Saves and reads the mobile banking config row through ConfigDao.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;

public class MobileBankingProcessor {
    public static final String TAG = MobileBankingProcessor.class.getSimpleName();

    private final ConfigDao configDao;

    public MobileBankingProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    /**
     * A null entity is ignored, so the DAO is not called and the stored row is left as it was.
     */
    public void updateMobileBanking(MobileBankingEntity mobileBankingEntity) {
        if (mobileBankingEntity != null) {
            configDao.updateMobileBanking(mobileBankingEntity);
        }
    }

    public MobileBankingEntity getMobileBanking() {
        return configDao.getMobileBanking();
    }
}
