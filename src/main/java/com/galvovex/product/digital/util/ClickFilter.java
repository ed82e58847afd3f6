package com.galvovex.product.digital.util;

import com.galvovex.shihuabao.digital.util.ClickGuard;

/**
 * The other version's name of the click guard: isFastClick shares ClickGuard's interval and state.
 */
public class ClickFilter extends ClickGuard {
}
