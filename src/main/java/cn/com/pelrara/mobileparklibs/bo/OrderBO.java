/*
 * Serializable data holder for one parking order or bill: amounts, coupons, parking times, plate
 * and park details, payment-channel parameters, and discount or membership figures. Each value
 * sits in a private field behind a plain getter and setter that neither checks nor converts it.
 * Status, pay-type and bill-source codes are public int constants. ORDER_STATUS_MAP is filled once
 * in a static initializer and maps the string form of each status code to its Chinese label. That
 * static map is the only state shared across instances; everything else is per object, and no call
 * order is required.
 */
package cn.com.pelrara.mobileparklibs.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderBO implements Serializable {
	/**
	 * Order status codes 0 through 4 for orderStatus. setOrderStatus accepts any int, and a value
	 * outside 0 to 4 has no label in ORDER_STATUS_MAP.
	 */
	public static final int BILL_STATUS_NEW = 0;
	public static final int BILL_STATUS_NOT_PAY = 1;
	public static final int BILL_STATUS_PAY = 2;
	public static final int BILL_STATUS_FINISH = 3;
	public static final int BILL_STATUS_CANCEL = 4;

	/**
	 * Pay-type codes. A new OrderBO starts with payType set to PAY_TYPE_ALIPAY rather than 0.
	 */
	public static final int PAY_TYPE_CASH = 0;// 线下支付
	public static final int PAY_TYPE_ALIPAY = 1;// 支付宝
	public static final int PAY_TYPE_WEIXIN = 2;// 微信

	/**
	 * Bill-source codes. No code in this class ties them to isRoadside or to any other field, so
	 * callers decide where they apply.
	 */
	public static final int BILL_TONGTONG = 0;// 通通获得的账单
	public static final int BILL_ROADSIDE = 1;// 路边泊位的账单

	/**
	 * Fixed so that serialized OrderBO data stays readable after compatible field changes.
	 * Changing it makes Java deserialization of previously written objects fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8735522922121783317L;

	private int orderID;// orderID

	private String orderName;

	private double amount;// 本次停车费用

	private double amountPayable;// 本次应付费用
	/**
	 * Java serialization of an OrderBO also writes this list and its elements, so each CouponBO in
	 * it must be serializable or writeObject throws NotSerializableException.
	 */
	private List<CouponBO> coupons;// 优惠券列表

	private String alipayString;// 支付宝加密后字符串

	/**
	 * Keys are Strings, not Integers, so a lookup must convert the status first. For example,
	 * orderStatus 2 becomes get("2") and returns the paid label, while get(2) with an Integer
	 * returns null.
	 */
	public static final HashMap<String, String> ORDER_STATUS_MAP = new HashMap<String, String>();
	static {
		// Building each key with Integer.toString from the constant keeps the key in step with the
		// constant's value: BILL_STATUS_CANCEL = 4 gives key "4". The static block runs once, when
		// the class is initialized.
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_NEW), "新建");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_NOT_PAY), "未支付");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_PAY), "已支付");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_FINISH), "已完成");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_CANCEL), "已取消");
	}
	/**
	 * Defaults to 0, which equals BILL_STATUS_NEW, so a freshly built OrderBO reads as a new order
	 * until setOrderStatus is called.
	 */
	private int orderStatus;
	/**
	 * Times are stored as Strings exactly as given. This class neither parses nor validates them,
	 * so their format is whatever the caller supplies.
	 */
	private String createTime;

	private String finishTime;

	private String remark;
	private int userID;

	private String plate;
	private String inTime;
	private String outTime;
	private String planOutTime;

	private String orderContent;
	private String orderCode;

	private int parkID;
	private String parkName;
	private String parkRemark;

	private long parkingTime;// 停车时长
	private long amountValidTime;// 费用有效期

	/**
	 * paymentType starts at 0 while payType starts at PAY_TYPE_ALIPAY. They are two independent
	 * fields, and nothing here keeps them in agreement.
	 */
	private int paymentType;// 支付方式
	private int payType = PAY_TYPE_ALIPAY;
	private String prepay_id;// 微信付款所需参数，预付id
	private String errCode;// 错误码

	private String spbill_create_ip;// 微信付款所需参数，ip
	private String paySign;// 微信付款所需参数，签名

	/**
	 * Serialized along with the order, so WeiXinPayBO must be serializable whenever this field is
	 * non-null, or writeObject fails.
	 */
	private WeiXinPayBO wxPayData;// 设置微信支付用参数

	private int supportPayType = 0; // 支持的付款方式

	private double advPaid; // 预支付金额

	private double freeMoney;

	private int appType = 0;

	private int userGroupID;

	private String openID;

	/**
	 * Starts as null rather than empty, so getDiscountCodes returns null until a setter call
	 * stores a value.
	 */
	private String discountCodes = null; // 使用的折扣券

	private String extra; // 扩展字段json

	private int operateTime = 0;

	private double memberFreeMoney; // 用户会员剩余金额

	private int isRoadside; // 是否路边可支付账单

	private int appBillID = 0; // app内部账单ID

	private String memberCardJsonRule = ""; // 会员卡折扣信息

	private int payAccountID = 0;

	private int billID = 0;// 路边账单号

	private int isApplyLeave = 0;// 请假

	/**
	 * These amounts are ints, while amount, amountPayable, advPaid and freeMoney are doubles.
	 * Combining them in arithmetic relies on Java's implicit widening from int to double.
	 */
	private int vipMoney = 0; // 包月费用
	private int vipTime = 0;
	private int shopingFreeTime = 0;
	private int shopingFreeMoney = 0;
	private int memberPoints = 0;// 积分
	private int inRecordID = 0;

	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(double amountPayable) {
		this.amountPayable = amountPayable;
	}

	public List<CouponBO> getCoupons() {
		return coupons;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getCoupons, and the getter hands back the same reference.
	 */
	public void setCoupons(List<CouponBO> coupons) {
		this.coupons = coupons;
	}

	public String getAlipayString() {
		return alipayString;
	}

	public void setAlipayString(String alipayString) {
		this.alipayString = alipayString;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * No range check: any int is stored, including codes that have no ORDER_STATUS_MAP entry.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getPlanOutTime() {
		return planOutTime;
	}

	public void setPlanOutTime(String planOutTime) {
		this.planOutTime = planOutTime;
	}

	public String getOrderContent() {
		return orderContent;
	}

	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public long getParkingTime() {
		return parkingTime;
	}

	public void setParkingTime(long parkingTime) {
		this.parkingTime = parkingTime;
	}

	public long getAmountValidTime() {
		return amountValidTime;
	}

	public void setAmountValidTime(long amountValidTime) {
		this.amountValidTime = amountValidTime;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getSpbill_create_ip() {
		return spbill_create_ip;
	}

	public void setSpbill_create_ip(String spbill_create_ip) {
		this.spbill_create_ip = spbill_create_ip;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public WeiXinPayBO getWxPayData() {
		return wxPayData;
	}

	public void setWxPayData(WeiXinPayBO wxPayData) {
		this.wxPayData = wxPayData;
	}

	public int getSupportPayType() {
		return supportPayType;
	}

	public void setSupportPayType(int supportPayType) {
		this.supportPayType = supportPayType;
	}

	public double getAdvPaid() {
		return advPaid;
	}

	public void setAdvPaid(double advPaid) {
		this.advPaid = advPaid;
	}

	public double getFreeMoney() {
		return freeMoney;
	}

	public void setFreeMoney(double freeMoney) {
		this.freeMoney = freeMoney;
	}

	public String getParkRemark() {
		return parkRemark;
	}

	public void setParkRemark(String parkRemark) {
		this.parkRemark = parkRemark;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getDiscountCodes() {
		return discountCodes;
	}

	public void setDiscountCodes(String discountCodes) {
		this.discountCodes = discountCodes;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(int operateTime) {
		this.operateTime = operateTime;
	}

	public double getMemberFreeMoney() {
		return memberFreeMoney;
	}

	public void setMemberFreeMoney(double memberFreeMoney) {
		this.memberFreeMoney = memberFreeMoney;
	}

	public int getIsRoadside() {
		return isRoadside;
	}

	public void setIsRoadside(int isRoadside) {
		this.isRoadside = isRoadside;
	}

	public int getAppBillID() {
		return appBillID;
	}

	public void setAppBillID(int appBillID) {
		this.appBillID = appBillID;
	}

	public String getMemberCardJsonRule() {
		return memberCardJsonRule;
	}

	public void setMemberCardJsonRule(String memberCardJsonRule) {
		this.memberCardJsonRule = memberCardJsonRule;
	}

	public int getPayAccountID() {
		return payAccountID;
	}

	public void setPayAccountID(int payAccountID) {
		this.payAccountID = payAccountID;
	}

	public int getBillID() {
		return billID;
	}

	public void setBillID(int billID) {
		this.billID = billID;
	}

	public int getIsApplyLeave() {
		return isApplyLeave;
	}

	public void setIsApplyLeave(int isApplyLeave) {
		this.isApplyLeave = isApplyLeave;
	}

	public int getVipMoney() {
		return vipMoney;
	}

	public void setVipMoney(int vipMoney) {
		this.vipMoney = vipMoney;
	}

	public int getVipTime() {
		return vipTime;
	}

	public void setVipTime(int vipTime) {
		this.vipTime = vipTime;
	}

	public int getShopingFreeTime() {
		return shopingFreeTime;
	}

	public void setShopingFreeTime(int shopingFreeTime) {
		this.shopingFreeTime = shopingFreeTime;
	}

	public int getShopingFreeMoney() {
		return shopingFreeMoney;
	}

	public void setShopingFreeMoney(int shopingFreeMoney) {
		this.shopingFreeMoney = shopingFreeMoney;
	}

	public int getMemberPoints() {
		return memberPoints;
	}

	public void setMemberPoints(int memberPoints) {
		this.memberPoints = memberPoints;
	}

	public int getInRecordID() {
		return inRecordID;
	}

	public void setInRecordID(int inRecordID) {
		this.inRecordID = inRecordID;
	}
}
