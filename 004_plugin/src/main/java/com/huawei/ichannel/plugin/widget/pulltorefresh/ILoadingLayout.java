package com.huawei.ichannel.plugin.widget.pulltorefresh;

public interface ILoadingLayout {
	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is set to pullToRefresh, or refreshing has completed
		 */
		RESET,

		/**
		 * When the Pull Label is Visible
		 */
		PULL_TO_REFRESH,

		/**
		 * When the Release Label is Visible
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the refreshing is in progress
		 */
		REFRESHING,

		/**
		 * Kept only for compatibility; use REFRESHING for an in-progress refresh.
		 */
		@Deprecated
		LOADING,

		/**
		 * When the refresh final moment
		 */
		NO_MORE_DATA
	}

	public int getContentSize();

	public State getState();

	public void onPull(float scaleOfLayout);

	public void setState(State state);
}
