/*
 * Carries the app's configuration as a tree of plain beans: a lock timeout, two loading rules and
 * a recharge block holding wallet options. The top-level getters never hand back null for their
 * own fields; when a field is unset they return a default string or a freshly built nested bean,
 * whose getters in turn supply their own defaults. Those fresh beans are not stored, so values set
 * on them are lost; a caller must build one and pass it to the matching setter.
 */
package com.meltatia.app.bean;

import com.meltatia.app.util.StrUtil;

import java.util.List;

public class AppConfigBean extends BaseBean {

	/**
	 * 解锁超时时间
	 */
	private String open_lock_timeout;
	/**
	 * 骑行信息加载设定
	 */
	private RidingInfoLoadingRuleBean riding_info_loading_rule;
	/**
	 * 地图加载设定
	 */
	private MapLoadingRuleBean map_loading_rule;
	/**
	 * 充值选项
	 */
	private RechargeBean recharge;

	/**
	 * Falls back to "120" whenever StrUtil.isEmpty flags the stored value, so a config that omits
	 * the timeout still yields a usable number string.
	 */
	public String getOpen_lock_timeout() {
		return StrUtil.isEmpty(open_lock_timeout) ? "120" : open_lock_timeout;
	}

	public void setOpen_lock_timeout(String open_lock_timeout) {
		this.open_lock_timeout = open_lock_timeout;
	}

	public RidingInfoLoadingRuleBean getRiding_info_loading_rule() {
		return riding_info_loading_rule == null ? new RidingInfoLoadingRuleBean() : riding_info_loading_rule;
	}

	public void setRiding_info_loading_rule(RidingInfoLoadingRuleBean riding_info_loading_rule) {
		this.riding_info_loading_rule = riding_info_loading_rule;
	}

	public MapLoadingRuleBean getMap_loading_rule() {
		return map_loading_rule == null ? new MapLoadingRuleBean() : map_loading_rule;
	}

	public void setMap_loading_rule(MapLoadingRuleBean map_loading_rule) {
		this.map_loading_rule = map_loading_rule;
	}

	public RechargeBean getRecharge() {
		return recharge == null ? new RechargeBean() : recharge;
	}

	public void setRecharge(RechargeBean recharge) {
		this.recharge = recharge;
	}

	public static class RidingInfoLoadingRuleBean {
		private String value;
		private String method;

		public String getValue() {
			// Treats the stored value as whole seconds and returns milliseconds: "60" becomes
			// "60000", and the empty-case default "180000" matches a stored "180".
			// Integer.parseInt throws NumberFormatException for non-numeric text, and the int
			// product wraps for inputs above 2147483.
			return StrUtil.isEmpty(value) ? "180000" : (Integer.parseInt(value) * 1000) + "";
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getMethod() {
			return StrUtil.isEmpty(method) ? "1" : method;
		}

		public void setMethod(String method) {
			this.method = method;
		}
	}

	public static class MapLoadingRuleBean {
		private String value;
		private String method;

		/**
		 * Unlike the riding rule, the stored value is returned unscaled, and the default is "300".
		 */
		public String getValue() {
			return StrUtil.isEmpty(value) ? "300" : value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getMethod() {
			return StrUtil.isEmpty(method) ? "1" : method;
		}

		public void setMethod(String method) {
			this.method = method;
		}
	}

	public static class RechargeBean {
		private String deposit;
		private List<WalletBean> wallet;

		public String getDeposit() {
			return deposit;
		}

		public void setDeposit(String deposit) {
			this.deposit = deposit;
		}

		/**
		 * Returns the list as stored, so it is null until setWallet supplies one; the null guard
		 * in the enclosing getRecharge does not reach this field.
		 */
		public List<WalletBean> getWallet() {
			return wallet;
		}

		public void setWallet(List<WalletBean> wallet) {
			this.wallet = wallet;
		}

		public static class WalletBean {
			private String money;
			private String vb;

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public String getVb() {
				return vb;
			}

			public void setVb(String vb) {
				this.vb = vb;
			}
		}
	}

}
