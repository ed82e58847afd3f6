package com.galvovex.shihuabao.welcome.view.base;

/**
 * Marker of the MVP views that the presenters talk to.
 */
public interface BaseView {
}
