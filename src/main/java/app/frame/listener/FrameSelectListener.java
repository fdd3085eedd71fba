/*
 * Callback from FrameAdapter for a chosen frame and its pro lock state.
 */
package app.frame.listener;

import midatix.github.com.base_libs.bean.NewFrameItemBean;

public interface FrameSelectListener {
    void onFrameSelected(NewFrameItemBean frame, int pos);

    void setProLocked(boolean locked);
}
