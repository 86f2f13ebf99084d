/*
 * Holds what a bike detail view shows for one bike: its number, order number, status, image, cost
 * and power text, trip distance with its unit, elapsed minutes and seconds, coordinates, two int
 * timers and a list of activity entries. Every accessor is a plain pass-through except
 * getAct_info, which swaps a null list for an empty one so callers can iterate without a check.
 * ActInfoBean is also the element type of BikeToDetailBean.ReserveBean's activity list.
 */
package com.meltatia.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情页
 */

public class MapBikeDetailBean extends BaseBean {

	/**
	 * 车辆编号
	 */
	private String bike_no;
	private String order_no;
	private int status;
	/**
	 * 图片
	 */
	private String bike_icon;
	/**
	 * 计费信息
	 */
	private String cost_info;
	/**
	 * 电量信息
	 */
	private String power_info;
	/**
	 * 骑行距离
	 */
	private String gongli;
	/**
	 * 距离单位
	 */
	private String danwei;
	/**
	 * 分钟
	 */
	private String fenzhong;
	/**
	 * 秒
	 */
	private String miao;
	private String desc;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * 纬度
	 */
	private String lat;

	/**
	 * 可骑行时间
	 */
	private int DaoJiShiTime;
	/**
	 * 已骑行时间
	 */
	private int QiXingTime;

	/**
	 * 活动广告
	 */
	private List<ActInfoBean> act_info;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getBike_icon() {
		return bike_icon;
	}

	public void setBike_icon(String bike_icon) {
		this.bike_icon = bike_icon;
	}

	/**
	 * Primitive int, so an unset ridable time reads 0 rather than signalling absence.
	 */
	public int getDaoJiShiTime() {
		return DaoJiShiTime;
	}

	/**
	 * The field name starts with a capital letter and the parameter with a lower-case one; Java
	 * treats them as different names, so the bare assignment writes the field without needing
	 * this.
	 */
	public void setDaoJiShiTime(int daoJiShiTime) {
		DaoJiShiTime = daoJiShiTime;
	}

	public int getQiXingTime() {
		return QiXingTime;
	}

	public void setQiXingTime(int qiXingTime) {
		QiXingTime = qiXingTime;
	}

	public String getGongli() {
		return gongli;
	}

	public void setGongli(String gongli) {
		this.gongli = gongli;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public String getFenzhong() {
		return fenzhong;
	}

	public void setFenzhong(String fenzhong) {
		this.fenzhong = fenzhong;
	}

	public String getMiao() {
		return miao;
	}

	public void setMiao(String miao) {
		this.miao = miao;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBike_no() {
		return bike_no;
	}

	public void setBike_no(String bike_no) {
		this.bike_no = bike_no;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}



	public String getCost_info() {
		return cost_info;
	}

	public void setCost_info(String cost_info) {
		this.cost_info = cost_info;
	}

	public String getPower_info() {
		return power_info;
	}

	public void setPower_info(String power_info) {
		this.power_info = power_info;
	}

	/**
	 * The empty ArrayList is built fresh on each call and never stored, so anything added to it is
	 * dropped; store a list through setAct_info to keep entries.
	 */
	public List<ActInfoBean> getAct_info() {
		return act_info == null ? new ArrayList<>() : act_info;
	}

	public void setAct_info(List<ActInfoBean> act_info) {
		this.act_info = act_info;
	}

	public static class ActInfoBean {
		/**
		 * 连接
		 */
		private String link;
		/**
		 * 图片
		 */
		private String icon;
		/**
		 * 文字
		 */
		private String remark;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}

}
