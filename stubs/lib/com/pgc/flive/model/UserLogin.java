// Stand-in for the PGC FLive SDK (com.pgc.flive.model): the user signed in to the live service.
package com.pgc.flive.model;

public class UserLogin {
    private final String user_id, user_name, account;

    public UserLogin(String user_id, String user_name, String account) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.account = account;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAccount() {
        return account;
    }
}
