/*
 * Declares two no-argument callbacks that mark when loading starts and ends.
 */
package app.loading;

public interface LoadingListener {
	void startLoading();

	void endLoading();
}
