// Stand-in for androidx.databinding:viewbinding, which isn't served here: the one interface that
// permissionx's dialogs implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
