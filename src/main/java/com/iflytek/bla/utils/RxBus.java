/*
 * App-wide event bus on one Subject. send wraps the content in a BLAEvents with a code and pushes
 * it. with(owner).setEvent(code).onNext(action).create() subscribes to that code, bound to the
 * owner's destroy event when the owner is an rxlifecycle provider.
 */
package com.iflytek.bla.utils;

import com.iflytek.bla.config.BLAEvents;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：send(code, content) 发出 BLAEvents，with(owner) 订阅某个 code，owner 销毁时自动取消订阅。
 * 事件在发送线程上送达。
 */
public class RxBus {

	private static final RxBus instance = new RxBus();
	/**
	 * SerializedSubject lets several threads call onNext without overlapping. PublishSubject
	 * delivers only events sent after a subscription exists; nothing is replayed.
	 */
	private final Subject<BLAEvents<?>, BLAEvents<?>> bus = new SerializedSubject<>(PublishSubject.<BLAEvents<?>>create());

	public static RxBus getInstance() {
		return instance;
	}

	public void send(int code, Object content) {
		BLAEvents<Object> event = BLAEvents.setContent(content);
		// The code is set on the event after it is created and before it is emitted.
		event.code = code;
		bus.onNext(event);
	}

	/**
	 * @param owner 订阅者所在的 activity 或 fragment
	 */
	public static Builder with(Object owner) {
		return new Builder(owner);
	}

	public static class Builder {
		private final Object owner;
		/**
		 * Defaults to 0 when setEvent is never called, so such a subscription matches events sent
		 * with code 0.
		 */
		private int event;
		private Action1<BLAEvents<?>> onNext;

		private Builder(Object owner) {
			this.owner = owner;
		}

		public Builder setEvent(int event) {
			this.event = event;
			return this;
		}

		public Builder onNext(Action1<BLAEvents<?>> onNext) {
			this.onNext = onNext;
			return this;
		}

		public void create() {
			Observable<BLAEvents<?>> observable = instance.bus.filter(new Func1<BLAEvents<?>, Boolean>() {
				@Override
				public Boolean call(BLAEvents<?> blaEvents) {
					// Every subscription receives every event and drops those whose code differs.
					return blaEvents.code == event;
				}
			});
			// For any other owner the subscription is not bound to a lifecycle.
			if (owner instanceof ActivityLifecycleProvider) {
				observable = observable.compose(((ActivityLifecycleProvider) owner).<BLAEvents<?>>bindUntilEvent(ActivityEvent.DESTROY));
			} else if (owner instanceof FragmentLifecycleProvider) {
				observable = observable.compose(((FragmentLifecycleProvider) owner).<BLAEvents<?>>bindUntilEvent(FragmentEvent.DESTROY));
			}
			// onNext must be set before create; RxJava 1 rejects a null action here.
			observable.subscribe(onNext);
		}
	}
}
