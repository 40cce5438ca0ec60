// Stand-in for androidx's Fragment: StringUtil only prints one.
package androidx.fragment.app;

/**
 * Empty, unlike androidx's Fragment.
 */
public class Fragment {
}
