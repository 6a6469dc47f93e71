// Stand-in for an outside start-up library that TopActivity calls under this name:
// it takes the call and does nothing more.
package a.a.a.a;

import android.content.Context;

public class c {
    public static void a(Context context, Object kit) {
    }
}
