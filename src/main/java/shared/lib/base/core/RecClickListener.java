package shared.lib.base.core;

import android.view.View;

/**
 * Taps on a list row: Click for a row that opens, updateAD for a row locked behind the ad offer.
 */
public interface RecClickListener {

    void Click(int position, View v);

    void updateAD(int postion, View v);
}
