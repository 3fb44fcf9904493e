/*
 * Holds the data of one template record: strings for thumbnail, frame, ratio, profile type, seek
 * value, type, shape, temp path, colour and overlay name, plus overlay opacity and blur, the four
 * Custom values, the Civ sizes and a saved image size. Every field has a getter and setter pair.
 * The long constructor fills every field except TEMPLATE_ID, saveImageWidth and saveImageHeight,
 * which keep their defaults until set.
 */
package com.norratra.covermaker.main;

/**
 * No checks or conversions are done; every value, null included, is stored and returned as given.
 */
public class TemplateInfo {

    /**
     * Stays 0 unless setTEMPLATE_ID is called, since no constructor sets it.
     */
    private int TEMPLATE_ID;
    /**
     * These strings start as null, unlike OVERLAY_NAME, TEMPCOLOR and TEMP_PATH, which start as
     * empty strings.
     */
    private String THUMB_URI, FRAME_NAME, RATIO, PROFILE_TYPE, SEEK_VALUE, TYPE, SHAP_NAME;
    int OVERLAY_BLUR = 0;
    private String OVERLAY_NAME = "";
    int OVERLAY_OPACITY = 0;
    private String TEMPCOLOR = "";
    private String TEMP_PATH = "";

    /**
     * Default to 0 when the no-argument constructor is used.
     */
    float Custom_Wi, Custom_He, Custom_X, Custom_Y;
    int Civ_width, Civ_height;
    /**
     * Zero until set, since neither constructor assigns them.
     */
    int saveImageWidth = 0, saveImageHeight = 0;


    /**
     * Leaves every field at its default; callers fill it through the setters.
     */
    public TemplateInfo() {

    }

    /**
     * The argument order differs from the field order: temp_path, temp_color, overlay_name,
     * overlay_opacity, overlay_blur, so callers must follow this list and not the field list.
     */
    public TemplateInfo(String tHUMB_URI, String fRAME_NAME,
                        String rATIO, String pROFILE_TYPE, String sEEK_VALUE, String TYPE,
                        String temp_path,
                        String temp_color, String overlay_name, int overlay_opacity, int overlay_blur,
                        String SHAP_name, float Custom_Wi, float Custom_He, float Custom_X, float Custom_Y, int Civ_width, int Civ_height) {
        super();
        THUMB_URI = tHUMB_URI;
        FRAME_NAME = fRAME_NAME;
        RATIO = rATIO;
        PROFILE_TYPE = pROFILE_TYPE;
        SEEK_VALUE = sEEK_VALUE;
        // The parameter TYPE hides the field, so "this." is needed; without it the parameter would
        // be assigned to itself and the field would stay null.
        this.TYPE = TYPE;
        TEMP_PATH = temp_path;
        OVERLAY_OPACITY = overlay_opacity;
        TEMPCOLOR = temp_color;
        OVERLAY_NAME = overlay_name;
        OVERLAY_BLUR = overlay_blur;
        SHAP_NAME = SHAP_name;

        // These parameters share the field names too, so each assignment needs "this.".
        this.Custom_Wi = Custom_Wi;
        this.Custom_He = Custom_He;
        this.Custom_X = Custom_X;
        this.Custom_Y = Custom_Y;
        this.Civ_width = Civ_width;
        this.Civ_height = Civ_height;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int tEMPLATE_ID) {
        TEMPLATE_ID = tEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public void setTHUMB_URI(String tHUMB_URI) {
        THUMB_URI = tHUMB_URI;
    }

    public String getFRAME_NAME() {
        return FRAME_NAME;
    }

    public void setFRAME_NAME(String fRAME_NAME) {
        FRAME_NAME = fRAME_NAME;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String rATIO) {
        RATIO = rATIO;
    }

    public String getPROFILE_TYPE() {
        return PROFILE_TYPE;
    }

    public void setPROFILE_TYPE(String pROFILE_TYPE) {
        PROFILE_TYPE = pROFILE_TYPE;
    }

    public String getSEEK_VALUE() {
        return SEEK_VALUE;
    }

    public void setSEEK_VALUE(String sEEK_VALUE) {
        SEEK_VALUE = sEEK_VALUE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getOVERLAY_OPACITY() {
        return OVERLAY_OPACITY;
    }

    public void setOVERLAY_OPACITY(int overlay_opacity) {
        OVERLAY_OPACITY = overlay_opacity;
    }

    public String getTEMPCOLOR() {
        return TEMPCOLOR;
    }

    public void setTEMPCOLOR(String temp_color) {
        TEMPCOLOR = temp_color;
    }

    public String getOVERLAY_NAME() {
        return OVERLAY_NAME;
    }

    public void setOVERLAY_NAME(String overlay_name) {
        OVERLAY_NAME = overlay_name;
    }

    public String getTEMP_PATH() {
        return TEMP_PATH;
    }

    public void setTEMP_PATH(String temp_path) {
        TEMP_PATH = temp_path;
    }

    public int getOVERLAY_BLUR() {
        return OVERLAY_BLUR;
    }

    public void setOVERLAY_BLUR(int overlay_blur) {
        OVERLAY_BLUR = overlay_blur;
    }

    public String getSHAP_NAME() {
        return SHAP_NAME;
    }

    public void setSHAP_NAME(String SHAP_NAME) {
        this.SHAP_NAME = SHAP_NAME;
    }

    public float getCustom_Wi() {
        return Custom_Wi;
    }

    public void setCustom_Wi(float custom_Wi) {
        Custom_Wi = custom_Wi;
    }

    public float getCustom_He() {
        return Custom_He;
    }

    public void setCustom_He(float custom_He) {
        Custom_He = custom_He;
    }

    public float getCustom_X() {
        return Custom_X;
    }

    public void setCustom_X(float custom_X) {
        Custom_X = custom_X;
    }

    public float getCustom_Y() {
        return Custom_Y;
    }

    public void setCustom_Y(float custom_Y) {
        Custom_Y = custom_Y;
    }

    public int getCiv_width() {
        return Civ_width;
    }

    public void setCiv_width(int civ_width) {
        Civ_width = civ_width;
    }

    public int getCiv_height() {
        return Civ_height;
    }

    public void setCiv_height(int civ_height) {
        Civ_height = civ_height;
    }

    public int getSaveImageWidth() {
        return saveImageWidth;
    }

    public void setSaveImageWidth(int saveImageWidth) {
        this.saveImageWidth = saveImageWidth;
    }

    public int getSaveImageHeight() {
        return saveImageHeight;
    }

    public void setSaveImageHeight(int saveImageHeight) {
        this.saveImageHeight = saveImageHeight;
    }
}
