/*
 * Stand-in for the fir.im SDK (im.fir.sdk.FIR), a crash and update service that no registry serves here.
 * The app only calls FIR.init(Context) at start; this stand-in keeps that call and reports nothing.
 */
package im.fir.sdk;

import android.content.Context;

public class FIR {

	public static void init(Context context) {
	}
}
