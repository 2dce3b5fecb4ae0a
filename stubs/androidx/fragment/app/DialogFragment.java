/* Stand-in for androidx.fragment.app: DialogFragment, the long name of b, which holds the logic. */
package androidx.fragment.app;

public class DialogFragment extends b {
}
