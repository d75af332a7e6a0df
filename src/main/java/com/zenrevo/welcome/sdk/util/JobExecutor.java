/*
 * Hands out shared executors from one lazily created instance. execute sends work to a cached
 * pool, and mainThread and getLinPhoneThread post to the Android main looper. There are also a
 * single worker thread, a four-thread scheduler and a second cached pool. getPlayerThread gives
 * each player id its own single-thread executor so that its jobs run one at a time in order, and
 * removePlayerThread shuts that executor down and forgets it.
 */
package com.zenrevo.welcome.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务执行管理类，创建和管理线程
 *
 */
public class JobExecutor implements Executor{

	private static JobExecutor mIntance;
	private static final String LINPHONE_THREAD_NAME = "linphoneThread";
	private static final String SINGLE_THREAD_NAME = "singleThread";
	private static final String PLAYER_SDK_THREAD_NAME = "playerSdkThread";
	/**
	 * Assigned the main-thread executor in the constructor, so "linphone" work runs on the UI
	 * thread.
	 */
	private final Executor linPhoneThread;
	private final ScheduledExecutorService scheduledThread;
	private final ExecutorService threadPoolExecutor;
	private final Executor mainThread;
	private final ExecutorService singleThread;
	private final ExecutorService mCachedThreadPool;
	/**
	 * Static and created on first use. It maps each player id to its own executor and is read and
	 * changed only inside synchronized methods of the instance.
	 */
	private static Map<String,ExecutorService> mPlaySdkMap;
	private static final String SCHEDULED_THREAD_NAME = "scheduledThread";

	public static synchronized JobExecutor getInstance() {
		if(mIntance == null){
			mIntance = new JobExecutor();
		}
		
		return mIntance;
	}

	private JobExecutor() {
		threadPoolExecutor = Executors.newCachedThreadPool();
		mainThread = new MainThreadExecutor();
		singleThread = Executors.newSingleThreadExecutor(new JobThreadFactory(SINGLE_THREAD_NAME));
		linPhoneThread = mainThread;
		// Keeps four core threads, named scheduledThread1, scheduledThread2 and so on.
		scheduledThread = Executors.newScheduledThreadPool(4,
				new JobThreadFactory(SCHEDULED_THREAD_NAME));
		// A second cached pool with the default thread factory, kept separate from the one that
		// execute uses.
		mCachedThreadPool = Executors.newCachedThreadPool();
	}

	/**
	 * 执行任务
	 * @param runnable run
	 */
	@Override
	public void execute(Runnable runnable) {
		// A null task is rejected here, whereas linphoneExecute ignores it silently.
		if (runnable == null) {
			throw new IllegalArgumentException("Runnable to execute cannot be null");
		}
		threadPoolExecutor.execute(runnable);
	}

	/**
	 * 获取播放画面的唯一单线程,保证每个画面job串行执行
	 */
	public synchronized ExecutorService getPlayerThread(String plat_able_id) {
		if (mPlaySdkMap == null) {
			mPlaySdkMap = new HashMap<String, ExecutorService>();
		}
		ExecutorService threadPool = mPlaySdkMap.get(plat_able_id); //取得当前设备的单线程池
		if (threadPool == null) {
			// Thread names look like "cam1_playerSdkThread1", and the factory counter starts at 1
			// for each id.
			threadPool = Executors.newSingleThreadExecutor(new JobThreadFactory(plat_able_id+"_"+PLAYER_SDK_THREAD_NAME));
			mPlaySdkMap.put(plat_able_id, threadPool);
		}
		return threadPool;
	}

	public synchronized void removePlayerThread(String plat_able_id) {
		if(mPlaySdkMap != null) {
			ExecutorService threadPool = mPlaySdkMap.get(plat_able_id); //移除当前设备的单线程池
			if(threadPool != null) {
				// Can block for up to 120 seconds while holding the instance lock, so
				// getPlayerThread calls from other threads wait meanwhile.
				shutdownAndAwaitTermination(threadPool);
			}
			// The entry is removed whether or not a pool was found, so a later getPlayerThread
			// call creates a fresh executor.
			mPlaySdkMap.remove(plat_able_id);
		}
	}

	/**
	 * 关闭并清理线程池
	 * @param pool
	 */
	private void shutdownAndAwaitTermination(ExecutorService pool) {
		pool.shutdown(); //将禁用新任务然后继续执行队列中的任务
		/**
		 * 如果超时则取消所有还在执行和等待的任务。
		 * shutdownNow(): 将尝试取消所有正在执行的任务终止所有正在等待的任务并返回等待执行任务的列表。
		 * awaitTermination():阻塞，直到在所有已提交的任务在关闭请求后完成执行，或者超时，或当前线程中断，以先到者为准。
		 */
		try {
			// Queued tasks get 60 seconds to finish. After that, running tasks are interrupted and
			// the method waits another 60 seconds before giving up with only a message.
			if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
				pool.shutdownNow();
				//等待任务响应剩余任务
				if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
					System.err.println("Pool did not terminate");
				}
			}
		} catch (InterruptedException ie) {
			pool.shutdownNow();
			// 仍然重新中断
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 在 linphone 线程（主线程）执行任务
	 * @param runnable 需要执行的任务
	 */
	public static void linphoneExecute(Runnable runnable) {
		// Null is ignored, and the task is posted to the main looper.
		if (runnable == null) {
			return;
		}
		JobExecutor.getInstance().getLinPhoneThread().execute(runnable);
	}

	public ExecutorService getCachedThread() {
		return mCachedThreadPool;
	}

	public Executor getLinPhoneThread() {
		return linPhoneThread;
	}

	public ScheduledExecutorService getScheduledThread() {
		return scheduledThread;
	}

	public ExecutorService getSingleThread() {
		return singleThread;
	}

	public Executor mainThread() {
		return mainThread;
	}

	/**
	 * 主线程执行工具类
	 */
	private static class MainThreadExecutor implements Executor {

		private Handler mainThreadHandler;

		public MainThreadExecutor() {
			mainThreadHandler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void execute(Runnable runnable) {
			// Queues the task on the main looper, so it runs later on the UI thread and never
			// inline.
			mainThreadHandler.post(runnable);
		}
	}

	/**
	 * 带名称和序号的线程工厂
	 */
	private static class JobThreadFactory implements ThreadFactory{

		private final AtomicInteger counter;
		private String threadName = "APP:";

		public JobThreadFactory() {
			counter = new AtomicInteger(1);
		}

		public JobThreadFactory(String threadName) {
			counter = new AtomicInteger(1);
			this.threadName = threadName;
		}
		@Override
		public Thread newThread(Runnable runnable) {
			// Each factory numbers its own threads from 1, for example "singleThread1".
			return new Thread(runnable, threadName + counter.getAndIncrement());
		}
	}
}
