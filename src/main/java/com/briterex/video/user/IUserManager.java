/*
 * Contract for holding the signed-in user: reading, caching, loading from local storage, clearing
 * and checking login.
 */
package com.briterex.video.user;

public interface IUserManager {
	/**
	 * 获取User对象
	 */
	User getUser();

	/**
	 * 更新用户缓存信息
	 */
	void updateUserCacheInfo(User userInfo);

	/**
	 * 从本地获取用户数据
	 */
	User getUserFromLocal();

	/**
	 * 清理User对象。
	 */
	void clearUser();

	/**
	 * 是否已经登入
	 */
	boolean hasLogin();

}
