package com.galvovex.shihuabao.memberCenter.view;

import com.galvovex.shihuabao.memberCenter.beans.Account;

/**
 * A screen that registers a new account through RegisterPresenter.
 */
public interface LoginView2 {

    /**
     * @param result the server's answer, null when the request failed
     */
    void registComplete(Account result);
}
