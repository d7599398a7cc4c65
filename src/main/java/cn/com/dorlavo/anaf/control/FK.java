/*
 * Holds framework constants in nested static classes whose private constructors stop
 * instantiation; the cache-strategy enum sits under request.control and is read back through
 * MyBean.getCacheType.
 */
package cn.com.dorlavo.anaf.control;

/**
 * 框架常量
 */
public final class FK {

	private FK() {
	}

	public static final class request {
		private request() {
		}

		public static final class control {
			private control() {
			}

			/**
			 * 请求的缓存策略（请求参数"_@cacheType"），由FPortBusiness执行
			 */
			public enum CacheType {
				/**
				 * 不使用缓存，只访问网络
				 */
				noneCache,
				/**
				 * 有缓存时只使用缓存，不访问网络；无缓存时访问网络并缓存结果
				 */
				olnyUseCache,
				/**
				 * 有缓存时只展示缓存，仍访问网络并用返回刷新缓存，但不展示网络返回
				 */
				olnyShowCacheAccessNet,
				/**
				 * 先展示缓存，再展示网络返回并刷新缓存
				 */
				ShowNetAndRefreshCache
			}
		}
	}
}
