package ru.ralreno.rm.fragments_rental;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the rental point fragments: holds the inflated view and the context given to
 * getInstance.
 */
public abstract class AbstractRentalFragment extends Fragment {

    /**
     * Both fields are left for subclasses to fill.
     */
    protected View view;
    protected Context context;
}
