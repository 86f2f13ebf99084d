/*
 * Models a bike detail response that switches on a page type: a riding page carries only a string,
 * while a reservation page carries a ReserveBean with the reserved bike's number, position, cost,
 * power, expiry and activity entries. All accessors pass values through unchanged, so callers
 * check the type and nulls themselves.
 */
package com.meltatia.app.bean;

import java.util.List;

/**
 * 骑行信息
 */

public class BikeToDetailBean extends BaseBean {

	/**
	 * 页面类型 riding:骑行页面 reserve:预约页面
	 */
	private String type;
	/**
	 * 骑行页面返回
	 */
	private String riding;
	/**
	 * 带预约页面返回
	 */
	private ReserveBean reserve;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRiding() {
		return riding;
	}

	public void setRiding(String riding) {
		this.riding = riding;
	}

	public ReserveBean getReserve() {
		return reserve;
	}

	public void setReserve(ReserveBean reserve) {
		this.reserve = reserve;
	}

	/**
	 * status is a primitive int, so it reads 0 when never set, which a caller can't tell apart
	 * from an explicit 0.
	 */
	public static class ReserveBean {

		private String bike_icon;
		private String cost_info;
		private int status;
		private String lng;
		private String bike_no;
		private String expire_time;
		private String power_info;
		private String lat;
		private List<MapBikeDetailBean.ActInfoBean> act_info;


		public String getBike_icon() {
			return bike_icon;
		}

		public void setBike_icon(String bike_icon) {
			this.bike_icon = bike_icon;
		}

		public String getCost_info() {
			return cost_info;
		}

		public void setCost_info(String cost_info) {
			this.cost_info = cost_info;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}


		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getBike_no() {
			return bike_no;
		}

		public void setBike_no(String bike_no) {
			this.bike_no = bike_no;
		}

		public String getExpire_time() {
			return expire_time;
		}

		public void setExpire_time(String expire_time) {
			this.expire_time = expire_time;
		}

		public String getPower_info() {
			return power_info;
		}

		public void setPower_info(String power_info) {
			this.power_info = power_info;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		/**
		 * Reuses MapBikeDetailBean.ActInfoBean, but unlike MapBikeDetailBean.getAct_info this
		 * getter has no empty-list fallback and returns null until setAct_info supplies a list.
		 */
		public List<MapBikeDetailBean.ActInfoBean> getAct_info() {
			return act_info;
		}

		public void setAct_info(List<MapBikeDetailBean.ActInfoBean> act_info) {
			this.act_info = act_info;
		}
	}

}
