/*
 * A view model that exposes a ServiceListPojo through the list LiveData. ApiCallMethod builds a
 * RestClient from the application and then an ApiClient from the Retrofit instance that RestClient
 * returns. Any exception raised while doing so is caught and its stack trace printed.
 */
package com.norrerio.beconnect.ViewModel;

import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.norrerio.beconnect.ServiceListPojo;
import com.norrerio.beconnect.retrofit.ApiClient;
import com.norrerio.beconnect.retrofit.RestClient;

public class ServiceListViewModel extends AndroidViewModel {

    /**
     * Observers of this field get whatever ServiceListPojo is posted to it. Nothing in this class
     * assigns a value, so it starts unset.
     */
    public MutableLiveData<ServiceListPojo> list = new MutableLiveData<>();


    public ServiceListViewModel(@NonNull Application application) {
        super(application);
    }

    public void ApiCallMethod(String userID, String directory_id, String subdirectory_id) {
        try {
            RestClient restClient = new RestClient(getApplication());
            ApiClient client = RestClient.getRetrofitInstance().create(ApiClient.class);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
