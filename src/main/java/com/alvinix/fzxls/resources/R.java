package com.alvinix.fzxls.resources;

public final class R {

	private R() {}

	public static final class xml {
		private xml() {}

		/** 说明：安全策略配置引用 */
		public static final int network_security_config = 2131755008;
	}
}
