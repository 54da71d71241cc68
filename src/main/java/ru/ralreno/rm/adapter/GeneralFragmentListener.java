/*
 * Callbacks a host gives fragments: toolbar menu, schedule, schools, login, user lookup.
 */
package ru.ralreno.rm.adapter;

public interface GeneralFragmentListener {

    void menuToolbar(boolean show);

    void getSchedule();

    void onLogIn();

    void getSchools();

    void getUserOnServer(String login, String password);
}
