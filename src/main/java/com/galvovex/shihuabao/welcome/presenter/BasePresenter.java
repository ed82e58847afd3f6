package com.galvovex.shihuabao.welcome.presenter;

/**
 * A screen's presenter: start() begins its first load.
 */
public interface BasePresenter {
    void start();
}
