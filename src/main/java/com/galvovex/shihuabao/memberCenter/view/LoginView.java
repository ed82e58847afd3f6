package com.galvovex.shihuabao.memberCenter.view;

import com.galvovex.shihuabao.memberCenter.beans.Account;

/**
 * A screen that logs in through LoginPresenter.
 */
public interface LoginView {

    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String msg);

    /**
     * @param account       the server's answer, null when it could not be read
     * @param isLoginOthers true for a third-party login
     */
    void loginComplete(Account account, boolean isLoginOthers);
}
