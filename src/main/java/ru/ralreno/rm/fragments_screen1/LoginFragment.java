/*
 * Login form: the button reads the two text fields and passes login and password to the host
 * activity's getUserOnServer, then the fragment asks the activity to show the back arrow and no
 * menu. getInstance builds it with an empty argument bundle and keeps the given context in a
 * field.
 */
package ru.ralreno.rm.fragments_screen1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ru.ralreno.rm.R;
import ru.ralreno.rm.adapter.GeneralFragmentListener;

/**
 * Login form; the button hands login and password to the activity, which asks the server.
 */
public class LoginFragment extends AbstractSchoolFragment {

    private static final int LAYOUT = R.layout.fragment_login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        EditText editTextLogin = view.findViewById(R.id.editTextLogin);
        EditText editTextPassword = view.findViewById(R.id.editTextPassword);
        Button buttonSignIn = view.findViewById(R.id.buttonSignIn);
        // The text is read when the button is pressed, not when the view is built, so the current
        // entries are sent; the host must implement GeneralFragmentListener or the cast throws
        // ClassCastException.
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GeneralFragmentListener) getActivity()).getUserOnServer(
                        editTextLogin.getText().toString(), editTextPassword.getText().toString());
            }
        });

        // The login screen shows the back arrow and no menu.
        ((GeneralFragmentListener) getActivity()).menuToolbar(true);
        return view;
    }

    /**
     * The bundle stays empty; the context goes into a field through setContext, not into the
     * arguments.
     */
    public static LoginFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        LoginFragment contentFragment = new LoginFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
    }
}
