package com.galvovex.shihuabao.util;

import com.galvovex.product.util.ToastUtils;

/**
 * The program's name of the toast helper; all calls are those of ToastUtils.
 */
public class ToastUtil extends ToastUtils {
}
