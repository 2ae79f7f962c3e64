/*
 * Fetches category data for one user and publishes it through liveData. ApiCallMethod builds an
 * ApiClient from the Retrofit instance and calls cat(userID), which returns a Single. The call is
 * subscribed and observed on the io scheduler, so the result arrives on a background thread. A
 * successful result is posted to liveData for observers. Stream errors change nothing, and
 * exceptions thrown while building the client are printed.
 */
package com.norrerio.beconnect.ViewModel;

import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.norrerio.beconnect.Model.CatPojo;
import com.norrerio.beconnect.retrofit.ApiClient;
import com.norrerio.beconnect.retrofit.RestClient;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SubDirCatViewModel extends AndroidViewModel {
    /**
     * Holds the most recent CatPojo; it stays unset until the first successful response.
     */
    public MutableLiveData<CatPojo> liveData = new MutableLiveData<>();

    public SubDirCatViewModel(@NonNull Application application) {
        super(application);
    }

    public void ApiCallMethod(String userID) {
        try {
            RestClient restClient = new RestClient(getApplication());
            ApiClient client = RestClient.getRetrofitInstance().create(ApiClient.class);
            client.cat(userID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<CatPojo>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(CatPojo model) {
                            // postValue is needed because this runs on an io thread, while
                            // setValue may only be called on the main thread.
                            liveData.postValue(model);
                        }

                        // A failed request leaves liveData unchanged, so observers get no update
                        // and keep the previous value.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
