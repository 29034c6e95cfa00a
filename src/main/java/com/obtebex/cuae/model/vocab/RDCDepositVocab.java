/*
 * Holds the four camera texts for check capture; they are read once from the deposit_screen JSON
 * and never change afterwards.
 */
package com.obtebex.cuae.model.vocab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts the check camera shows: a watermark and an instruction for each side.
 */
public class RDCDepositVocab {

    private final String frontCameraWatermarkText;
    private final String backCameraWatermarkText1;
    private final String frontCameraTopText;
    private final String backCameraTopText;

    /**
     * All four keys are required.
     */
    public RDCDepositVocab(JSONObject object) throws JSONException {
        // getString throws JSONException at the first absent key. CustomScreenData builds this
        // only when deposit_screen is present, so one missing text there fails the whole
        // remote-deposit section.
        frontCameraWatermarkText = object.getString("front_camera_watermark_text");
        backCameraWatermarkText1 = object.getString("back_camera_watermark_text_1");
        frontCameraTopText = object.getString("front_camera_top_text");
        backCameraTopText = object.getString("back_camera_top_text");
    }

    public String getFrontCameraWatermarkText() {
        return frontCameraWatermarkText;
    }

    public String getBackCameraWatermarkText1() {
        return backCameraWatermarkText1;
    }

    public String getFrontCameraTopText() {
        return frontCameraTopText;
    }

    public String getBackCameraTopText() {
        return backCameraTopText;
    }
}
