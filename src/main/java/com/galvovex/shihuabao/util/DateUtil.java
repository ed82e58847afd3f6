package com.galvovex.shihuabao.util;

import com.galvovex.product.util.DateUtils;

/**
 * The program's name of the date helper; all calls are those of DateUtils.
 */
public class DateUtil extends DateUtils {
}
