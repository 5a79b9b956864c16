// Stand-in for com.Mixroot.dlg, an outside class MainActivity calls once as dlg.mods(activity)
// before its onCreate. No served library has it and its behaviour can't be told from that one
// call, so this stand-in does nothing.
package com.Mixroot;

import android.app.Activity;

public class dlg {
    public static void mods(Activity activity) {
        // Nothing: what the original does is unknown.
    }
}
