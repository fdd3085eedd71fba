/*
 * Callbacks for item clicks by group and sub index, lock changes, and readiness.
 */
package app.frame.listener;

public interface ItemActionListener {

    void onLockChanged(boolean locked);

    void onItemClick(int groupIndex, int subIndex);

    void onReady();
}
