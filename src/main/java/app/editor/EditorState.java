/*
 * Keeps the state of one editing session: the chosen template, the source and result bitmaps, the
 * saved image Uri, the selection, the layer and the fit mode. Setting the template, source bitmap,
 * result bitmap or image Uri moves the stage to 1, 2, 3 or 4. Stage therefore shows the step
 * assigned most recently, not how far the steps have advanced in order, and setStage can overwrite
 * it directly. The pattern change bean is created lazily, the first time it is accessed.
 */
package app.editor;

import android.graphics.Bitmap;
import android.net.Uri;

import base.lib.res.data.template.TemplateRes;
import midatix.github.com.base_libs.bean.PatternChangeBean;

public class EditorState {

    /**
     * Creates the bean only when the field is null. Because getPatternChange calls this first, it
     * never returns null, even after setPatternChange(null).
     */
    private PatternChangeBean ensurePatternChange() {
        if (patternChange == null) patternChange = new PatternChangeBean();
        return patternChange;
    }

    /**
     * A new session starts at stage 0 with fit mode 1 and a selected index of -1, before any
     * template or bitmap is set.
     */
    public EditorState() {
        this.stage = 0;
        this.fitMode = 1;
        this.selectedIndex = -1;
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setIndexHint(int indexHint) {}

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.stage = 2;
    }

    /**
     * Drops only the bitmaps and the Uri. Stage, template, selection, layer and pattern change
     * keep their values, so getStage can still report 4 after clearing.
     */
    public void clear() {
        this.sourceBitmap = null;
        this.resultBitmap = null;
        this.imageUri = null;
    }

    public PatternChangeBean getPatternChange() {
        ensurePatternChange();
        return patternChange;
    }

    public void setPatternChange(PatternChangeBean patternChange) {
        ensurePatternChange();
        this.patternChange = patternChange;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
        this.stage = 3;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        this.stage = 4;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public TemplateRes getTemplate() {
        return template;
    }

    public void setTemplate(TemplateRes template) {
        this.template = template;
        this.stage = 1;
    }

    public int getStage() {
        return stage;
    }

    public void setStageHint(int stageHint) {}

    public void setStage(int stage) {
        this.stage = stage;
    }

    private int stage;
    private int selectedIndex;
    private int fitMode;
    private TemplateRes template;
    private int layerIndex;
    private Bitmap sourceBitmap;
    private PatternChangeBean patternChange;
    private Bitmap resultBitmap;

    private Uri imageUri;

}
