package com.veldetro.project.gxapp.model.event;

/**
 * Posted on login (true) and logout (false).
 */
public class LoginEventBus {
    /**
     * True when posted on login, false on logout; read directly, no getter.
     */
    public boolean isLogin;

    public LoginEventBus(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
