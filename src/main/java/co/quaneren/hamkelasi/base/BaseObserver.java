/*
 * Base for Rx subscribers: each onNext value goes to onSuccess, errors go to the subclass, and
 * completion does nothing.
 */
package co.quaneren.hamkelasi.base;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<R> extends DisposableObserver<R> {

    protected abstract void onSuccess(R data);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(R t) {
        // An exception in onSuccess is only printed and never reaches onError.
        try {
            onSuccess(t);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


}
