/*
 * Handles notifications from a NotifyingObservable; the cast and requireNonNull throw for any
 * other observable or for null. A reload happens only for the file name "ad_list.json", and it
 * requires this observer to be an AdConfigLoader.
 */
package app.core;

import android.text.TextUtils;

import ad.config.AdConfigLoader;

import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个观察者基类
 */
public abstract class AdConfigObserver implements Observer
{
	/**
	 * 观察者接收到消息的回调方法
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		NotifyingObservable notifyingObservable = (NotifyingObservable) observable;
		Objects.requireNonNull(notifyingObservable);
		// 通知中不带文件名, 这里始终为空
		String fileName = null;
		if( !TextUtils.isEmpty( fileName ) )
		{
			AdConfigLoader loader = (AdConfigLoader) this;
			if( "ad_list.json".equals( fileName ) )
			{
				loader.loadAds(loader.context);
			}
		}
	}
}
