/*
 * Stand-in helper for the ad networks' full-screen ad screen: a full-screen dialog whose only
 * content is the creative (a plain colour). Tapping the creative is the user's click on the ad;
 * dismissing the dialog (back, or dismiss()) is the user closing it.
 */
package stub.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

public class AdScreen extends Dialog {
	public AdScreen(Context context, View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View creative = new View(context);
		creative.setBackgroundColor(Color.DKGRAY);
		creative.setOnClickListener(onClick);
		setContentView(creative);
		setOnDismissListener(onClose);
	}
}
