package com.velridor.netanalyzer.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Class intended to provide communication between objects through RxJava
 */
object RxEventBus {
    private val publisher = PublishSubject.create<Any>()

    /**
     * Intended to publish any object
     *
     * @param event event
     */
    fun publish(event: Any) {
        publisher.onNext(event)
    }

    /**
     * Intended to subscribe to receive event of published object
     *
     * @param eventType event type
     * @param <T>       type
     * @return returns the result of the operation as Observable
     */
    fun <T> listen(eventType: Class<T>): Observable<T> {
        return publisher.ofType(eventType)
    }
}
