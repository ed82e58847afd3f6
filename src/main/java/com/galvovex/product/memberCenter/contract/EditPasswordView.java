package com.galvovex.product.memberCenter.contract;

/**
 * The change-password screen as EditPasswordPresenter drives it.
 */
public interface EditPasswordView {

    void onIdle();

    void onMessage(String message);

    void onError(String error);

    void showProgress();

    void hideProgress();
}
