/*
 * Host callbacks: take back a recreated tab fragment, and call showWay with start, stop, title and
 * flag.
 */
package ru.ralreno.rm.adapter;

import ru.ralreno.rm.fragments_screen2.AbstractTabFragment;

public interface MainFragmentListener {
    void setReCreatedFragment(AbstractTabFragment fragment);
    void showWay(String start, String stop, String edtTitle, boolean flag);
}
