/*
 * Transformers that unwrap HttpResult streams. sTransformer emits data when code is 0 and
 * otherwise fails with a RuntimeException that carries msg. sTransformer2 builds on it and
 * replaces a null data with an empty list.
 */
package com.taltanix.daijia.consumer.liananclient.http;

import java.util.Collections;

import rx.Observable;
import rx.functions.Func1;

/**
 * 拆开服务器的应答：成功时给出data，被拒绝时成为带服务器消息的错误
 */
public class RxSchedulers {
    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        // A null data with code 0 reaches just() and is emitted as null;
                        // sTransformer2 relies on this to put the empty list in its place.
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new RuntimeException(result.msg));
                    }
                });
            }
        };
    }

    /**
     * 列表的应答：没有data时给出空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer2() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.compose(RxSchedulers.<T>sTransformer()).map(new Func1<T, T>() {
                    @Override
                    public T call(T list) {
                        // The cast is unchecked and only fits when T is a List type, as it is for
                        // list replies.
                        return list == null ? (T) Collections.emptyList() : list;
                    }
                });
            }
        };
    }
}
