package com.norrerio.beconnect;

/**
 * Admin panel tab "Users": the server's page of the directory's members, shown as the requests tab
 * shows its page.
 */
public class UserAdminFragment extends RequestAdminFragment {

    @Override
    protected String page() {
        return WeConnect_Url.AdminUsers;
    }
}
