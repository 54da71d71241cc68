package ru.ralreno.rm.fragments_screen2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen tab fragments: holds the inflated view and the context given to
 * getInstance.
 */
public abstract class AbstractTabFragment extends Fragment {

    protected View view;
    protected Context context;

    /**
     * Set only through getInstance; a fragment the system recreates leaves it null, and
     * onCreateView falls back to getContext().
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
