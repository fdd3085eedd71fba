/*
 * Dismisses the held AddTextActivity's popupWindow when the clicked view is tapped.
 */
package mobi.alriro.textsticker.newText;

import android.view.View;

class AddTextActivity$18 implements View.OnClickListener {
	AddTextActivity activity;

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
