/*
 * A Serializable type with no fields of its own, pinned to serialVersionUID 1.
 */
package cn.com.pelrara.mobileparklibs.bo;

import java.io.Serializable;

/**
 * 订单可用的优惠券
 */
public class CouponBO implements Serializable {
	private static final long serialVersionUID = 1L;
}
