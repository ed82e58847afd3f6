package com.galvovex.product.memberCenter.contract;

/**
 * The reset-password screen as ForgetPwPresenter drives it.
 */
public interface ForgetPwView {

    void onIdle();

    void onMessage(String message);

    void onError(String error);

    void showProgress();

    void hideProgress();

    void onPasswordChanged(boolean isChanged);
}
