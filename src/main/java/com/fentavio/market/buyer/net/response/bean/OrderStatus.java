package com.fentavio.market.buyer.net.response.bean;

/**
 * Maps status codes to display labels. Each constant is its code prefixed with an underscore,
 * toString strips the underscore back off, and getOrderStatus/getSubsidyStatus go from a code to a
 * constant.
 */
public enum OrderStatus {
	_0("全部"), _10("交易完成"), _20("退货"), _30("挂起"), _40("待付款"), _50("付款中"), _60(
			"交易取消");

	private OrderStatus(String value) {
		this.value = value;
	}

	private String value;

	@Override
	public String toString() {
		// Gives the bare code, so _40 becomes "40".
		return super.toString().replace("_", "");
	}

	public String toValue() {
		return value;
	}
	
	public static OrderStatus getOrderStatus(String v){
		OrderStatus status=null;
		try{
			// For "40" this looks up _40. An unknown code, including null (which becomes "_null"),
			// throws and is caught, so the method returns null.
			status=OrderStatus.valueOf("_"+v);
		}catch(Exception e){
			
		}
		return status;
	}

	public enum SubsidyStatus {
		_0("审核中"), _1("已补贴");

		private SubsidyStatus(String value) {
			this.value = value;
		}

		private String value;

		@Override
		public String toString() {
			return super.toString().replace("_", "");
		}

		public String toValue() {
			return value;
		}
		
		public static SubsidyStatus getSubsidyStatus(String v){
			SubsidyStatus status=null;
			try{
				status=SubsidyStatus.valueOf("_"+v);
			}catch(Exception e){
				
			}
			return status;
		}
	}
}
