/*
 * Panel callbacks for going back, cancelling, closing and item clicks.
 */
package app.frame.listener;

public interface PanelListener {

    void back(int pagePosition, int sourcePosition);

    void cancel();

    void close();

    void onItemClick(int pos, int subPos);
}
